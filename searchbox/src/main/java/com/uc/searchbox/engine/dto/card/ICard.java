/*
 * Base card model. Gson maps type, card_name, id and guid from the underscore-prefixed keys; the
 * remaining fields hold display and sorting state. showOpt turns two visibility flags into one of
 * three option codes, and equals and hashCode identify a card by id, type and card_name together.
 * Subclasses pass a fixed type code to the single-argument constructor.
 */
package com.uc.searchbox.engine.dto.card;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ICard implements Serializable {
  public static final int OPT_ORDER = 1; // 显示

  public static final int OPT_DELETE = 2; // 删除

  public static final int OPT_NO = 3; // 不显示

  @SerializedName(value = "_card_type")
  public int type;
  @SerializedName(value = "_type")
  public String card_name;

  @SerializedName(value = "_card_id")
  public int id;

  @SerializedName(value = "_card_ext")
  public String guid;

  public long entityId;

  public long updateTime; // 更新时间

  public boolean isUpdateCard; // 是否是最新插入的卡片

  public boolean isShowOrder; // 是否显示订阅
  public boolean isShowDetele; // 是否显示删除

  public boolean isRemoving = false; // 是否正在删除

  public boolean isGetAllData = false; // 是否已经获取到所有服务器的卡片数据

  public long subscribeTime;

  public float score; // 卡片排序的分数

  /**
   * Only one flag set on its own yields an action: order alone gives OPT_ORDER and delete alone
   * gives OPT_DELETE. Both set, or neither, give OPT_NO.
   */
  public int showOpt() {
    if ((isShowDetele && isShowOrder) || (!isShowDetele && !isShowOrder)) {
      return OPT_NO;
    } else if (isShowOrder && !isShowDetele) {
      return OPT_ORDER;
    } else {
      return OPT_DELETE;
    }
  }

  public ICard(String card_name, int type, int id) {
    this.card_name = card_name;
    this.type = type;
    this.id = id;
  }

  public ICard(int type) {
    this.type = type;
  }

  public ICard() {
    super();
  }

  @Override
  public boolean equals(Object object) {
    boolean ret = false;
    if (object != null && object instanceof ICard) {
      ICard card = (ICard) object;
      // Equality needs matching id and type plus a non-null card_name equal to the other card's
      // name.
      if (id == card.id && type == card.type && card_name != null) {
        ret = card_name.equals(card.card_name);
      }
    }
    return ret;
  }

  @Override
  public int hashCode() {
    // Example: id 2 and type 500004 give (62 + 500004) * 31 = 15502046, plus the hash of
    // card_name. Int overflow wraps silently.
    int ret = id * 31 + type;
    ret *= 31;
    ret += (card_name != null) ? card_name.hashCode() : 0;
    return ret;
  }
}
