/*
 * Single-method callback whose OnClick takes no arguments and returns nothing.
 */
package com.peltatro.mobileapp.fancyalertdialog;

public interface FancyAlertDialogListener {
    void OnClick();
}
