/*
 * Static helpers with no shared state. The phone pair turns a typed or contact number into local
 * form and then checks it, and getOperator maps the SIM to SayanCharge's operator constants. The
 * rest pad strings, search an int array and read network, device and app details from a Context.
 */
package com.solsario.charge.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsario.charge.library.SayanCharge;

/**
 * Phone number, operator, padding and device helpers of the charge library.
 */
public class SayanUtils {

    /**
     * Keeps the digits and gives the local form 09xxxxxxxxx: "+98 912 000 0000", "0098912..." and
     * "912..." all become "0912...".
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        // Both null and a string with no digits become the empty string, and no later step changes
        // it.
        String digits = phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");
        // "0098" is cut at any length, but a bare "98" only at 12 digits. Example: "+98 912 345
        // 6789" gives digits 989123456789, which is 12 long, so it becomes 9123456789 and then
        // 09123456789 below.
        if (digits.startsWith("0098")) {
            digits = digits.substring(4);
        } else if (digits.startsWith("98") && digits.length() == 12) {
            digits = digits.substring(2);
        }
        // Only a 10-digit number starting with 9 gains the 0. Anything else comes back unchanged,
        // such as 0912345678 with ten digits, which isPhoneNumberValid then refuses.
        if (digits.startsWith("9") && digits.length() == 10) {
            digits = "0" + digits;
        }
        return digits;
    }

    /**
     * An Iranian mobile number in local form: 09 and nine more digits.
     */
    public static boolean isPhoneNumberValid(String phoneNumber) {
        // matches needs the whole string to fit, so spaces or a +98 prefix fail until the number
        // is normalized.
        return phoneNumber != null && phoneNumber.matches("09[0-9]{9}");
    }

    /**
     * The OPERATOR_* number of the SIM's operator code (Iran's 432 and the operator's own), 0 when
     * there is no SIM or the operator is not one of them.
     */
    public static int getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no TelephonyManager the value is null, and the constant-first equals calls then
        // fall through to 0 without a NullPointerException.
        String simOperator = tm == null ? null : tm.getSimOperator();
        if ("43235".equals(simOperator)) {
            return SayanCharge.OPERATOR_IRANCELL;
        } else if ("43211".equals(simOperator)) {
            return SayanCharge.OPERATOR_HAMRAH_AVAL;
        } else if ("43220".equals(simOperator)) {
            return SayanCharge.OPERATOR_RIGHTEL;
        } else if ("43232".equals(simOperator)) {
            return SayanCharge.OPERATOR_TALIYA;
        }
        return 0;
    }

    /**
     * Pads on the left up to length, and never cuts a value that is already that long or longer.
     * For example, ("7", 3) gives "007", and ("1234", 3) stays "1234".
     */
    public static String leadingZeros(String value, int length) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * Like leadingZeros but on the right: ("7", 3) gives "700".
     */
    public static String trailingZeros(String value, int length) {
        StringBuilder sb = new StringBuilder(value);
        while (sb.length() < length) {
            sb.append('0');
        }
        return sb.toString();
    }

    /**
     * A linear scan. An empty array gives false.
     */
    public static boolean containsInt(int[] values, int value) {
        for (int v : values) {
            if (v == value) return true;
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is active but not yet connected counts as unavailable, and so does a
        // missing ConnectivityManager.
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            // If the app's own package cannot be found, the result is the empty string instead of
            // an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
