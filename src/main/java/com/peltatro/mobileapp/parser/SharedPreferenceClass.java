/*
 * Static read and write helpers over one private SharedPreferences file named by PREF_NAME, each
 * getting the file from the passed Context on every call. Writers commit synchronously, so the
 * value is on disk when the call returns. Readers return the given default when the key is
 * missing. Objects are stored by serialising them to a JSON string with Gson and are read back by
 * parsing that string into the requested class.
 */
package com.peltatro.mobileapp.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharedPreferenceClass {
    public static final String PREF_NAME = "VoucherDeal";
    public static final int MODE = Context.MODE_PRIVATE;


    public static boolean readPreference(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static String readLang(Context context, String key,
                                  String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static <T> T readLangArray(Context context, String key,
                                  String defValue, Class<T> jsonClass) {
        // If the key is absent, defValue itself is parsed, so the default must be valid JSON for
        // jsonClass or null. Gson returns null for a null string.
        String jsonString = getPreferences(context).getString(key, defValue);
        Gson gson = new Gson();
        return gson.fromJson(jsonString, jsonClass);

    }

    public static SharedPreferences getPreferences(Context context) {
        return context
                .getSharedPreferences(PREF_NAME, MODE);
    }

    public static void writeLang(Context context, String key, String value) {
        // commit blocks until the write finishes and returns whether it succeeded. That result is
        // dropped here and in the other writers.
        getEditor(context).putString(key, value).commit();
    }

    public static <T, K> void writeLangArray(Context context, String key, T object) {
        Gson gson = new Gson();
        String jsonString = gson.toJson(object);
        getEditor(context).putString(key, jsonString).commit();
    }

    public static void writeSharedString(Context context, String key, String value){
        getEditor(context).putString(key, value).commit();
    }

    public static String readSharedString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    /**
     * value is auto-unboxed, so passing null throws a NullPointerException; the same holds for
     * defValue in readSharedLong.
     */
    public static void writeSharedLong(Context context, String key, Long value){
        getEditor(context).putLong(key, value).commit();
    }

    public static long readSharedLong(Context context, String key,  Long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static void writeSharedBoolean(Context context, String key, boolean value){
        getEditor(context).putBoolean(key, value).commit();
    }

    public static boolean readSharedBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeSharedInt(Context context, String key, int value){
        getEditor(context).putInt(key, value).commit();
    }

    public static int readSharedInt(Context context, String key,  int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    /**
     * Stores the int as a long, so it must be read with readSharedIntdata or readSharedLong.
     * getInt on this key would throw a ClassCastException.
     */
    public static void writeSharedIntdata(Context context, String key, int value){
        getEditor(context).putLong(key, value).commit();
    }

    public static long readSharedIntdata(Context context, String key,  int defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static SharedPreferences.Editor getEditor(Context context){
        return getPreferences(context).edit();
    }



}
