/*
 * Sends account and report requests to the API through ApiClient.makeRequest, each with a JSON
 * body built from short wire field names and the caller's callback. The device id, app version and
 * market come from SayanCharge's static appContext and marketId, so SayanCharge.initialize must
 * run first. Login state is read from local storage under the SHARJAPP_token and SHARJAPP_userId
 * keys, which logout clears.
 */
package com.solsario.charge.library;

import com.solsario.charge.library.interfaces.NetworkCallback;
import com.solsario.charge.library.models.Error;
import com.solsario.charge.library.utils.SayanUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SayanUser {
    /**
     * Default number of records requested by the one-argument getPurchaseReport, which builds the
     * path /report/20.
     */
    private static final int REPORT_COUNT = 20;

    /**
     * Wire names of JSON fields. SayanCharge reuses KEY_MARKET, KEY_PRICE, KEY_USER_ID,
     * KEY_PRODUCT, KEY_COUNT, KEY_PHONE and KEY_EMAIL for its /purchase body, so renaming one
     * changes that request too.
     */
    static final String KEY_CREDIT          = "credit";
    static final String KEY_BANK            = "bnk";
    static final String KEY_CHWAY           = "chw";
    static final String KEY_ANDROID_VER     = "andvr";
    static final String KEY_APP_VER         = "appvr";
    static final String KEY_PRODUCT         = "prd";
    static final String KEY_PRICE           = "prc";
    static final String KEY_COUNT           = "cnt";
    static final String KEY_NEW_PASS        = "npss";
    static final String KEY_OLD_PASS        = "opss";
    static final String KEY_ID              = "_id";
    static final String KEY_PASS            = "pass";
    static final String KEY_IMEI            = "imei";
    static final String KEY_PHONE           = "phn";
    static final String KEY_EMAIL           = "eml";
    static final String KEY_PHONE_MODEL     = "phnmdl";
    static final String KEY_NEWUSER         = "newuser";
    static final String KEY_TOKEN           = "token";
    static final String KEY_REFERRAL        = "mstr";
    static final String KEY_MARKET          = "mkt";
    static final String KEY_TOTAL_CREDIT    = "ttlcrdt";
    static final String KEY_TOTAL_CONSUMED  = "ttlcnsm";
    static final String KEY_CALLBACK        = "callback";

    static final String RECORDS             = "records";
    static final String STATUS              = "status";
    static final String KEY_TID             = "tid";

    static final String KEY_USER_ID         = "usrid";
    static final String KEY_SELLER          = "slr";
    static final String KEY_VERIFY          = "verifcode";

    /**
     * ORDER_* and SHARJ_* reuse several KEY_* strings, such as prd, prc and phn, so the same name
     * appears in different record kinds.
     */
    static final String ORDER_STATE         = "stt";
    static final String ORDER_UUID          = "uuid";
    static final String ORDER_PRODUCT       = "prd";
    static final String ORDER_PRICE         = "prc";
    static final String ORDER_PHONE         = "phn";
    static final String ORDER_BANK          = "bnk";
    static final String ORDER_CH_WAY        = "chw";
    static final String ORDER_TIME          = "tim";
    static final String ORDER_TID           = "tid";
    static final String ORDER_COUNT         = "cnt";

    static final String SHARJ_KEY           = "sharj";
    static final String SHARJ_PRODUCTID     = "pid";
    static final String SHARJ_NAME          = "name";
    static final String SHARJ_PHONE         = "phn";
    static final String SHARJ_PIN           = "pin";
    static final String SHARJ_SERIAL        = "srl";
    static final String SHARJ_PRICE         = "prc";
    static final String SHARJ_TYPE          = "typ";
    static final String SHARJ_OPERATOR      = "opr";
    static final String SHARJ_MESSAGE       = "msg";
    static final String SHARJ_STATUS        = "stt";

    static final int ERR_CREDENTIALS_INCORRECT      = -10;
    static final int ERR_UNSOFFICIENT_CREDIT        = -11;
    static final int ERR_UNAUTHORIZED_USER          = -4;
    static final int ERR_USER_LOGEDOUT              = -6;
    static final int ERR_UNSOFFICIENT_INFO          = -3;
    static final int ERR_UNKNOWN                    = -2;

    public static void signUp(String phoneNumber, String password, String email, NetworkCallback callback) {
        // The number is normalized before validation, and the normalized form is what gets sent.
        // An invalid number fails through CallbackExecuter without any network request.
        String username = SayanUtils.normalizePhoneNumber(phoneNumber);
        if (!SayanUtils.isPhoneNumberValid(username)) {
            int errorCode = ApiClient.ERROR_INVALID_PHONE_NUMBER;
            CallbackExecuter.sendOnFailure(callback, new Error(errorCode, ApiClient.getErrorMessage(errorCode)));
        } else{
            JSONObject data = new JSONObject();
            try {
                // A JSONException here is only printed, and the request still goes out with
                // whatever fields were put before it.
                data.put(KEY_IMEI, SayanUtils.getDeviceId(SayanCharge.appContext));
                data.put(KEY_EMAIL, email);
                data.put(KEY_PHONE, username);
                data.put(KEY_PASS, password);
                // This is 0 if initialize has not run.
                data.put(KEY_MARKET, SayanCharge.marketId);
                data.put(KEY_PHONE_MODEL, SayanUtils.getDeviceName());
                data.put(KEY_ANDROID_VER, SayanUtils.getAndroidVersion());
                data.put(KEY_APP_VER, SayanUtils.getAppVersion(SayanCharge.appContext));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiClient.makeRequest("POST", "/signup", data, callback);
        }
    }

    public static void logout() {
        // Clears local storage only; no request is sent.
        StorageUtils.remove("SHARJAPP_token");
        StorageUtils.remove("SHARJAPP_userId");
    }

    public static String getUserId() {
        return StorageUtils.getString("SHARJAPP_userId", null);
    }

    /**
     * A stored token counts only if it is longer than 10 characters.
     */
    public static boolean isLoggedIn() {
        String token = StorageUtils.getString("SHARJAPP_token", null);
        return token != null && token.length() > 10;
    }

    public static void login(String phoneNumber, String password, NetworkCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_IMEI, SayanUtils.getDeviceId(SayanCharge.appContext));
            // Unlike signUp, the phone is sent as given, without normalization or validation, and
            // no market is included.
            data.put(KEY_PHONE, phoneNumber);
            data.put(KEY_PASS, password);
            data.put(KEY_PHONE_MODEL, SayanUtils.getDeviceName());
            data.put(KEY_ANDROID_VER, SayanUtils.getAndroidVersion());
            data.put(KEY_APP_VER, SayanUtils.getAppVersion(SayanCharge.appContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.makeRequest("POST", "/login", data, callback);
    }

    public static void getPurchaseReport(NetworkCallback callback) {
        // Both overloads send an empty JSON body with the GET, and the count goes into the path.
        ApiClient.makeRequest("GET", "/report/" + REPORT_COUNT, new JSONObject(), callback);
    }

    public static void getPurchaseReport(int count, NetworkCallback callback) {
        ApiClient.makeRequest("GET", "/report/" + count, new JSONObject(), callback);
    }

    public static void changePassword(String currentPassword, String newPassword, NetworkCallback callback) {
        JSONObject data = new JSONObject();
        try {
            // These endpoints use plain field names rather than the short KEY_* names.
            data.put("password_current", currentPassword);
            data.put("password_new", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.makeRequest("POST", "/user/update/password", data, callback);
    }

    public static void changeEmail(String password, String newEmail, NetworkCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("password", password);
            data.put("email", newEmail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.makeRequest("POST", "/user/update/email", data, callback);
    }

    public static void resetPassword(String username, NetworkCallback callback) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_IMEI, SayanUtils.getDeviceId(SayanCharge.appContext));
            // The phone is sent as given under phoneNumber, without normalization.
            data.put("phoneNumber", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.makeRequest("POST", "/user/reset/password", data, callback);
    }

    public static void getTransactionDetails(String transactionId, NetworkCallback callback) {
        // transactionId is inserted into the path as is, with no encoding.
        ApiClient.makeRequest("GET", "/transaction/" + transactionId, new JSONObject(), callback);
    }
}
