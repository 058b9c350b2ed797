/*
 * A TabLayout that, after every layout pass, walks each tab's child views and turns off all-caps
 * on its AppCompatTextView. Tab titles therefore show in the case they were given.
 */
package com.peltatro.mobileapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.tabs.TabLayout;

public class CustomTabView extends TabLayout {
    Context context;

    public CustomTabView(Context context) {
        super(context);
        this.context=context;
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    /**
     * The walk runs after super.onLayout so the tab views exist. It repeats on every layout, so
     * tabs added later are also covered.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Assumes child 0 is the strip holding one ViewGroup per tab. If that structure differs,
        // the casts throw ClassCastException.
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < slidingTabStrip.getChildCount(); ++i) {
            ViewGroup tab = (ViewGroup) slidingTabStrip.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); ++j) {
                View tabViewChild = tab.getChildAt(j);
                // Only AppCompatTextView children change; icons and other views in a tab are left
                // as they are.
                if (tabViewChild instanceof AppCompatTextView) {
                    ((AppCompatTextView) tabViewChild).setAllCaps(false);
                }
            }
        }
    }
}
