/*
 * Holds the shared state and entry points for loading the next card. loadCardOrFallback fetches
 * through MolestCardTask with a MolestCardSavingTask callback. loadCardById fetches through
 * OperationCardTask with a MolestCardRequestTask callback. Both answer with a locally built card
 * when the network is down. The task callbacks write isLast and ready back into this object. Once
 * a task reports error status 7001, later loadCardOrFallback calls skip the network and cycle
 * through the canned replies until destroy resets the state.
 */
package com.uc.searchbox.card.molest.data;

import com.uc.searchbox.baselib.task.JsonTaskCallback;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.NetworkUtil;
import com.uc.searchbox.card.molest.view.MolestCardPrefs;
import com.uc.searchbox.engine.dto.card.MolestCard;
import com.uc.searchbox.engine.dto.card.MolestCardWithButton;
import com.uc.searchbox.engine.recommend.MolestCardTask;
import com.uc.searchbox.engine.recommend.OperationCardTask;

public class MolestCardRepository {

    private MolestCardTask loader;
    private OperationCardTask loaderById;

    /**
     * Counts the canned replies handed out. nextReply reduces it modulo the array length.
     */
    private int index;
    /**
     * Set to true by either task callback on error status 7001. While true, loadCardOrFallback
     * answers locally. Only destroy clears it.
     */
    boolean isLast = false;
    /**
     * Ten canned replies, used in order once isLast is set.
     */
    private String[] replies = new String [] {
            "你这么喜欢我，可是我今天好累了，明天再来逗我吧~明天神小马又会有好多有趣的话想陪你聊，让我跟你从诗词歌赋聊到人生哲学~明天见，么么",
            "哎呀，别逗我啦~说好的只做彼此安静的天使呢",
            "主人，人家口干舌燥了啦，不要再折磨人家啦",
            "人家才不想说话，好烦，感觉再被调戏人家都要抑郁了啦",
            "我累了啦，别闹",
            "天啦噜，还能不能好好让人家好好休息一下嘛",
            "叫我多喝点热水也不够啊，让我歇一歇",
            "拜托，拜托，拜托",
            "我累了，真的不说话了咯，拜托拜托",
            "您拨打的电话不在服务区，请今天不要再拨啦"
    };

    /**
     * False from the moment a request is dispatched until the task's onFinish runs. Nothing here
     * reads it; callers check it through isReady.
     */
    boolean ready = true;

    MolestCardRepository() {
    }

    public static MolestCardRepository getInstance() {
        return MolestCardHolder.instance;
    }

    public void destroy() {
        isLast = false;
        index = 0;
        ready = true;
    }

    /**
     * A non-null fallback is mutated in place, keeping all its fields except withButton. With
     * null, a new card gets fixed defaults. Either way withButton is replaced by a fresh button
     * card holding only the text and the current time, with no buttons set here.
     */
    public MolestCard buildCard(String content, MolestCard fallback) {
        MolestCard molestCard = fallback;
        if (molestCard == null) {
            molestCard = new MolestCard();
            molestCard.type = "molest";
            molestCard.id = "molest id";
            molestCard.name = "神马助手";
            molestCard.score = 2.0f;
            molestCard.isUpdateCard = true;
        }
        MolestCardWithButton cardWithButton = new MolestCardWithButton();
        cardWithButton.time = System.currentTimeMillis();
        cardWithButton.content = content;
        molestCard.withButton = cardWithButton;
        return molestCard;
    }

    public MolestCard fallbackCard(MolestCard fallback) {
        return buildCard(nextReply(), fallback);
    }

    public String nextReply() {
        // Example: after 12 earlier calls index is 12, and 12 % 10 = 2, so the third reply comes
        // back and index becomes 13.
        int i = index % replies.length;
        String str = replies[i];
        index++;
        return str;
    }

    public void requestCard(JsonTaskCallback<MolestCard> callback, Object task) {
        loader = new MolestCardTask(callback);
        // Holds the id stored by MolestCardSavingTask after the last successful load, or -1 if
        // none has been stored. It is passed to the task through setLastId.
        long lastcardtime = MolestCardPrefs.getInstance().getLastId();
        loader.setLastId(lastcardtime);
        loader.deliverResult(task);
    }

    /**
     * A callback is required. isLast is checked before the network, so once the cards are
     * exhausted the canned replies keep coming even offline.
     */
    public void loadCardOrFallback(MolestCardCallback callback, MolestCard molestCard, Object task) {
        if (callback == null) {
            throw new RuntimeException("CallBack 不能为空");
        }

        if (isLast()) {
            callback.update(fallbackCard(molestCard));
        } else {
            if (!NetworkUtil.isNetworkAvailable(AppState.getAppContext())) {
                callback.update(buildCard("主人，网络好像出了点问题，人家快哭了啦，快检查一下。", molestCard));
            } else {
                // ready is cleared before dispatch; the callback task's onFinish sets it back.
                ready = false;
                requestCard(new MolestCardSavingTask(this, callback, molestCard), task);
            }
        }

    }

    /**
     * Unlike loadCardOrFallback, this ignores isLast and tries the network whenever it is
     * available. It also leaves the stored last id untouched.
     */
    public void loadCardById(MolestCardCallback callback, MolestCard molestCard, long cardId, Object task) {
        if (callback == null) {
            throw new RuntimeException("CallBack 不能为空");
        }

        if (!NetworkUtil.isNetworkAvailable(AppState.getAppContext())) {
            callback.update(buildCard("主人，网络好像出了点问题，人家快哭了啦，快检查一下。", molestCard));
        } else {
            ready = false;
            loaderById = new OperationCardTask(new MolestCardRequestTask(this, callback, molestCard));
            loaderById.setId(cardId);
            loaderById.deliverResult(task);
        }
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean _ready) {
        ready = _ready;
    }

}
