/*
 * Gson-mapped, Serializable account totals: the counts bought and sold and this month's income,
 * each an int that stays 0 when its key is absent.
 */
package com.uc.searchbox.lifeservice.engine.dto.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraInfo implements Serializable {
    private static final long serialVersionUID = 7953114726119933724L;
    @SerializedName("boughtTotal")
    public int boughtTotal;
    @SerializedName("soldTotal")
    public int soldTotal;
    @SerializedName("thisMonthIncome")
    public int thisMonthIncome;

}
