/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.peltatro.mobileapp;

public class DataBindingTriggerClass {
}
