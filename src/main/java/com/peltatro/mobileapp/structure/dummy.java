/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.peltatro.mobileapp.structure;

public class dummy {
}
