/*
 * Sends a contact message (name, email and text) to a remote service and reports the outcome
 * through OnMessageSentListener. sendMESSAGE checks the input, reads a stored record from the
 * files-directory path and takes its third "##"-separated field. If a network is available it then
 * starts the httpreq background task. httpreq posts the form, and its onPostExecute maps the
 * response text to one of the result strings returned by the static methods. The listener must be
 * set before sendMESSAGE is called, because both the offline path and the task completion call it.
 */
package com.bribevio.Contact;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.bribevio.installs.HttpRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class TYContact {

    /**
     * The token passed to the constructor, sent as the app_id field of the request.
     */
    private String id;
    private Context cc;

    public TYContact(Context context, String TokenCode) {
        id = TokenCode;
        cc = context;
    }

    /**
     * These static methods return the same strings that are passed to OnMessageSentListener, so
     * callers can compare a result against them.
     */
    public static String ERROR_APP_ID() {
        return "ERROR_APP_ID";
    }

    public static String OK_CONTACT() {
        return "OK_CONTACT";
    }

    public static String ERROR_CONNECT() {
        return "ERROR_CONNECT";
    }
    
    public static String ERROR_UPGRADE()
    {
    	return "ERROR_UPGRADE";
    }

    private OnMessageSentListener mListener;

    public void setOnMessageSendListener(OnMessageSentListener eventListener) {
        mListener = eventListener;
    }

    public interface OnMessageSentListener {
        public void OnMessageSent(String result);
    }

    /**
     * Returns false without calling the listener when any field is empty, the message is 5000
     * characters or longer, or the stored record is missing or has fewer than three fields. It
     * returns true once the request is started or ERROR_CONNECT has been reported. A
     * 4999-character message passes; a 5000-character one does not.
     */
    public Boolean sendMESSAGE(String Name, String Email, String Message) {
        if (!(Name.isEmpty()) && !(Email.isEmpty()) && !(Message.isEmpty()) && Message.length() < 5000) {
            String temp2 = null;
            String[] arr = null;


            // The fixed name is appended directly to the files-directory path string, with no
            // separator added between them.
            File ww2 = new File(cc.getFilesDir().toString() + "Toseeyarapi");
            if (ww2.exists()) {
                try {
                    temp2 = readFile(ww2.toString());
                    // readFile ends every line with a newline, so for the content "a##b##c" the
                    // third field arr[2] is "c\n", and that newline is sent, encoded, as part of
                    // gcm_id.
                    arr = temp2.split("##");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Covers both a missing file and a failed read, since arr stays null when an exception
            // is caught.
            if (arr == null || arr.length < 3) return false;
            if (checkNetworkStatus()) {
                // The array order must match the indices used in doInBackground: 0 is the token, 1
                // is the stored field, 2 is the name, 3 is the email and 4 is the message.
                new httpreq().execute(new String[]{id, arr[2], Name, Email, Message});
            } else {
                mListener.OnMessageSent("ERROR_CONNECT");
            }

            return true;
        } else return false;
    }

    private class httpreq extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            // Any exception leaves ss empty, and an empty body matches no branch in onPostExecute,
            // so it ends as ERROR_CONNECT.
            String ss = "";
            try {
                // Each value is URI-encoded before being joined into the form string, so an & or =
                // inside the message cannot split it into extra fields.
                ss = HttpRequest.get("https://service-host.example/service").send("sn=contact&app_id=" + Uri.encode(arg0[0]) + "&gcm_id=" + Uri.encode(arg0[1]) + "&fullname=" + Uri.encode(arg0[2]) + "&email=" + Uri.encode(arg0[3]) + "&text=" + Uri.encode(arg0[4])).body();
            } catch (Exception e) {
            }
            return ss;
        }


        @Override
        protected void onPostExecute(String s) {
            // Matching uses contains on the whole body, checked in this order, so a body holding
            // both OK_CONTACT and an error code reports OK_CONTACT.
            if (s.contains("OK_CONTACT")) {
                mListener.OnMessageSent("OK_CONTACT");
            } else if (s.contains("ERROR_APP_ID")) {
                mListener.OnMessageSent("ERROR_APP_ID");
            } 
            else if (s.contains("ERROR_UPGRADE")) {
            	mListener.OnMessageSent("ERROR_UPGRADE");
            } else {
                mListener.OnMessageSent("ERROR_CONNECT");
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
     * finally even if reading throws.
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
