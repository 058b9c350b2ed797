/*
 * An AppCompatTextView subclass whose constructors only forward. TextHelper.setTypefaceBold is
 * never called, so no bold asset font is set.
 */
package com.peltatro.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextViewBold extends AppCompatTextView {

    public CustomTextViewBold(@NonNull Context context) {
        super(context);
    }

    public CustomTextViewBold(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewBold(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
