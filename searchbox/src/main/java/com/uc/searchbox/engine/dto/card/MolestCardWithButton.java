/*
 * Reminder layout with buttons. The constructor fixes type to WITH_BUTTON, and buttons holds
 * ButtonParams entries whose buttonType takes one of the six constant codes, 1 to 6.
 */
package com.uc.searchbox.engine.dto.card;

import java.io.Serializable;
import java.util.List;

public class MolestCardWithButton extends IMolestCard // 要带有多个按钮
{
  public static final int BUTTON_TYPE_RETRY_MOLEST = 1; // 重试打扰按钮

  public static final int BUTTON_TYPE_NEW_CARD = 2; // 最新卡片

  public static final int BUTTON_TYPE_UPDATE_CARD = 3; // 更新卡片按钮

  public static final int BUTTON_TYPE_OPEN_URL = 4; // 打开URL的按钮

  public static final int BUTTON_TYPE_FIRST_CREATE = 5; // 第一次创建卡片的按钮

  public static final int BUTTON_TYPE_SECOND_CREATE = 6; // 第二次创建卡片的按钮

  private static final long serialVersionUID = 2240007872118921214L;
  public String content;
  public long time;
  public List<ButtonParams> buttons;

  public MolestCardWithButton() {
    super(WITH_BUTTON);
  }

  /**
   * Serializable by itself, so a list of buttons can be serialized along with the card that holds
   * it.
   */
  public static class ButtonParams implements Serializable {
    private static final long serialVersionUID = -7431701263400962027L;
    public int buttonType;
    public String name;
    public String content;
  }
}
