/*
 * An AppCompatEditText subclass whose constructors only pass their arguments up. No bold font is
 * applied here, so text uses whatever the theme or XML attributes set.
 */
package com.peltatro.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEdittextViewBold extends AppCompatEditText {

    public CustomEdittextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomEdittextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEdittextViewBold(Context context) {
        super(context);
    }
}
