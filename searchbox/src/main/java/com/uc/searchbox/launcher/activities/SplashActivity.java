/*
 * Shows a splash layout for one second, then opens MainActivity with a MAIN/LAUNCHER intent and
 * closes itself. If it is not the root of its task, it finishes at once and shows nothing. Back
 * presses are ignored while it waits.
 */
package com.uc.searchbox.launcher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.uc.searchbox.baselib.base.BaseActivity;
import com.uc.searchbox.baselib.utils.CommonHandler;
import com.uc.searchbox.baselib.utils.CommonHandler.MessageHandler;
import com.uc.searchbox.launcher.LayoutIds;
import com.uc.searchbox.launcher.main.MainActivity;

public class SplashActivity extends BaseActivity implements MessageHandler {
    private CommonHandler handler;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 is posted once from onCreate and replaces the splash with the main
                // screen.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When started on top of an existing task, it closes right away.
        if (isTaskRoot()) {
            setContentView(LayoutIds.activity_splash);
            handler = new CommonHandler(this);
            handler.sendEmptyMessageDelayed(0, 1000);
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // handler is null when onCreate finished early. Removing message 0 stops the main screen
        // from opening after the splash is gone.
        if (handler != null) {
            handler.removeMessages(0);
        }
        super.onDestroy();
    }
}
