/*
 * Text-only operation card; its constructor sets op_type to ONLY_TEXT, and it adds no fields.
 */
package com.uc.searchbox.engine.dto.card;

public class OperationNoPicCard extends IOperationCard {
  private static final long serialVersionUID = -54600720582238002L;

  public OperationNoPicCard() {
    super(IMolestCard.ONLY_TEXT);
  }
}
