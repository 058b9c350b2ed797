/*
 * Two-value enum, Visible or Gone, with no data or behavior of its own.
 */
package com.peltatro.mobileapp.fancyalertdialog;

public enum Icon {
    Visible,
    Gone
}
