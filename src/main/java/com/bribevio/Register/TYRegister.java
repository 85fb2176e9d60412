/*
 * Registers a new account with a remote service and reports the outcome through
 * OnRegisterResultListener. REGISTER reads the device's ANDROID_ID, checks five fields and takes
 * the third "##"-separated field of a stored record in the files-directory path. It then starts
 * httpreq when a network is available. On OK_REGISTER the returned user id is written to a file
 * named after it, the same file TYLogin.setVIP and getUserType look for. The listener must be set
 * before REGISTER is called, since both the offline path and the task completion call it.
 */
package com.bribevio.Register;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;

import com.bribevio.installs.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class TYRegister {

    /**
     * Holds the last raw text read from the stored record; only REGISTER writes it.
     */
    private String temp2;
    private String id;
    private Context cc;

    public TYRegister(Context context, String TokenCode) {
        id = TokenCode;
        cc = context;
    }

    public static String ERROR_EMAIL() {
        return "ERROR_EMAIL";
    }

    public static String ERROR_USERNAME() {
        return "ERROR_USERNAME";
    }

    public static String ERROR_CONNECT() {
        return "ERROR_CONNECT";
    }

    public static String ERROR_PHONE() {
        return "ERROR_PHONE";
    }

    public static String OK_REGISTER() {
        return "OK_REGISTER";
    }
    
    public static String ERROR_UPGRADE()
    {
    	return "ERROR_UPGRADE";
    }

    private OnRegisterResultListener mListener;

    public void setOnRegisterResultListener(OnRegisterResultListener eventListener) {
        mListener = eventListener;
    }

    public interface OnRegisterResultListener {
        void RegisterResult(String result, int userId);
    }

    /**
     * Returns false when any field is empty or the stored record is missing, unreadable or has
     * fewer than three fields, and returns true once the request is started or ERROR_CONNECT is
     * reported. ANDROID_ID is read and logged before the field checks, so that happens even when
     * the call returns false.
     */
    public Boolean REGISTER(String FullName, String UserName, String Email, String Phone, String Password) {
        String android_id = Settings.Secure.getString(cc.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("android_id", android_id);
        if (!(FullName.isEmpty()) && !(UserName.isEmpty()) && !(Email.isEmpty()) && !(Phone.isEmpty()) && !(Password.isEmpty())) {
            String[] arr = null;


            File ww2 = new File(cc.getFilesDir().toString() + "Toseeyarapi");
            if (ww2.exists()) {
                try {
                    temp2 = readFile(ww2.toString());
                    // readFile adds a newline after each line, so for "a##b##c" arr[2] is "c\n"
                    // and the newline goes out in gcm_id.
                    arr = temp2.split("##");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (arr != null && arr.length > 2) {
                if (checkNetworkStatus()) {
                    // The array order must match the indices in doInBackground: 0 token, 1 full
                    // name, 2 username, 3 email, 4 phone, 5 password, 6 stored field, 7
                    // ANDROID_ID.
                    new httpreq().execute(new String[]{id, FullName, UserName, Email, Phone, Password, arr[2],android_id});
                } else {
                    mListener.RegisterResult("ERROR_CONNECT", 0);
                }
            } else return false;
            return true;
        } else return false;
    }

    private class httpreq extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            // Any exception leaves ss empty, and an empty body ends as ERROR_CONNECT.
            String ss = "";
            try {
                ss = HttpRequest.get("https://service-host.example/service").send("sn=register&app_id=" + Uri.encode(arg0[0]) + "&fullname=" + Uri.encode(arg0[1]) + "&username=" + Uri.encode(arg0[2]) + "&email=" + Uri.encode(arg0[3]) + "&phone=" + Uri.encode(arg0[4]) + "&password=" + Uri.encode(arg0[5]) + "&gcm_id=" + Uri.encode(arg0[6]) + "&android_id=" + Uri.encode(arg0[7])).body();
            } catch (Exception e) {
            }
            return ss;
        }


        @Override
        protected void onPostExecute(String s) {
            // The first match in this chain wins, so a body naming several errors reports only the
            // earliest one, and any error code here wins over OK_REGISTER.
            if (s.contains("ERROR_EMAIL")) {
                mListener.RegisterResult("ERROR_EMAIL", 0);
            } else if (s.contains("ERROR_USERNAME")) {
                mListener.RegisterResult("ERROR_USERNAME", 0);
            } else if (s.contains("ERROR_PHONE")){
                mListener.RegisterResult("ERROR_PHONE", 0);
            } else if (s.contains("ERROR_APP_ID")) {
                mListener.RegisterResult("ERROR_APP_ID", 0);
            } else if (s.contains("OK_REGISTER")){
                // For a body such as "OK_REGISTER#17", userid[1] is "17"; that text is written to
                // the file and then parsed for the listener.
                String[] userid = s.split("#");
                File saveid = new File(cc.getFilesDir().toString() + userid[1]);

                try {
                    FileWriter fw = new FileWriter(saveid);
                    fw.write(userid[1]);
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The text after the first '#' must be a plain integer for Integer.valueOf to
                // parse it.
                mListener.RegisterResult("OK_REGISTER", Integer.valueOf(userid[1]));
            }
            else if (s.contains("ERROR_UPGRADE")) {
            	mListener.RegisterResult("ERROR_UPGRADE", 0);
            } else {
                // Any body matching none of the codes, including an empty one, is reported as
                // ERROR_CONNECT.
                mListener.RegisterResult("ERROR_CONNECT", 0);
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
     * Joins all lines with a newline after each one, including the last, and closes the reader in
     * finally even when reading throws.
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
