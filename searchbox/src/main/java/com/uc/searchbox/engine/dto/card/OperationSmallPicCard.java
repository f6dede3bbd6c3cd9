package com.uc.searchbox.engine.dto.card;

public class OperationSmallPicCard extends IOperationCard {
  private static final long serialVersionUID = -54600720582238000L;
  public String picUrl;

  public OperationSmallPicCard() {
    // op_type is ONLY_TEXT, the same value as in OperationNoPicCard, and equals checks op_type,
    // not class.
    super(IMolestCard.ONLY_TEXT);
  }

}
