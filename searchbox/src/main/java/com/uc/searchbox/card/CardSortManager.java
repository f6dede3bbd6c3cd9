/*
 * Sends card sort statistics through StatsRequest, using sort JSON cached by cacheSorts and a
 * per-card request limit. A type 2 request starts a new period: it stamps lastSortTime, clears
 * every per-card count and sends the full sort list. A type 3 request for one card tag is allowed
 * at most twice per period and sends only that card's cached entry.
 */
package com.uc.searchbox.card;

import com.uc.searchbox.baselib.util2.StringUtils;
import com.uc.searchbox.db.model.CardSort;
import com.uc.searchbox.engine.qa.StatsRequest;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 卡片排序相关功能类 用于对请求的集中管理，限制同一卡片的请求次数
 * 
 */
public class CardSortManager {

	public static CardSortManager getInstance() {
		return CardSortManagerHolder.INSTANCE;
	}

	private ConcurrentHashMap<String, Integer> requestCounts = new ConcurrentHashMap<String, Integer>();

	private long lastSortTime;

	private ConcurrentHashMap<String, String> sortJsonCache = new ConcurrentHashMap<String, String>();

	private boolean disabled = false;

	public void requestSort(int requestType, String cardTag, int hotqId) {
		if (disabled) {
			return;
		}
		long now = System.currentTimeMillis();
		String sorts = "";
		if (requestType == 2) {
			lastSortTime = now;
			requestCounts.clear();
			sorts = sortJsonCache.get("allSort");
		} else if (requestType == 3) {
			if (!allowRequest(cardTag)) {
				// 请求太过频繁
				return;
			} else {
				sorts = sortJsonCache.get(cardTag);
			}
		}
		// Other request types send an empty sorts string, and a tag with nothing cached sends
		// null.
		new StatsRequest(requestType, lastSortTime, sorts, hotqId, null).deliverResult(this);
	}

	/**
	 * Counts go from none to 1 to 2, and the third call is refused until a type 2 request clears
	 * them; a null tag throws, because ConcurrentHashMap rejects null keys.
	 */
	private boolean allowRequest(String className) {
		Integer count = requestCounts.get(className);
		if (count == null) {
			requestCounts.put(className, 1);
			return true;
		} else if (count < 2) { // 每个卡片最多允许2次
			requestCounts.put(className, count + 1);
			return true;
		}
		return false;
	}

	public void cacheSorts(List<Object> sorts) {
		if (disabled || sorts == null || sorts.isEmpty()) {
			return;
		}
		// 生成第一条
		StringBuilder result = new StringBuilder();
		result.append("[");
		int count = 0;
		for (int i = 0; i < sorts.size(); i++) {
			Object o = sorts.get(i);
			if (o != null && o instanceof CardSort) {
				CardSort sort = (CardSort) o;
				if (count > 0)
					result.append(",");

				int sType = sort.type;
				int cardId = sort.id;
				String cardName = sort.card_name;
				count++;
				// pos counts only the CardSort entries written, starting at 1; e.g. A (type 1, id
				// 5) then B (type 2, id 9) gives pos 1 and 2, with A cached under its name and B
				// under its name joined to the type-id pair.
				String sortJson = "{\"name\":\"" + cardName + "\",\"type\":" + sType + ",\"cardId\":" + cardId + ",\"pos\":" + count + "}";
				result.append(sortJson);

				if (1 == sType) {
					sortJsonCache.put(cardName, "[" + sortJson + "]");
				} else if (2 == sType) {
					sortJsonCache.put(cardName + StringUtils.getParamSeparator() + StringUtils.joinIntPair(sType, cardId), "[" + sortJson + "]");
				}
			}
		}
		result.append("]");
		sortJsonCache.put("allSort", result.toString());
	}
}
