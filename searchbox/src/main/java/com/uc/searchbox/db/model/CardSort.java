/*
 * Serializable holder of card sort data as public mutable fields, with no behaviour of its own.
 */
package com.uc.searchbox.db.model;

import java.io.Serializable;

public class CardSort implements Serializable {

    private static final long serialVersionUID = 7748784354863613220L;

    public int id;
    public int type;
    public String card_name;
    public float score;
    public long create_time;
    public String op_type;
}
