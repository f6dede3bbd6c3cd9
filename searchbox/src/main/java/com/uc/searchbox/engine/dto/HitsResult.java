/*
 * Gson shape for a reply that carries a "hits" list of any element type and an integer "status".
 */
package com.uc.searchbox.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HitsResult<T> {
    @SerializedName("hits")
    public ArrayList<T> hits;
    @SerializedName("status")
    public int status;
}
