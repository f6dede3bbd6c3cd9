package com.uc.searchbox.imagechooser;

/**
 * Gets the chosen images one by one; isLast marks the last of a batch.
 */
public interface ChooserListener {
    void onFileChosen(ChooserResult chosen, boolean isLast);

    void onError(String errors);
}
