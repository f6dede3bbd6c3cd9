/*
 * Operation card that adds a picture URL. The constructor sets op_type to WITH_BIG_PIC, which
 * equals and hashCode then use.
 */
package com.uc.searchbox.engine.dto.card;

public class OperationBigPicCard extends IOperationCard {
  private static final long serialVersionUID = -54600720582238001L;
  public String picUrl;

  public OperationBigPicCard() {
    super(IMolestCard.WITH_BIG_PIC);
  }

}
