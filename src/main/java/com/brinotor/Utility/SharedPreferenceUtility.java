package com.brinotor.Utility;

import android.content.Context;

/**
 * Two stores of saved strings: the user's data (ids, names, location, the chosen branch) and the
 * branch's status. A key never saved reads as "".
 */
public class SharedPreferenceUtility {

    private static final String USER_DATA = "userData";
    private static final String STRING_DATA = "stringData";

    public static String getSavedUserData(Context context, String key) {
        return context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveUserData(Context context, String key, String value) {
        context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key) {
        return context.getSharedPreferences(STRING_DATA, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveStringData(Context context, String key, String value) {
        context.getSharedPreferences(STRING_DATA, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
