/*
 * Starts the IM layer and blocks service access until that start completes. Under the class lock,
 * launch runs the version registration and the auth, database, context and push setup. It then
 * registers the statistics events and records the launch count and duration. Only after all that
 * does it mark the engine initialized, and getIMService throws until that flag is set. The other
 * static methods pass settings and listeners to other components without checking the flag.
 */
package com.alibaba.wukong.im;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.bee.DBManager;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.base.AuthStatusReceiver;
import com.alibaba.wukong.im.base.EventPoster;
import com.alibaba.wukong.im.context.IMContext;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.push.IMPush;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class IMEngine {
    private static final String TAG = "IMEngine";
    private static boolean mInitialized = false;

    public static <T> T getIMService(Class<T> clazz) {
        verify();
        return IMModule.getInstance().getService(clazz);
    }

    public static synchronized void launch(Context context) {
        if(!mInitialized) {
            // uptimeMillis is monotonic, so wall-clock changes do not affect the Launch duration
            // recorded below.
            long curtime = SystemClock.uptimeMillis();

            WKManager.setVersion("im", 19);

            AuthService.getInstance().init(context);

            DBManager.getInstance().init(context);
            // Called right after init, so encryption is off before any later step in launch runs.
            DBManager.getInstance().setCryptEnabled(false);

            IMContext.getInstance().init(context);

            new IMPush();
            new SyncListenerRegistrar();
            new AuthStatusReceiver(context);

            TraceUtils.info("[TAG] IMEngine", "IM init");

            initStatistics();
            StatisticsTools.commitCountEvent("Launch", 1.0);
            StatisticsTools.commitDuration("Launch", SystemClock.uptimeMillis() - curtime);

            // Set last, so if any step above throws, the flag stays false and a later launch call
            // reruns every step.
            mInitialized = true;
        }
    }

    /**
     * Registers each event name once. Events with only totalTime are registered with a single
     * name, and the others with two string sets. ListMsg, ListConv and ListGroup share the same
     * two set objects.
     */
    private static void initStatistics() {
        Set<String> dimension = null, measure = null;
        StatisticsTools.register("Launch", "totalTime");
        StatisticsTools.register("ReceiveReconnect", "totalTime");

        dimension = new HashSet<String>();
        dimension.add("totalTime");
        measure = new HashSet<String>();
        measure.add("msgType");
        StatisticsTools.register("SendMsg", measure, dimension);
        StatisticsTools.register("ForwardMsg", "totalTime");
        StatisticsTools.register("ListMsgReceiver", "totalTime");

        dimension = new HashSet<String>();
        dimension.add("uploadType");
        measure = new HashSet<String>();
        measure.add("totalTime");
        StatisticsTools.register("Upload", dimension, measure);

        measure = new HashSet<String>();
        measure.add("dataSource");
        dimension = new HashSet<String>();
        dimension.add("totalTime");
        StatisticsTools.register("ListMsg", measure, dimension);
        StatisticsTools.register("ListConv", measure, dimension);
        StatisticsTools.register("ListGroup", measure, dimension);
        StatisticsTools.register("ListMember", "totalTime");
    }

    private static void verify(){
        // Makes getIMService fail with a clear message when launch has not completed.
        if(!mInitialized){
            throw new RuntimeException("please call IMEngine.launch method first");
        }
    }

    /**
     * Does not call verify, so it can run before launch; the same holds for the setters and
     * listener methods below.
     */
    public static void setThreadPool(Executor executor){
        IMContext.getInstance().setExecutor(executor);
    }

    public static void setUserAvailable(boolean enable) {
        IMConstants.USER_AVAILABLE = enable;
    }

    public static void registerListener(IMListener listener) {
        EventPoster.registerIMListener(listener);
    }

    public static void unregisterListener(IMListener listener) {
        EventPoster.unregisterIMListener(listener);
    }
}
