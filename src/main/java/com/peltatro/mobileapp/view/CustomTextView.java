/*
 * An AppCompatTextView whose every constructor, after super, calls TextHelper.setTypeface. Each
 * instance, whether built from XML or in code, therefore uses Constants.fontregular, replacing any
 * font from attributes. Every construction loads the font from assets again.
 */
package com.peltatro.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(@NonNull Context context) {
        super(context);
        TextHelper.setTypeface(context,this);
    }

    public CustomTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TextHelper.setTypeface(context,this);
    }

    public CustomTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextHelper.setTypeface(context,this);
    }
}
