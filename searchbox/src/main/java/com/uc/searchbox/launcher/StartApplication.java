/*
 * Entry micro-application whose only work is opening MainActivity through the micro-application
 * context, when created and again on each restart; its other lifecycle hooks do nothing.
 */
package com.uc.searchbox.launcher;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.uc.searchbox.launcher.main.MainActivity;

public class StartApplication extends ActivityApplication {

    /**
     * The intent is built on the application context, and the micro-application context starts it
     * on behalf of this application.
     */
    private void startMainActivity() {
        MicroApplicationContext microApplicationContext = getMicroApplicationContext();
        Application context = microApplicationContext.getApplicationContext();
        Intent intent = new Intent(context, MainActivity.class);
        microApplicationContext.startActivity(this, intent);
    }

    /**
     * Returns null instead of a class name.
     */
    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        //启动业务主页
        startMainActivity();
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    protected void onRestart(Bundle bundle) {
        startMainActivity();
    }



    @Override
    protected void onStart() {
    }

    @Override
    protected void onStop() {
    }


}
