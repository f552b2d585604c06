/*
 * Declares an empty class with no fields or methods.
 */
package com.example.s16rgbcontrolui;

public class SDcardActivity {

}
