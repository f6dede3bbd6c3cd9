/*
 * Connects the push SDK to the app. init configures and registers once per process, and the
 * registration broadcasts upload or clear the device token. handleMessage turns each JSON message
 * into an in-app EventBus event, an event held until unlock, or a system notification. For a
 * notification it builds an Intent to the app's service with the message fields as extras and
 * wraps it in a PendingIntent whose request code and flags depend on the kind of message. It then
 * shows the notification with or without a downloaded image, and arrival and display are each
 * recorded asynchronously into PushMessageCache.
 */
package com.uc.searchbox.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wukong.auth.AuthService;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.taobao.agoo.TaobaoRegister;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.AsyncHandlerUtils;
import com.uc.searchbox.baselib.util2.CommonParams;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.baselib.util2.SystemUtils;
import com.uc.searchbox.commonui.util.DeviceTokenStore;
import com.uc.searchbox.commonui.util.DurationFormatter;
import com.uc.searchbox.commonui.util.NotificationHelper;
import com.uc.searchbox.event.PushEvent;
import com.uc.searchbox.prefs.CouponPrefs;

import de.greenrobot.event.EventBus;

import org.android.agoo.client.Mode;

public class PushNotifier {

    /**
     * Set only after configureAndRegister returns, inside the class lock; if configuration throws,
     * it stays false and the next init tries again.
     */
    private static boolean initialized = false;

    public static void init(Context context) {
        if (!initialized) {
            synchronized (PushNotifier.class) {
                if (!initialized) {
                    // The application context is used, so no activity context is handed to the
                    // SDK.
                    configureAndRegister(context.getApplicationContext());
                    initialized = true;
                }
            }
        }
    }

    /**
     * <p>Description: 初始化百川推送并注册</p>
     */
    private static void configureAndRegister(Context context) {
        // Log levels 0 and 1 turn on SDK debug output and any other level turns it off; the mode
        // set is the same in every case.
        switch (AppState.getLogLevel()) {
            case 0:
                TaobaoRegister.setAgooMode(context, Mode.TAOBAO);
                TaobaoRegister.setDebug(context, true, false);
                break;
            case 1:
                TaobaoRegister.setAgooMode(context, Mode.TAOBAO);
                TaobaoRegister.setDebug(context, true, false);
                break;
            default:
                TaobaoRegister.setAgooMode(context, Mode.TAOBAO);
                TaobaoRegister.setDebug(context, false, false);
                break;
        }

        String regId = TaobaoRegister.getRegistrationId(context);
        // With no registration id yet, notification icon, sound and vibration are set before the
        // first registration; the icon is looked up by the name "appicon" among drawables, which
        // gives 0 if it is absent.
        if (TextUtils.isEmpty(regId)) {
            String packageName = context.getPackageName();
            TaobaoRegister.setNotificationIcon(context, context.getResources().getIdentifier("appicon", "drawable", packageName));
            TaobaoRegister.setNotificationSound(context, true);
            TaobaoRegister.setNotificationVibrate(context, true);
            Logger.debug("PushClient", "start register taobao push");
            TaobaoRegister.register(context, "YOUR_APP_KEY", "YOUR_APP_SECRET", CommonParams.getChannel(context));
        } else {
            // 已有注册ID时再次调用一次注册
            TaobaoRegister.register(context, "YOUR_APP_KEY", "YOUR_APP_SECRET", CommonParams.getChannel(context));

            // 如果设备token存储失败，则上报一次
            if (!DeviceTokenStore.hasDeviceToken(context)) {
                // A registration id exists but no token has been saved, so the server upload is
                // repeated under the owner key "reg_push_token".
                String deviceToken = TaobaoRegister.getRegistrationId(context);
                Logger.debug("PushClient", "register push success, but last register device token to server failed, " + "register device token to server again");
                new DeviceTokenUploadTask(null, deviceToken).deliverResult("reg_push_token");
            } else {
                Logger.debug("PushClient", "push has been registered: " + TaobaoRegister.getRegistrationId(context));
            }
        }
    }

