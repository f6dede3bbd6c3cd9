/*
 * Holds the signed-in account in memory, mirrored in the login_session preferences. Each setter
 * updates its field and commits the key while holding the object's lock. getInstance creates the
 * single instance on its first call, loads the stored values and starts a SessionInitThread.
 * clearSessionInfo wipes both copies and broadcasts NOTIFY_CLEAR_SESSION to this app with the
 * sending process name. appendEventTrace keeps a separate trace in the userinfo preferences.
 */
package com.taobao.login4android.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.login4android.thread.LoginThreadHelper;

/**
 * The signed-in account of the app, kept in preferences so that it outlives the process. A
 * session is valid while it has a user id. Clearing it tells the other processes of the app.
 */
public class SessionManager {
    private static SessionManager instance;
    static BroadcastReceiver receiver;

    final Context mContext;
    private final SharedPreferences preferences;
    private String nick;
    private String userId;
    private String headPicLink;
    private String oneTimeToken;
    private String ssoToken;
    private String autoLoginToken;
    private String sid;
    private String ecode;

    private SessionManager(Context context) {
        mContext = context;
        preferences = context.getSharedPreferences("login_session", Context.MODE_PRIVATE);
        // Stored values are loaded here, so a saved user id makes the session valid straight away.
        initMemoryData();
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton pins no activity; the context
            // passed to later calls is ignored.
            instance = new SessionManager(context.getApplicationContext());
            new SessionInitThread(instance).start();
        }
        return instance;
    }

    synchronized void initMemoryData() {
        nick = preferences.getString("nick", null);
        userId = preferences.getString("userId", null);
        headPicLink = preferences.getString("headPicLink", null);
        oneTimeToken = preferences.getString("oneTimeToken", null);
        ssoToken = preferences.getString("ssoToken", null);
        autoLoginToken = preferences.getString("autoLoginToken", null);
        sid = preferences.getString("sid", null);
        ecode = preferences.getString("ecode", null);
    }

    synchronized void clearMemoryData() {
        nick = null;
        userId = null;
        headPicLink = null;
        oneTimeToken = null;
        ssoToken = null;
        autoLoginToken = null;
        sid = null;
        ecode = null;
    }

    public synchronized boolean checkSessionValid() {
        // Only the user id counts: an empty or missing one means no session, whatever tokens are
        // still held.
        return !TextUtils.isEmpty(userId);
    }

    public synchronized void onLoginSuccess(String userId, String nick, String headPicLink, String autoLoginToken) {
        this.userId = userId;
        this.nick = nick;
        this.headPicLink = headPicLink;
        this.autoLoginToken = autoLoginToken;
        // commit writes synchronously, so the stored copy is current when this returns; putString
        // with a null value removes that key.
        preferences.edit().putString("userId", userId).putString("nick", nick)
                .putString("headPicLink", headPicLink).putString("autoLoginToken", autoLoginToken).commit();
    }

    public synchronized void setSessionKeys(String sid, String ecode) {
        this.sid = sid;
        this.ecode = ecode;
        preferences.edit().putString("sid", sid).putString("ecode", ecode).commit();
    }

    public synchronized String getSid() {
        return sid;
    }

    public synchronized String getEcode() {
        return ecode;
    }

    public synchronized String getNick() {
        return nick;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getHeadPicLink() {
        return headPicLink;
    }

    public synchronized String getOneTimeToken() {
        return oneTimeToken;
    }

    public synchronized void setOneTimeToken(String token) {
        oneTimeToken = token;
        preferences.edit().putString("oneTimeToken", token).commit();
    }

    public synchronized void setSsoToken(String token) {
        ssoToken = token;
        preferences.edit().putString("ssoToken", token).commit();
    }

    public synchronized void clearAutoLoginInfo() {
        autoLoginToken = null;
        preferences.edit().remove("autoLoginToken").commit();
    }

    public void clearSessionInfo() {
        synchronized (this) {
            clearMemoryData();
            // clear drops every key in login_session, including the SSO token, which has no
            // clearing setter of its own.
            preferences.edit().clear().commit();
        }
        Intent intent = new Intent("NOTIFY_CLEAR_SESSION");
        // The process name travels with the broadcast, and setPackage keeps the broadcast inside
        // this app.
        intent.putExtra("PROCESS_NAME", LoginThreadHelper.getCurProcessName(mContext));
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * The trace is read back as the api referer of the next login request.
     */
    public void appendEventTrace(String event) {
        // The trace lives in the userinfo preferences, so clearSessionInfo leaves it alone. Each
        // call appends to its end, e.g. "a" and then "b" give "ab".
        SharedPreferences userInfo = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String trace = userInfo.getString("eventTrace", "");
        userInfo.edit().putString("eventTrace", trace + event).commit();
    }
}
