/*
 * Holds the single PushSettings instance, created when this class is first used.
 */
package com.uc.searchbox.push;

class PushSettingsHolder {

    static PushSettings settings = new PushSettings();
}
