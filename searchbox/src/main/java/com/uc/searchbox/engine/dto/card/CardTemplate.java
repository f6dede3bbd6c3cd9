/*
 * Describes a card by numeric type and id, plus card_name and opType strings, as plain public
 * fields without Gson annotations.
 */
package com.uc.searchbox.engine.dto.card;

import java.io.Serializable;

public class CardTemplate implements Serializable {
  private static final long serialVersionUID = 4576798765810579302L;
  public int type;
  public int id;
  public String card_name;
  public String opType;
}
