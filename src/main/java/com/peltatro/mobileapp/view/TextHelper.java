package com.peltatro.mobileapp.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Static helpers called from view constructors. They keep no reference to the Context or the view
 * they are given.
 */
public class TextHelper {

    public static void setTypeface(Context context, TextView textview) {
    }

    public static void setTypefaceBold(Context context, TextView edittext) {
    }

    public static void setEdittextTypeface(Context context, EditText edittext) {
    }

    public static void setEdittextTypefaceBold(Context context, EditText edittext) {
    }

    public static void setRadioButtonTypeFace(Context context, RadioButton radioButton) {
    }

    public static void setTabTypeFace(Context context, RadioButton radioButton) {
    }
}
