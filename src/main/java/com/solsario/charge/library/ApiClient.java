/*
 * Runs GET and POST calls against the API, each on a new thread, and reports the outcome to a
 * NetworkCallback through CallbackExecuter. Every request carries the stored token and user id
 * through SayanNetworkInterceptor. A successful response whose data object holds token or usrid
 * overwrites the stored values, so later calls use them. Server-reported errors, HTTP failures and
 * I/O failures become Error objects, with codes from the constants here and text from
 * getErrorMessage. SayanCharge.appContext must be set before makeRequest.
 */
package com.solsario.charge.library;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solsario.charge.library.interfaces.NetworkCallback;
import com.solsario.charge.library.models.Error;
import com.solsario.charge.library.utils.SayanUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class ApiClient {

    /**
     * Local codes are negative, while non-2xx HTTP statuses are passed through as positive Error
     * codes, so the two ranges never overlap.
     */
    public static final int ERROR_INAVLID_MARKET_CALLBACK = -53;
    public static final int ERROR_INVALID_MARKET = -52;
    public static final int ERROR_INVALID_PHONE_NUMBER = -51;
    public static final int ERROR_MLT_INVALID_PRICE = -50;
    public static final int ERROR_SERVER_ERROR = -54;
    public static final int ERROR_BANK_ERROR = -55;
    public static final int ERROR_JSON_EXCEPTION= -200;
    public static final int ERROR_NETWORK_NOT_AVAILABLE = -1;
    public static final int ERROR_UNKNOWN = -2;
    public static final int ERROR_UNSOFFICIENT_INFO = -3;
    public static final int ERROR_UNAUTHORIZED_USER = -4;
    public static final int ERROR_PURCHASE_UNSUCCESSFUL_RETURNED= -5;
    public static final int ERROR_USER_LOGEDOUT = -6;
    public static final int ERROR_CREDENTIALS_INCORRECT = -10;
    public static final int ERROR_UNSOFFICIENT_CREDIT = -11;

    /**
     * Storage keys under which makeRequest keeps and reads the login token and user id.
     */
    static final String SHARJAPP_TOKEN = "SHARJAPP_token";
    static final String SHARJAPP_USER_ID = "SHARJAPP_userId";

    /**
     * Field names read from the response JSON.
     */
    static final String RESPONSE_FIELD_REQUEST_TYPE = "type";
    static final String RESPONSE_FIELD_DATA = "data";
    static final String RESPONSE_FIELD_ERROR = "error";
    static final String RESPONSE_FIELD_ERROR_MESSAGE = "msg";
    static final String RESPONSE_FIELD_DIRECT_MESSAGE = "message";
    private static final String TAG = "ApiClientDebug";

    // The default server; the system property sayan.api points a run at another one.
    private static final String API_BASE_ADDRESS = "https://api.service.example";

    /**
     * Values are passed through Uri.encode but keys are not: {"a":"x y","b":2} gives
     * "a=x%20y&b=2", in the order keys() yields them. A null object gives "", and a key whose get
     * throws is left out.
     */
    private static String constructGetParams(JSONObject getParams) {
        String convertedParams = "";
        if (getParams != null) {
            List<String> list = new ArrayList<>();

            for (Iterator<String> iter = getParams.keys(); iter.hasNext(); ) {
                String key = iter.next();
                try {
                    String value = Uri.encode(getParams.get(key).toString());
                    list.add(key + "=" + value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            convertedParams = TextUtils.join("&", list);
        }

        return convertedParams;
    }

    /**
     * A missing appContext throws at once on the caller's thread. With no network, the failure
     * callback is sent without starting a thread. Otherwise each call builds its own OkHttpClient
     * with a 15 s connect timeout.
     */
    static void makeRequest(final String method, final String route, final JSONObject postParams, final NetworkCallback listener) {
        if (SayanCharge.appContext == null) {
            throw new RuntimeException("applicationContext is null. You must call SayanCharge.initialize(Context, int) before using this library.");
        }

        if (!SayanUtils.isNetworkAvailable(SayanCharge.appContext)) {
            CallbackExecuter.sendOnFailure(listener, new Error(ERROR_NETWORK_NOT_AVAILABLE, getErrorMessage(ERROR_NETWORK_NOT_AVAILABLE)));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient httpClient = new OkHttpClient();
                    httpClient.setConnectTimeout(15, TimeUnit.SECONDS);

                    String token = StorageUtils.getString(SHARJAPP_TOKEN, "");
                    String userId = StorageUtils.getString(SHARJAPP_USER_ID, "");
                    httpClient.networkInterceptors().add(new SayanNetworkInterceptor(token, userId));

                    // route is appended to the base exactly as given.
                    String url = System.getProperty("sayan.api", API_BASE_ADDRESS) + route;
                    Log.i(TAG, url);

                    Request request = null;
                    if (method.equalsIgnoreCase("GET")) {
                        String convertedParams = constructGetParams(postParams);
                        // A null or empty params object leaves the URL without "?".
                        if (!(postParams == null || postParams.length() < 1)) {
                            url = url + "?" + convertedParams;
                        }
                        Log.i(TAG, url);
                        request = new Request.Builder()
                                .url(url)
                                .build();
                    } else if (method.equalsIgnoreCase("POST")) {
                        // The body is the JSON text of postParams, or an empty string when it is
                        // null.
                        MediaType MEDIA_TYPE = MediaType.parse("plain/text; charset=utf-8");

                        RequestBody body = RequestBody.create(MEDIA_TYPE, postParams != null ? postParams.toString() : "");

                        request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                    }

                    try {
                        Response response = httpClient.newCall(request).execute();
                        int statusCode = response.code();

                        String responseString = response.body().string();

                        // Only 2xx bodies are parsed as JSON; a body that is not JSON ends in
                        // ERROR_JSON_EXCEPTION.
                        if (statusCode >= 200 && statusCode < 300) {
                            JSONObject jsonResponse = new JSONObject(responseString);

                            if (jsonResponse.has(RESPONSE_FIELD_ERROR) && jsonResponse.getBoolean(RESPONSE_FIELD_ERROR)) {
                                int errorCode;
                                String errorMessage;

                                // msg is read first as a numeric code and mapped through
                                // getErrorMessage: {"error":true,"msg":-11} gives -11 with the
                                // credit message. If it is not numeric, its text is used with code
                                // 0. If msg is absent, ERROR_UNKNOWN is reported.
                                try {
                                    errorCode = jsonResponse.getInt(RESPONSE_FIELD_ERROR_MESSAGE);
                                    errorMessage = getErrorMessage(errorCode);
                                } catch (JSONException e) {
                                    try {
                                        errorCode = 0;
                                        errorMessage = jsonResponse.getString(RESPONSE_FIELD_ERROR_MESSAGE);
                                    } catch (JSONException e1) {
                                        errorCode = ERROR_UNKNOWN;
                                        errorMessage = getErrorMessage(errorCode);
                                    }
                                }

                                CallbackExecuter.sendOnFailure(listener, new Error(errorCode, errorMessage));
                                return;
                            }

                            // data is an array in the package list's answer: only an object carries a login.
                            JSONObject data = jsonResponse.optJSONObject(RESPONSE_FIELD_DATA);
                            if (data != null) {
                                if (data.has("token"))
                                    StorageUtils.storeString(SHARJAPP_TOKEN, data.getString("token"));
                                if (data.has("usrid"))
                                    StorageUtils.storeString(SHARJAPP_USER_ID, data.getString("usrid"));
                            }

                            // The listener receives the whole response object, not only its data
                            // part.
                            CallbackExecuter.sendOnSuccess(listener, statusCode, jsonResponse);

                        } else if (statusCode != 304) {
                            // A 304 response skips this branch and sends neither callback. Any
                            // other status, such as 404, becomes Error(404) with the default
                            // message.
                            CallbackExecuter.sendOnFailure(listener, new Error(statusCode, getErrorMessage(statusCode)));
                        }
                    } catch (JSONException e) {
                        CallbackExecuter.sendOnFailure(listener, new Error(ERROR_JSON_EXCEPTION, getErrorMessage(ERROR_JSON_EXCEPTION)));
                    } catch (IOException e) {
                        // Any I/O failure, such as a timeout, is reported as
                        // ERROR_NETWORK_NOT_AVAILABLE.
                        CallbackExecuter.sendOnFailure(listener, new Error(ERROR_NETWORK_NOT_AVAILABLE, getErrorMessage(ERROR_NETWORK_NOT_AVAILABLE)));
                    }
                }
            }).start();
        }
    }

    /**
     * ERROR_NETWORK_NOT_AVAILABLE shares the default label, and ERROR_UNKNOWN has the same text.
     * Every code not listed, including HTTP statuses, -6, -51 to -55 and -200, gets the default
     * message.
     */
    static String getErrorMessage(int errorModel) {
        String message;
        switch (errorModel) {
            case ERROR_NETWORK_NOT_AVAILABLE:
            default:
                message = "خطایی در سیستم رخ داده است، از شما کاربر گرامی پوزش می طلبیم";
                break;
            case ERROR_UNKNOWN:
                message = "خطایی در سیستم رخ داده است، از شما کاربر گرامی پوزش می طلبیم";
                break;
            case ERROR_UNSOFFICIENT_INFO:
                message = "اطلاعات به درستی وارد نشده است";
                break;
            case ERROR_UNAUTHORIZED_USER:
                message = "کلمه عبور اشتباه است و یا در سیستم ثبت نام نکرده اید";
                break;
            case ERROR_PURCHASE_UNSUCCESSFUL_RETURNED:
                message = "عملیات با موفقیت انجام نشد. مبلغ کسر شده به اعتبار شما افزوده شد.";
                break;
            case ERROR_CREDENTIALS_INCORRECT:
                message = "نام کاربری یا کلمه عبور اشتباه است";
                break;
            case ERROR_UNSOFFICIENT_CREDIT:
                message = "عملیات بدلیل کافی نبودن اعتبار لغو شد";
                break;
            case ERROR_MLT_INVALID_PRICE:
                message = "مبلغ وارد شده صحیح نمی باشد";
                break;
        }
        return message;
    }
}
