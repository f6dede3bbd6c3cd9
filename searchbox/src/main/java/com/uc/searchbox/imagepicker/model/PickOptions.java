/*
 * Picker settings, defaulting to single choice with one selectable image.
 */
package com.uc.searchbox.imagepicker.model;

public class PickOptions {
    public boolean multiChoice = false;
    public int maxSelect = 1;
}
