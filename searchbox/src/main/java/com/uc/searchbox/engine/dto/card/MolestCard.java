/*
 * Temporary card that can hold one object for each reminder layout. Its update overload runs
 * ITempCard.update for the shared fields, then copies the layout objects and flags by reference.
 */
package com.uc.searchbox.engine.dto.card;

import java.io.Serializable;

public class MolestCard extends ITempCard implements Serializable {
  private static final long serialVersionUID = 5953877140655409168L;
  public MolestCardWithText onlyText;
  public MolestCardWithBigPic withBigPic;
  public MolestCardWithLittlePic withLittlePic;
  public MolestCardWithButton withButton;

  public boolean isLast;

  public boolean isLoadOperationCard; // 是否需要加载运营卡片
  public long optCardId; // 操作卡片的Id

  /**
   * This overload takes a MolestCard, so a call made through an ITempCard reference runs only the
   * base version.
   */
  public void update(MolestCard card) {
    super.update(card);
    this.withButton = card.withButton;
    this.withBigPic = card.withBigPic;
    this.withLittlePic = card.withLittlePic;
    this.onlyText = card.onlyText;
    this.isLast = card.isLast;
    this.isLoadOperationCard = card.isLoadOperationCard;
    this.optCardId = card.optCardId;
  }
}
