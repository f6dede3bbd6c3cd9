/*
 * Base for the reminder-card variants. Each subclass passes one of the four layout constants to
 * the only constructor, so type always names the layout. Operation cards reuse the same constants
 * as their op_type.
 */
package com.uc.searchbox.engine.dto.card;

import java.io.Serializable;

public class IMolestCard implements Serializable {
  public static final String SOURCE = "MolestCard";
  public static final String ONLY_TEXT = "onlyText"; // 只有文字提醒；content传入文字内容，time传入时间
  public static final String WITH_BIG_PIC = "withBigPic"; // 有个大图，需要传入内容content，时间time；图片URL；
  public static final String WITH_LITTLE_PIC = "withLittlePic"; // 有个小图，需要传入内容，时间time；图片URL；
  public static final String WITH_BUTTON = "withButton"; // content传入文字内容，time传入时间；带有多个按钮
  public String type;
  public String name;
  public String id; // 标识
  public String url; // 链接
  public float score; // 卡片排序的分数

  public IMolestCard(String type) {
    this.type = type;
  }
}
