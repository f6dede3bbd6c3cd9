/*
 * Gson shape for a typed page of card data: a "_type" tag string beside a "data" list whose
 * element type the caller picks. Elements must be Serializable.
 */
package com.uc.searchbox.engine.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CardPageListDto<T extends Serializable> implements Serializable {
    private static final long serialVersionUID = -575570525318421964L;
    @SerializedName("_type")
    public String _type;
    @SerializedName("data")
    public ArrayList<T> data;
}