    /**
     * Handles the "registered" command. The saved token is cleared first, so it is saved again
     * only through the upload's own handling. Earlier tasks under the same owner key are cancelled
     * before a new upload starts.
     */
    static void onRegistered(Context context) {
        if (TaobaoRegister.isRegistered(context)) {
            // 注册成功，通过后台上传Token
            String deviceToken = TaobaoRegister.getRegistrationId(context);
            DeviceTokenStore.saveDeviceToken(context, null);
            Logger.debug("PushClient", "register push success, device token: " + deviceToken);
            Logger.debug("PushClient", "start register device token to our server");
            ThreadPoolManager.getInstance().cancelOwnerTasks("reg_push_token", true);
            new DeviceTokenUploadTask(null, deviceToken).deliverResult("reg_push_token");
        } else {
            Logger.debug("PushClient", "register push failed");
        }
    }

    /**
     * Handles "unregistered". When the SDK confirms it, pending uploads are cancelled and the
     * saved token is cleared, so the hasDeviceToken check in init can start a new upload.
     */
    static void onUnregistered(Context context) {
        if (!TaobaoRegister.isRegistered(context)) {
            Logger.debug("PushClient", "unRegistered push success");
            ThreadPoolManager.getInstance().cancelOwnerTasks("reg_push_token", true);
            DeviceTokenStore.saveDeviceToken(context, null);
        } else {
            Logger.debug("PushClient", "unRegistered push failed");
        }
    }

    /**
     * <p>Description: 处理Push消息</p>
     */
    public static void handleMessage(Context context, String messageBody) {
        // Arrival is counted before parsing, so a malformed body is still counted; any exception
        // below, from JSON or from number parsing, is caught and only logged.
        Logger.debug("PushClient", "parse notification message");
        StatsReportHelper.onEventWithLabel(context, "View_Notification", "到达");

        try {
            PushEvent event = new Gson().fromJson(messageBody, PushEvent.class);
            int channel = event.smPushChannel;
            String msgId = event.msgId;
            // The title, when present, is both the stats label and the "reportChildTag" extra;
            // otherwise both are empty.
            String childTag = "";
            if (!TextUtils.isEmpty(event.title)) {
                childTag = event.title;
            }
            // Arrival is recorded even for messages that are dropped below.
            AsyncHandlerUtils.post(new PushArrivedRecorder(channel, msgId));
            // 过期的推送，直接抛弃
            if (event.expireTime > 0 && System.currentTimeMillis() >= event.expireTime * 1000L) {
                return;
            }
            // A positive entityId marks a business message, which needs a logged-in account; the
            // receive event is still reported.
            if (event.entityId > 0 && !isLogin()) {
                // 账号未登录情况下，不展示业务消息
                StatsReportHelper.onEventWithLabel(context, "View_Receive_New_Push", childTag);
                return;
            }
            // While the screen is off or locked, only local pushes are held back; other messages
            // go on and are shown at once.
            if (!SystemUtils.isScreenOn(context) || SystemUtils.isKeyguardLocked(context)) {
                if (PushEventManager.isLocalPush(event.local)) {
                    // 屏幕关闭或锁屏时，本地消息先保存起来，等待解锁后显示
                    PushEventManager.getInstance().addPendingEvent(event);
                    return;
                }
            }
            // Computed before the branches because createPendingIntent uses it as the request code
            // for ordinary messages.
            int newDayPushBelongsTo = getNotificationId(event);

            if (event.entityId > 0) {
                // Business messages go to in-app handling through EventBus when inApp is 1 or the
                // pushEnabled setting is on; otherwise they fall through to a system notification.
                if (event.inApp == 1 || PushSettings.getInstance().isPushEnabled()) {
                    // 业务类消息交由应用内处理
                    postEvent(event);
                    return;
                }
            } else if ("shenquan".equals(event.smType)) {
                if (!CouponPrefs.isCouponRemindOn(context)) {
                    // 优惠券开关关闭，不展示优惠券消息
                    return;
                }
                // smTime is in seconds, so delta is the age in ms. A coupon sent 30 minutes ago
                // gives 1,800,000, which is under the 3,600,000 limit, and its text is replaced by
                // the formatted elapsed time.
                long delta = System.currentTimeMillis() - event.smTime * 1000L;
                if (delta < 60 * 60 * 1000) {
                    event.text = DurationFormatter.formatElapsed(context, delta);
                    if (SystemUtils.isAppInForeground(context)) {
                        // 前台直接显示
                        postEvent(event);
                        return;
                    }
                    // 1小时以内，在app后台展示
                } else {
                    // 超过1小时不展示
                    return;
                }
            }

            // 将服务端下发的数据转换成Intent
            Intent intent = buildIntent(context, event.url, event.msgId, event.smPushChannel, childTag, event.id, event.type, event.card_name);
            // The request code and flags depend on the kind of message; see createPendingIntent.
            PendingIntent pendingIntent = createPendingIntent(context, event.entityId, event.smType, newDayPushBelongsTo, intent);
            showNotification(context, event, pendingIntent);

            if (event.entityId > 0) {
                // A new PushEvent built from the message's display fields is kept, which feeds
                // getShownEventCount and getLastShownEvent.
                PushEventManager.getInstance().addShownEvent(new PushEvent(event.smType, event.url, event.text, event.ticker, event.title, event.strength, event.img));
            }
            StatsReportHelper.onEventWithLabel(context, "View_Receive_New_Push", childTag);
        } catch (Exception e) {
            Logger.error("PushClient", "push message is invalid json format");
        }
    }

