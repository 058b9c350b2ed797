/*
 * Extends the framework RadioButton rather than an AppCompat one. Its constructors only forward,
 * and it sets no typeface itself.
 */
package com.peltatro.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {

    public CustomRadioButton(Context context) {
        super(context);

    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
}
