package com.uc.searchbox.engine.dto.card;

public class OperationSmallPicCard extends IOperationCard {
  private static final long serialVersionUID = -54600720582238000L;
  public String picUrl;

  public OperationSmallPicCard() {
    // op_type is WITH_LITTLE_PIC, and it feeds equals and hashCode.
    super(IMolestCard.WITH_LITTLE_PIC);
  }

}
