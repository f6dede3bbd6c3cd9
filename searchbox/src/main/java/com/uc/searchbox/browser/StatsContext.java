package com.uc.searchbox.browser;

import com.google.gson.JsonObject;

/**
 * The page's statistics parameters and the script function that takes them.
 */
public class StatsContext {
    public JsonObject statsParams;
    public String callbackName;
}
