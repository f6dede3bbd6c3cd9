/*
 * Process-wide push state shared by PushNotifier and UserPresentReceiver: events held back while
 * the screen is off or locked, the first notification id used for each entity id, the business
 * events shown, the latest event and a card. Each collection is created on its first write, so the
 * readers handle null. Creating the pending list also registers the unlock receiver, which later
 * reads the list through getPendingEvents and then calls clearPendingEvents.
 */
package com.uc.searchbox.push;

import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.commonui.util.NotificationHelper;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.event.PushEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PushEventManager {

    // 锁屏时缓存推送消息，待用户解锁后展现
    private List<PushEvent> pendingEvents;
    
    // 保存通知ID与entityId的对应关系
    private HashMap<Integer, Integer> notificationIds;
    
    // 保存展示的业务消息
    private List<PushEvent> shownEvents;
    
    // 最新的通知消息
    private PushEvent lastEvent;
    
    // 存储业务消息卡片
    private ICard card;
    
    /**
     * Package-private, so the single instance comes from PushEventManagerHolder through
     * getInstance.
     */
    PushEventManager() {
        
    }
    
    public static PushEventManager getInstance() {
        return PushEventManagerHolder.manager;
    }
    
    public static boolean isLocalPush(int local) {
        // Only the value 1 marks a local push.
        return 1 == local;
    }
    
    public void addPendingEvent(PushEvent event) {
        // The receiver is registered only when the list is created, which is the first pending
        // event after a clear.
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<PushEvent>();
            // 注册解锁广播
            PushReceiverRegistry.registerReceiver();
        }
        pendingEvents.add(event);
    }
    
    public void putNotificationId(int entityId, int notificationId) {
        if (notificationIds == null) {
            // 缓存entityId对应的通知ID
            notificationIds = new HashMap<Integer, Integer>();
        }
        // The first notification id stored for an entity wins; later ids for that entity are
        // ignored until cancelAllNotifications empties the map.
        if (!notificationIds.containsKey(entityId)) {
            notificationIds.put(entityId, notificationId);
        }
    }
    
    public void addShownEvent(PushEvent event) {
        if (shownEvents == null) {
            // 缓存显示的Event
            shownEvents = new ArrayList<PushEvent>();
        }
        shownEvents.add(event);
    }
    
    public int getShownEventCount() {
        return shownEvents == null ? 0 : shownEvents.size();
    }
    
    /**
     * <p>Description: 获取最后一个显示的消息</p>
     * @return 最后一个显示的消息
     */
    public PushEvent getLastShownEvent() {
        if (shownEvents != null && shownEvents.size() > 0) {
            return shownEvents.get(shownEvents.size() - 1);
        }
        return null;
    }
    
    public int getNotificationIdFor(int entityId) {
        // -1 means no id is stored for the entity; PushNotifier tests for it.
        return notificationIds == null || !notificationIds.containsKey(entityId) ? -1 : notificationIds.get(entityId);
    }
    
    public void cancelAllNotifications() {
        if (notificationIds != null) {
            // Entries are removed through the iterator, so deleting while iterating doesn't throw;
            // each stored notification is cancelled before its entry goes.
            Iterator<Integer> it = notificationIds.keySet().iterator();
            int notificationId;
            while (it.hasNext()) {
                notificationId = notificationIds.get(it.next());
                NotificationHelper.cancelNotification(AppState.getAppContext(), notificationId);
                it.remove();
            }
        }
        if (shownEvents != null) {
            shownEvents.clear();
        }
    }
    
    /**
     * Null when nothing has been queued since the last clear; otherwise expired events are removed
     * first.
     */
    public List<PushEvent> getPendingEvents() {
        if (pendingEvents != null) {
            // 清除已经失效的Push消息
            removeExpiredEvents();
        }
        return pendingEvents;
    }
    
    private void removeExpiredEvents() {
        Iterator<PushEvent> it = pendingEvents.iterator();
        PushEvent event;
        long currentTime = System.currentTimeMillis();
        while (it.hasNext()) {
            event = it.next();
            // expireTime is in seconds, and 0 or less means it never expires; expireTime 1000 is
            // removed once the clock reaches 1,000,000 ms.
            if (event.expireTime > 0 && event.expireTime * 1000L <= currentTime) {
                it.remove();
            }
        }
    }
    
    public void clearPendingEvents() {
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
        // The list is set to null as well as cleared, so the next addPendingEvent creates it again
        // and registers the unlock receiver again.
        pendingEvents = null;
    }
    
    public void setLastEvent(PushEvent event) {
        lastEvent = event;
    }
    
    public PushEvent getLastEvent() {
        return lastEvent;
    }
    
    public void setCard(ICard card) {
        this.card = card;
    }
    
    public ICard getCard() {
        return card;
    }
}
