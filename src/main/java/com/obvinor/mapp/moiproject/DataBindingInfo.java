/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.obvinor.mapp.moiproject;

public class DataBindingInfo {
}
