/*
 * Models an operation card and keeps a persisted record of removed ones. Gson maps type, id,
 * op_type and card_name from the server keys, and equals and hashCode match cards on id, type and
 * op_type. Both static methods share one string stored through CommonParams, made of
 * cardId_expireTime entries joined by commas, with expire times in seconds.
 * saveRemovedIdandExpireTime appends an entry. isCardRemoved answers the lookup and also prunes
 * entries that are more than five days past expiry.
 */
package com.uc.searchbox.engine.dto.card;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.prefs.CommonParams;

import java.io.Serializable;

/**
 * 运营的卡片.
 * id：返回的卡片_card_id字段.
 * card_name：返回的卡片_type字段.
 * type：返回的卡片_card_type字段.
 * op_type：返回运营卡片有不同的展示UI类型对应的字段type.
 */
public class IOperationCard implements Serializable {
  public static final String SOURCE = "IOperationtCard";
  private static final long serialVersionUID = -54600720582238001L;
  @SerializedName(value = "_card_type")
  public int type;
  @SerializedName(value = "_card_id")
  public int id;
  @SerializedName(value = "type")
  public String op_type;
  @SerializedName(value = "_type")
  public String card_name;
  public String content; // 卡片内容
  public String url; // 卡片链接
  public long validTime; // 开始时间 秒
  public long expireTime; // 过期时间 秒
  public boolean isUpdateCard; // 当前时间段内是否是新增卡片
  public boolean isGetAllData = false; // 是否已经获取到所有服务器的卡片数据
  public String source = SOURCE;
  public long updateTime; // 更新时间
  public long createTime; // 创建时间
  public String optContent;
  public float score; // 卡片排序的分数

  public IOperationCard(String opType) {
    super();
    this.op_type = opType;
  }

  @Override
  public boolean equals(Object obj) {
    boolean flag = false;
    if (obj != null && obj instanceof IOperationCard) {
      IOperationCard card = (IOperationCard) obj;
      // A match needs a non-null op_type; card_name plays no part here, unlike in ICard.
      if (this.id == card.id && this.type == card.type && op_type != null) {
        flag = op_type.equals(card.op_type);
      }
    }
    return flag;
  }

  @Override
  public int hashCode() {
    // Example: id 7, type 3 and op_type onlyText give (217 + 3) * 31 = 6820, plus the hash of
    // onlyText.
    int result = this.id * 31 + this.type;
    result *= 31;
    result += (op_type != null) ? op_type.hashCode() : 0;
    return result;
  }

  /**
   * 保存被移除的IOperationCard运营卡片
   * 
   * @param cardId 卡片Id
   * @param expireTime 过期时间(秒)
   */
  public static void saveRemovedIdandExpireTime(long cardId, long expireTime) {
    // Reads the whole comma-separated list; an empty result means no card has been recorded as
    // removed.
    String removedIdsExpireTime = CommonParams.getInstance().getRemovedOperationCardIdsExpireTime(
        AppState.getAppContext());

    // Builds the entry to look for. With cardId 42 and expireTime 1000 it is 42_1000, which the
    // comma-wrapped check below will not confuse with a stored 142_1000.
    String idExpireTime = String.valueOf(cardId) + "_" + String.valueOf(expireTime);

    // Writes nothing when this id_expire text already occurs as a whole entry in the stored string.
    if (!("," + removedIdsExpireTime + ",").contains("," + idExpireTime + ",")) {
      StringBuilder idsExpireTime = null;

      // 没有找到
      if (TextUtils.isEmpty(removedIdsExpireTime)) {
        // The first entry gets no leading comma.
        idsExpireTime = new StringBuilder();
      } else {
        // Later entries are separated by a comma, which is the format isCardRemoved splits on.
        idsExpireTime = new StringBuilder(removedIdsExpireTime);
        idsExpireTime.append(",");
      }

      // A card saved again with a different expireTime gets a second entry, because the check
      // above compares id and time together.
      idsExpireTime.append(String.valueOf(cardId)).append("_").append(expireTime);

      CommonParams.getInstance().setRemovedOperationCardIdsExpireTime(AppState.getAppContext(),
          idsExpireTime.toString());
    }
  }

  /**
   * Returns true when any stored entry has this cardId, whatever its expire time. As a side effect
   * it rewrites the stored list without the entries whose expiry plus five days has passed. The
   * match is found before pruning, so a card whose entry is dropped on this call still reports
   * true.
   */
  public static boolean isCardRemoved(long cardId) {
    boolean flag = false;

    String removedIdsExpireTime = CommonParams.getInstance().getRemovedOperationCardIdsExpireTime(
        AppState.getAppContext());
    if (!TextUtils.isEmpty(removedIdsExpireTime)) {
      String[] idsEt = removedIdsExpireTime.split(","); // 用逗号分割
      // originalLength counts every split piece, including blank or malformed ones that get
      // skipped, so their presence also triggers a rewrite that drops them.
      final int originalLength = idsEt.length;
      StringBuilder removedIdsExpireTimeValids = new StringBuilder();

      long idFz = 0;
      long expireTimeFz = 0;
      long currentTime = System.currentTimeMillis(); // 毫秒
      int validCount = 0;
      for (String item : idsEt) {
        if (item.trim().isEmpty()) {
          continue;
        }
        String[] idEt = item.split("_"); // 用下划线分割
        int length = idEt.length;
        if (length != 2)
          continue; // 分割失败，跳过该项
        // Long.valueOf throws NumberFormatException on a non-numeric part, and nothing here
        // catches it.
        idFz = Long.valueOf(idEt[0]);
        expireTimeFz = Long.valueOf(idEt[1]);

        if (cardId == idFz) {
          flag = true;
        }

        // Stored times are seconds, hence the * 1000. The grace period is 3600 * 24 * 5 * 1000 =
        // 432000000 ms. Example: expireTime 1000 is kept while currentTime is below 1000000 +
        // 432000000 = 433000000 ms.
        if (currentTime < expireTimeFz * 1000 + 3600 * 24 * 5 * 1000) { // 过期后五天以内则保留，超过则删除
          // Each kept item gets a leading comma, which substring(1) removes below.
          removedIdsExpireTimeValids.append(",");
          removedIdsExpireTimeValids.append(item);
          validCount++;
        }
      }

      if (validCount < originalLength) {// 如果有减少才重新存储
        if (!TextUtils.isEmpty(removedIdsExpireTimeValids.toString())) {
          // Drops the leading comma added before the first kept item.
          String removedIdsExpireTimeFz = removedIdsExpireTimeValids.toString().substring(1);
          CommonParams.getInstance().setRemovedOperationCardIdsExpireTime(
              AppState.getAppContext(), removedIdsExpireTimeFz);
        } else {
          // Every entry was stale or malformed, so the stored list is reset to an empty string.
          CommonParams.getInstance().setRemovedOperationCardIdsExpireTime(
              AppState.getAppContext(), "");
        }
      }
    }

    return flag;
  }

}
