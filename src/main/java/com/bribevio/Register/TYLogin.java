/*
 * Signs a user in against a remote service and runs two follow-up requests for a known user:
 * setting VIP status and fetching the user type. Each public method starts its own background
 * task, and each task's onPostExecute turns the response text into a call on its own listener, so
 * the matching listener must be set first. A successful login writes the returned user id to a
 * file named after that id under the files-directory path. setVIP and getUserType send a request
 * only when that file exists, which needs an earlier successful login or registration on the
 * device.
 */
package com.bribevio.Register;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.bribevio.installs.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class TYLogin {

    /**
     * The constructor token, sent as app_id in every request in this class.
     */
    private String id;
    private Context cc;

    public TYLogin(Context context, String TokenCode) {
        id = TokenCode;
        cc = context;
    }

    public static String ERROR_APP_ID() {
        return "ERROR_APP_ID";
    }

    public static String ERROR_LOGIN() {
        return "ERROR_LOGIN";
    }

    public static String OK_LOGIN() {
        return "OK_LOGIN";
    }

    public static String ERROR_SUSPEND() {
        return "ERROR_SUSPEND";
    }
 
    public static String ERROR_CONNECT() {
        return "ERROR_CONNECT";
    }

    public static String OK_VIP() {
        return "OK_VIP";
    }
    
    public static String ERROR_UPGRADE()
    {
    	return "ERROR_UPGRADE";
    }

    public static String ERROR_SERIAL() {
        return "ERROR_SERIAL";
    }

    private OnLoginResultListener mListener;

    public void setOnLoginResultListener(OnLoginResultListener eventListener) {
        mListener = eventListener;
    }

    public interface OnLoginResultListener {
        /**
         * userId is nonzero only for OK_LOGIN. SuspensionTime carries the text after '#' for
         * ERROR_SUSPEND, is null for ERROR_CONNECT and is an empty string otherwise.
         */
        void LoginResult(String result, int userId, String SuspensionTime);
    }

    /**
     * Returns false only when either field is empty; otherwise it returns true, whether the
     * request was started or ERROR_CONNECT was reported.
     */
    public Boolean LOGIN(String UserName, String Password) {
        if (!(UserName.isEmpty()) && !(Password.isEmpty())) {
            if (checkNetworkStatus()) {
                new httpreq().execute(new String[]{id, UserName, Password});
            } else {
                mListener.LoginResult("ERROR_CONNECT", 0, null);
            }
            return true;
        } else return false;
    }

    private class httpreq extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            // Any exception leaves ss empty, which matches no branch in onPostExecute and is
            // reported as ERROR_CONNECT with a null time.
            String ss = "";
            try {
                ss = HttpRequest.get("https://service-host.example/service").send("sn=login&app_id=" + Uri.encode(arg0[0]) + "&username=" + Uri.encode(arg0[1]) + "&password=" + Uri.encode(arg0[2])).body();
            } catch (Exception e) {
            }
            return ss;
        }


        @Override
        protected void onPostExecute(String s) {
            // Checks run in this order against the whole body, so ERROR_APP_ID or ERROR_LOGIN wins
            // over OK_LOGIN if both appear.
            if (s.contains("ERROR_APP_ID")) {
                mListener.LoginResult("ERROR_APP_ID", 0, "");
            } else if (s.contains("ERROR_LOGIN")) {
                mListener.LoginResult("ERROR_LOGIN", 0, "");
            } else if (s.contains("OK_LOGIN")) {
                // The code expects a body such as "OK_LOGIN#42", which splits into ["OK_LOGIN",
                // "42"], so userid[1] is "42".
                String[] userid = s.split("#");
                File saveid = new File(cc.getFilesDir().toString() + userid[1]);

                try {
                    // FileWriter replaces any earlier content, leaving the id text as the whole
                    // file.
                    FileWriter fw = new FileWriter(saveid);
                    fw.write(userid[1]);
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The text after the first '#' must be a plain integer for Integer.valueOf to
                // parse it.
                mListener.LoginResult("OK_LOGIN", Integer.valueOf(userid[1]), "");
            } else if (s.contains("ERROR_SUSPEND")) {
                // For a body of the form ERROR_SUSPEND#time, ST[1] is the text between the first
                // and second '#'.
                String[] ST = s.split("#");
                mListener.LoginResult("ERROR_SUSPEND", 0, ST[1]);
            } else if (s.contains("ERROR_SERIAL")) {
                mListener.LoginResult("ERROR_SERIAL", 0, "");
            } else {
                mListener.LoginResult("ERROR_CONNECT", 0, null);
            }
        }
    }

    private OnSetVIPListener mListener2;

    public void setOnSetVIPListener(OnSetVIPListener eventListener) {
        mListener2 = eventListener;
    }

    public interface OnSetVIPListener {
        void setVIPResult(String result);
    }

    /**
     * Returns false, with no request and no callback, when no id file exists for UserId, and
     * returns true once the task is started. Unlike LOGIN, no network check is made first.
     */
    public Boolean setVIP(String UserId) {
        // Builds the path the same way the login write does, with the id appended directly to the
        // files-directory path string.
        File readid = new File(cc.getFilesDir().toString() + UserId);
        if (readid.exists()) {
            new httpreq2().execute(new String[]{id, UserId});
            return true;
        } else return false;
    }


    private class httpreq2 extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String ss = "";
            try {
                // Sends sn=vip with the token and the given user id, both URI-encoded; an
                // exception leaves ss empty, which is reported as ERROR_CONNECT.
                ss = HttpRequest.get("https://service-host.example/service").send("sn=vip&app_id=" + Uri.encode(arg0[0]) + "&user_id=" + Uri.encode(arg0[1])).body();
            } catch (Exception e) {
            }
            return ss;
        }

        @Override
        protected void onPostExecute(String s) {
            // Checks run in this order on the whole body, and anything that matches none of them,
            // including an empty body, becomes ERROR_CONNECT.
            if (s.contains("ERROR_APP_ID")) {
                mListener2.setVIPResult("ERROR_APP_ID");
            } else if (s.contains("OK_VIP")) {
                mListener2.setVIPResult("OK_VIP");
            }
            else if (s.contains("ERROR_UPGRADE")) {
            	mListener2.setVIPResult("ERROR_UPGRADE");
            } else {
                mListener2.setVIPResult("ERROR_CONNECT");
            }
        }
    }

    private OnGetUserTypeListener mListener3;

    public void setOnGetUserTypeListener(OnGetUserTypeListener eventListener) {
        mListener3 = eventListener;
    }

    public interface OnGetUserTypeListener {
        /**
         * Only 0 or 1 is ever passed here.
         */
        void GetUserTypeResult(int result);
    }

    /**
     * Uses the same id-file gate as setVIP and returns false with no callback when the file is
     * missing.
     */
    public Boolean getUserType(String UserId) {
        File readid = new File(cc.getFilesDir().toString() + UserId);
        if (readid.exists()) {
            new httpreq3().execute(new String[]{id, UserId});
            return true;
        } else return false;
    }


    private class httpreq3 extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            String ss = "";
            try {
                // Sends sn=vips, which differs from setVIP's sn=vip, and the reply is read for a
                // type digit.
                ss = HttpRequest.get("https://service-host.example/service").send("sn=vips&app_id=" + Uri.encode(arg0[0]) + "&user_id=" + Uri.encode(arg0[1])).body();
            } catch (Exception e) {
            }
            return ss;
        }

        @Override
        protected void onPostExecute(String s) {
            // 0 is checked before 1, so a body holding both, such as "10", reports 0. A body with
            // neither digit, including the empty string left by a failed request, produces no
            // callback at all.
            if (s.contains("0")) {
                mListener3.GetUserTypeResult(0);
            } else if (s.contains("1")) {
                mListener3.GetUserTypeResult(1);
            }
        }
    }

    /**
     * A network that is still connecting counts as available; with no active network the method
     * returns false.
     */
    private boolean checkNetworkStatus() {
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) cc.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            connected = true;
        return connected;
    }

    /**
     * Joins all lines with a newline after each one and closes the reader in finally even if
     * reading throws.
     */
    private String readFile(String filePath) throws IOException {

        //FileReader reads text files in the default encoding.
        BufferedReader br = new BufferedReader(new FileReader(filePath));
        try {
            StringBuilder sb = new StringBuilder();
            String line;
            line = br.readLine();

            while (line != null) {
                sb.append(line);
                sb.append("\n");
                line = br.readLine();
            }
            return sb.toString();
        } finally {
            br.close();
        }

    }

}
