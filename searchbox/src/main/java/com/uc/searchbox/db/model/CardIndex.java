package com.uc.searchbox.db.model;

import java.io.Serializable;

public class CardIndex implements Serializable {

    private static final long serialVersionUID = 1902153177728481412L;

    public String cardType;
    public String cardId;

    public CardIndex() {
    }

    public CardIndex(String cardType, String cardId) {
        this.cardType = cardType;
        this.cardId = cardId;
    }

    /**
     * A null cardType never matches. When this index has no cardId, it matches only an index of
     * that type which also has no cardId.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof CardIndex) {
            CardIndex other = (CardIndex) o;
            if (this.cardType != null) {
                if (this.cardId != null) {
                    return this.cardId.equals(other.cardId) && this.cardType.equals(other.cardType);
                } else {
                    return other.cardId == null && cardType.equals(other.cardType);
                }
            }
        }
        return false;
    }

    /**
     * With both fields set the result is 31 * cardType hash + cardId hash. Without a cardId it is
     * the cardType hash alone.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = this.cardType != null ? this.cardType.hashCode() : 0;
        result = this.cardId != null ? 31 * result + cardId.hashCode() : result;
        return result;
    }

}
