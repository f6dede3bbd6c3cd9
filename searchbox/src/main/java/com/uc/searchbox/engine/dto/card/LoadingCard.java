/*
 * Placeholder card identified only by its type string. equals and hashCode use type alone, so
 * collections treat all loading cards with the same type as one.
 */
package com.uc.searchbox.engine.dto.card;

import java.io.Serializable;

public class LoadingCard implements Serializable {
  private static final long serialVersionUID = -132295217737138946L;
  public String type;

  public LoadingCard(String type) {
    this.type = type;
  }

  @Override
  public boolean equals(Object obj) {
    boolean flag = false;
    if (obj != null && obj instanceof LoadingCard) {
      LoadingCard card = (LoadingCard) obj;
      if (type != null) {
        flag = type.equals(card.type);
      }
    }
    return flag;
  }

  @Override
  public int hashCode() {
    int result = 0;
    result += (type != null) ? type.hashCode() : 0;
    return result;
  }
}