    private static int getNotificationId(PushEvent event) {
        // msgId must parse as a long; ids above Integer.MAX_VALUE are folded with Long.hashCode,
        // so 4294967296 (2^32) gives 1, and smaller ids are parsed directly. A non-numeric id
        // throws NumberFormatException, which handleMessage catches.
        int newDayPushBelongsTo = (Long.valueOf(event.msgId) > Integer.MAX_VALUE) ? Long.valueOf(event.msgId).hashCode() : Integer.parseInt(event.msgId);
        return newDayPushBelongsTo;
    }

    private static Intent buildIntent(Context context, String actionUrl, String msgId, int pushChannel, String childTag,int id,int type, String card_name) {
        // Targets the service class from AppState. The message fields go into a "pushExtra" bundle
        // and the title into "reportChildTag". If the URL parses, it becomes the intent data.
        Intent intent = new Intent(context, AppState.getServiceClass());
        Bundle extras = new Bundle();
        extras.putCharSequence("msgId", msgId);
        extras.putInt("smPushChannel", pushChannel);
        extras.putInt("id", id);
        extras.putInt("type", type);
        extras.putString("cardName", card_name);
        intent.putExtra("pushExtra", extras);
        
        if (!TextUtils.isEmpty(actionUrl)) {
            try {
                intent.setData(Uri.parse(actionUrl));
            } catch (Exception e) {
                Logger.error("PushClient", "push url is invalid: " + actionUrl);
            }
        }
        Logger.debug("PushClient", "show push notification");
        intent.putExtra("reportChildTag", childTag);
        return intent;
    }

    private static void recordShown(int pushChannel, String msgId) {
        // Display is recorded asynchronously, just as PushArrivedRecorder records arrival.
        AsyncHandlerUtils.post(new PushShownRecorder(pushChannel, msgId));
    }

