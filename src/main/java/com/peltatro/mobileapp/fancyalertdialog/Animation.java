/*
 * Three named animation choices, POP, SIDE and SLIDE, carrying no data or behavior.
 */
package com.peltatro.mobileapp.fancyalertdialog;

public enum Animation {
    POP,
    SIDE,
    SLIDE;

}
