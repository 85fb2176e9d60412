package com.solsario.charge.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over one private SharedPreferences file. Its name is the app's package name plus
 * a fixed suffix, and every method calls preparePreferencesObject before touching it.
 */
class StorageUtils {

    /**
     * Created lazily on first use, then reused for the life of the process. It is null until then.
     */
    private static SharedPreferences prefs;

    /**
     * Store a string value in the shared preferences.
     *
     * @param key   the key
     * @param value the value
     */
    public static void storeString(String key, String value) {

        preparePreferencesObject();
        // commit() writes before returning, so a following get sees the new value. The boolean it
        // returns is not passed on to the caller.
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Store a int value in the shared preferences.
     *
     * @param key   the key
     * @param value the value
     */
    public static void storeInt(String key, int value) {
        preparePreferencesObject();

        prefs.edit().putInt(key, value).commit();
    }

    /**
     * Store a boolean value in the shared preferences.
     *
     * @param key   the key
     * @param value the value
     */
    public static void storeBoolean(String key, boolean value) {
        preparePreferencesObject();

        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Store a long value in the shared preferences.
     *
     * @param key   the key
     * @param value the value
     */
    public static void storeLong(String key, long value) {
        preparePreferencesObject();

        prefs.edit().putLong(key, value).commit();
    }

    /**
     * Get a string value from the shared preferences.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the stored value associated with the supplied key. If no value was stored, the default value is returned.
     */
    public static String getString(String key, String defaultValue) {
        preparePreferencesObject();

        // A missing key returns defaultValue. A key stored under a different type makes
        // SharedPreferences throw ClassCastException; the same holds for the other getters.
        return prefs.getString(key, defaultValue);
    }

    /**
     * Get a int value from the shared preferences.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the stored value associated with the supplied key. If no value was stored, the default value is returned.
     */
    public static int getInt(String key, int defaultValue) {
        preparePreferencesObject();

        return prefs.getInt(key, defaultValue);
    }

    /**
     * Get a boolean value from the shared preferences.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the boolean value associated with the supplied key. If no value was stored, the default value is returned.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        preparePreferencesObject();

        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Get a long value from the shared preferences.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the long value associated with the supplied key. If no value was stored, the default value is returned.
     */
    public static long getLong(String key, long defaultValue) {
        preparePreferencesObject();

        return prefs.getLong(key, defaultValue);
    }

    /**
     * Remove the the value for the provided key from the shared preferences.
     *
     * @param key the key
     */
    public static void remove(String key) {
        preparePreferencesObject();

        prefs.edit().remove(key).commit();
    }

    /**
     * Encapsulated method create the shared preferences object for future use.
     *
     * @throws java.lang.RuntimeException when the application context has not been instantiated.
     *                                    SayanCharge.initialize(Context, int) must be called before this method is used.
     */
    private static void preparePreferencesObject() {
        // The context check comes before the cached-object check. So every call throws while
        // SayanCharge.appContext is null, even after prefs has been created.
        if (SayanCharge.appContext == null) {
            throw new RuntimeException("applicationContext is null. You must call SayanCharge.initialize(Context, int) before using this library.");
        }
        if (prefs == null) {
            // Changing the file-name suffix points to a new, empty file, so all getters would
            // return their defaults for old keys.
            prefs = SayanCharge.appContext.getSharedPreferences(SayanCharge.appContext.getPackageName() + ".sayan.library.storage", Context.MODE_PRIVATE);
        }
    }

}