    private static void showNotification(Context context, PushEvent event, PendingIntent pendingIntent) {
        // A business notification reuses the first id stored for its entity, so a later message
        // for the same entity replaces it. Without a stored id the message's own id is used and
        // then stored.
        if (event.entityId > 0) {
            // 业务通知
            PushEventManager.getInstance().setLastEvent(event);
            int notificationId = PushEventManager.getInstance().getNotificationIdFor(event.entityId);
            if (!TextUtils.isEmpty(event.img)) {
                showImageNotification(context, event, pendingIntent, notificationId == -1 ? getNotificationId(event) : notificationId);
            } else {
                NotificationHelper.showNotification(context, 0, event.ticker, event.title, event.text, pendingIntent, notificationId != -1 ? notificationId : getNotificationId(event));
            }
            PushEventManager.getInstance().putNotificationId(event.entityId, getNotificationId(event));
        } else if ("shenquan".equals(event.smType)) {
            // 优惠券通知
            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Coupons always use notification id 1 and the default notification sound, so each new
            // coupon replaces the one before.
            NotificationHelper.showNotificationWithSound(context, 0, event.ticker, event.title, event.text, pendingIntent, 1, ringtoneUri);
        } else {
            // 其它通知
            if (!TextUtils.isEmpty(event.img)) {
                showImageNotification(context, event, pendingIntent, getNotificationId(event));
            } else {
                NotificationHelper.showNotification(context, 0, event.ticker, event.title, event.text, pendingIntent, getNotificationId(event));
            }
        }
        // Display is recorded here even when the image is still loading and PushImageLoadListener
        // posts the notification later.
        recordShown(event.smPushChannel, event.msgId);
    }
    
    private static void showImageNotification(Context context, PushEvent event, PendingIntent pendingIntent, int notificationId) {
        // The image is loaded at the notification left-icon size in both dimensions, stretched
        // exactly and decoded as ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        ImageSize imageRect = new ImageSize(context.getResources().getDimensionPixelOffset(R.dimen.common_notification_left_icon_size), context.getResources().getDimensionPixelOffset(R.dimen.common_notification_left_icon_size));
        ImageLoader.getInstance().loadImage(event.img, imageRect, options,
                new PushImageLoadListener(event, pendingIntent, notificationId));
    }

    /**
     * 将存储的Push消息直接显示
     * @param event
     */
    public static void showStoredEvent(PushEvent event) {
        // Used for events held while locked. The event's id takes the place of msgId and of the
        // request code, and its title is the child tag. The login and settings checks of
        // handleMessage are not repeated, and getPendingEvents has already removed expired events.
        Intent intent = buildIntent(AppState.getAppContext(), event.getUrl(), String.valueOf(event.getId()), event.getPushChannel(), event.getTitle(), event.id, event.type, event.card_name);
        PendingIntent pendingIntent = createPendingIntent(AppState.getAppContext(), event.getEntityId(), event.getPushType(), Integer.valueOf(event.getId()), intent);
        showNotification(AppState.getAppContext(), event, pendingIntent);
    }
    
    private static boolean isLogin() {
        return AuthService.getInstance().isLogin();
    }
    
    private static PendingIntent createPendingIntent(Context context, int entityId, String smType, int newDayPushBelongsTo, Intent intent) {
        // Business messages use the entity id with FLAG_UPDATE_CURRENT, so each entity's
        // PendingIntent is updated with the newest extras. Coupons all share request code 1, and
        // other messages use their own code with FLAG_ONE_SHOT.
        if (entityId > 0) {
            return PendingIntent.getActivity(context, entityId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else if ("shenquan".equals(smType)) {
            // 优惠券的pendingIntent每次都用同一个id，达到替换效果
            return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // 其它类型的推送使用各自的id
            return PendingIntent.getActivity(context, newDayPushBelongsTo, intent, PendingIntent.FLAG_ONE_SHOT);
        }
    }
    
    public static void postEvent(PushEvent event) {
        // The event is posted even if null; only an event with a positive entityId becomes the
        // last event.
        EventBus.getDefault().post(event);
        if (event != null && event.entityId > 0) {
            PushEventManager.getInstance().setLastEvent(event);
        }
    }
}
