/*
 * Text-only reminder layout. The constructor fixes type to ONLY_TEXT, and it adds content, time
 * and optContent.
 */
package com.uc.searchbox.engine.dto.card;

public class MolestCardWithText extends IMolestCard {
  private static final long serialVersionUID = 5372121645606975207L;
  public String content;
  public long time;
  public String optContent;

  public MolestCardWithText() {
    super(ONLY_TEXT);
  }
}
