/*
 * An AppCompatEditText subclass whose three constructors only forward to the parent. It keeps the
 * parent's look, and unlike CustomTextView it applies no typeface.
 */
package com.peltatro.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEdittextView extends AppCompatEditText {

    public CustomEdittextView(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one Android calls when it inflates the view from XML.
     */
    public CustomEdittextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEdittextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
