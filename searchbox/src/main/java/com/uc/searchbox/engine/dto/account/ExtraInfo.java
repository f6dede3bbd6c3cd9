/*
 * Holds three integer account totals that Gson reads from keys matching the field names; a missing
 * key leaves its value at 0.
 */
package com.uc.searchbox.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraInfo implements Serializable {

    private static final long serialVersionUID = 7953114726119933724L;

    @SerializedName(value = "boughtTotal")
    public int boughtTotal;

    @SerializedName(value = "soldTotal")
    public int soldTotal;

    @SerializedName(value = "thisMonthIncome")
    public int thisMonthIncome;
}
