/*
 * Abstract base for temporary cards. update copies the five shared fields from another card, and
 * equals and hashCode depend on type alone, so two cards with the same type match whatever their
 * name, id or score.
 */
package com.uc.searchbox.engine.dto.card;

import java.io.Serializable;

public abstract class ITempCard implements Serializable {
  public String name;
  public String type;
  public String id;
  public float score; // 卡片排序的分数

  public boolean isUpdateCard; // 是否是最新插入的卡片

  /**
   * Copies field values straight across; MolestCard.update calls this first and then copies its
   * own fields.
   */
  public void update(ITempCard card) {
    this.name = card.name;
    this.type = card.type;
    this.id = card.id;
    this.score = card.score;
    this.isUpdateCard = card.isUpdateCard;
  }

  @Override
  public boolean equals(Object obj) {
    boolean flag = false;
    if (obj != null && obj instanceof ITempCard) {
      ITempCard card = (ITempCard) obj;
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
