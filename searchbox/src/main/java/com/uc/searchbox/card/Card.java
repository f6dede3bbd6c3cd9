/*
 * A parcelable card record holding an id, name, view type, display order and operation type; only
 * the order and operation type can change after construction. It can be copied through the copy
 * constructor or clone, and isDismissed reports whether the operation type is DISMISSED.
 */
package com.uc.searchbox.card;

import android.os.Parcel;
import android.os.Parcelable;

public class Card implements Parcelable {
    private int id;
    private String name;
    private CardManager.CardViewType viewType;
    private int order;
    private CardManager.CardOpType opType;

    public static final Creator<Card> CREATOR = new CardCreator();


    public Card(int id, String name, CardManager.CardViewType viewType, int order, CardManager.CardOpType opType) {
        this.id = id;
        this.name = name;
        this.viewType = viewType;
        this.order = order;
        this.opType = opType;
    }

    public Card(Card mCard) {
        this.id = mCard.getId();
        this.name = mCard.getName();
        this.viewType = mCard.getViewType();
        this.order = mCard.getOrder();
        this.opType = mCard.getOpType();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: name, id, view type, order,
     * op type. Changing one side without the other mixes up values. The stored ordinals are handed
     * to the enums' get methods.
     */
    protected Card(Parcel in) {
        this.name = in.readString();
        this.id = in.readInt();
        viewType = CardManager.CardViewType.get(in.readInt());
        order = in.readInt();
        opType = CardManager.CardOpType.get(in.readInt());
    }

    public int getId() {
        return id;
    }

    public CardManager.CardViewType getViewType() {
        return viewType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public CardManager.CardOpType getOpType() {
        return opType;
    }

    public void setOpType(CardManager.CardOpType opType) {
        this.opType = opType;
    }

    public String getName() {
        return name;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        // Enums are written as ordinals, so a null viewType or opType throws NullPointerException
        // here.
        dest.writeInt(viewType.ordinal());
        dest.writeInt(order);
        dest.writeInt(opType.ordinal());
    }

    @Override
    protected Object clone() {
        Object clone = null;
        try {
            // Card does not implement Cloneable, so for a Card Object.clone throws
            // CloneNotSupportedException and the copy constructor supplies the result.
            clone = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            clone = new Card(this);
        }
        return clone;
    }

    public boolean isDismissed() {
        return opType == CardManager.CardOpType.DISMISSED;
    }
}
