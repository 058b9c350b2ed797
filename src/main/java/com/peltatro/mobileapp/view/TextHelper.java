/*
 * Static helpers that set a view's typeface from an asset path in Constants, using fontregular for
 * the plain forms and fontBold for the Bold forms. Each call builds a new Typeface with
 * createFromAsset, so an invalid path fails at that call.
 */
package com.peltatro.mobileapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltatro.mobileapp.structure.Constants;

public class TextHelper {

    /**
     * Called from each CustomTextView constructor.
     */
    public static void setTypeface(Context context, TextView textview) {
        textview.setTypeface(Typeface.createFromAsset(context.getAssets(), Constants.fontregular));
    }

    /**
     * Uses the fontBold path for any TextView.
     */
    public static void setTypefaceBold(Context context, TextView textview) {
        textview.setTypeface(Typeface.createFromAsset(context.getAssets(), Constants.fontBold));
    }

    public static void setEdittextTypeface(Context context, EditText edittext) {
        edittext.setTypeface(Typeface.createFromAsset(context.getAssets(), Constants.fontregular));
    }

    public static void setEdittextTypefaceBold(Context context, EditText edittext) {
        edittext.setTypeface(Typeface.createFromAsset(context.getAssets(), Constants.fontBold));
    }

    public static void setRadioButtonTypeFace(Context context, RadioButton radioButton) {
        radioButton.setTypeface(Typeface.createFromAsset(context.getAssets(), Constants.fontregular));
    }

    /**
     * Same body as setRadioButtonTypeFace, including its RadioButton parameter.
     */
    public static void setTabTypeFace(Context context, RadioButton radioButton) {
        radioButton.setTypeface(Typeface.createFromAsset(context.getAssets(), Constants.fontregular));
    }
}
