/*
 * Central registry of ArtifactFetcher components, plus a process-wide running mode. init reads the
 * application's manifest meta-data once, collects entries whose key is "name:fetcherClass", and
 * creates each fetcher, creating the fetchers it depends on first. getArtifact then looks up a
 * fetcher by name and asks it for its artifact, and it may only be called after init has stored
 * the application context. Every public method that touches the registry or the mode is
 * synchronized on the class.
 */
package com.alibaba.doraemon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 组件注册中心：从应用 meta-data 中加载并注册 ArtifactFetcher
 */
public class Doraemon {

    public static final String build_version = "1.9.3";
    public static final int version = 1;

    public static int MODE_DEBUG = 1;
    public static int MODE_GRAY = 2;
    public static int MODE_RELEASE = 4;


    private static final Map<String, ArtifactFetcher> sArtifacts = new HashMap<String, ArtifactFetcher>();
    public static Context sContext = null;
    /**
     * Starts as release; only setRunningMode and the deprecated setDebugMode change it.
     */
    private static int sMode = MODE_RELEASE;


    @Deprecated
    public static synchronized void setDebugMode(boolean debug) {
        // false maps to MODE_RELEASE, so this setter can never select MODE_GRAY.
        if (debug) {
            sMode = MODE_DEBUG;
        } else {
            sMode = MODE_RELEASE;
        }
    }

    @Deprecated
    public static synchronized boolean getDebugMode() {
        return sMode == MODE_DEBUG;
    }

    /**
     * 设置运行模式，三种模式分别如下，初始值为{@link com.alibaba.doraemon.Doraemon#MODE_RELEASE}
     * <strong>MODE_DEBUG</strong>：调试模式，相当于之前的debugMode为true，填一些开发时使用的信息，打印等等
     * <strong>MODE_GRAY</strong>：灰度模式，移动灰度时填一些灰度信息转为release
     * <strong>MODE_RELEASE</strong>:运行模式，e.g：release版本
     *
     * @param mode
     * @see MODE_DEBUG
     * @see MODE_RELEASE
     * @see MODE_GRAY
     */
    public static synchronized void setRunningMode(int mode) {
        // Values other than the three modes are ignored and the previous mode stays.
        if (validateMode(mode)) {
            sMode = mode;
        }
    }

    /**
     * 获得当前运行模式
     */
    public static synchronized int getRunningMode() {
        return sMode;
    }

    private static boolean validateMode(int mode) {
        return mode == MODE_DEBUG || mode == MODE_GRAY || mode == MODE_RELEASE;
    }


    public static synchronized void registerArtifactFetcher(String name, ArtifactFetcher fetcher) {
        if (fetcher != null) {
            sArtifacts.put(name, fetcher);
        }
    }

    /**
     * Throws if init has not run; an unknown name returns null rather than throwing.
     */
    public static synchronized Object getArtifact(String name) {
        if (sContext == null) {
            throw new RuntimeException("please call Doraemon init method first");
        }
        ArtifactFetcher artifactFetcher = sArtifacts.get(name);
        if (artifactFetcher != null) {
            return artifactFetcher.getArtifact();
        } else {
            return null;
        }
    }


    public static synchronized void init(Context context) {
        if (context == null) {
            throw new NullPointerException("use null to init doraemon");
        }
        // Only the first call does any work; later calls are ignored even if the first found no
        // meta-data or failed. sContext is set before the meta-data is read, so getArtifact stops
        // throwing even when loading fails.
        if (sContext == null) {
            sContext = context.getApplicationContext();
            try {
                PackageManager pm = sContext.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES
                        | PackageManager.GET_META_DATA);
                if (appInfo.metaData == null) {
                    return;
                }
                Set<String> keys = appInfo.metaData.keySet();
                Map<String, MetaData> mds = new HashMap<String, MetaData>(30);
                for (String k : keys) {
                    // A key such as "db:x.y.DbFetcher" splits into name "db" and fetcher class
                    // "x.y.DbFetcher". Keys without exactly one colon, with an empty name, or
                    // whose class part lacks the library's package name are ignored, and the value
                    // holds semicolon-separated dependency names.
                    String[] s = k.split(":");
                    if (s.length == 2 && s[0].length() > 0) {
                        if (s[1].contains("com.alibaba.doraemon")) {
                            // For a duplicated name the first key met wins, and HashMap key order
                            // decides which one that is.
                            if (mds.get(s[0]) == null) {
                                MetaData md = new MetaData();
                                md.mName = s[0];
                                md.mFetcher = s[1];
                                String dependence = appInfo.metaData.getString(k);
                                if (!TextUtils.isEmpty(dependence)) {
                                    md.mDependencys = dependence.split(";");
                                }
                                mds.put(md.mName, md);
                            }
                        }
                    }
                }
                for (MetaData md : mds.values()) {
                    initComponent(md, mds);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }



    }

    /**
     * Depth-first: each listed dependency is created before the component that names it, and
     * mIsReg stops a shared dependency from being created twice.
     */
    private static void initComponent(MetaData md, Map<String, MetaData> mds) {
        if (!md.mIsReg) {
            try {
                if (md.mDependencys != null && md.mDependencys.length != 0) {
                    for (String dMD : md.mDependencys) {
                        MetaData dependence = mds.get(dMD);
                        if (dependence == null) {
                            // This exception is caught by the catch below, so a missing dependency
                            // only prints a trace and leaves this component unregistered.
                            throw new RuntimeException("can't found " + md.mName + "'s dependency: " + dMD);
                        }
                        if (!dependence.mIsReg) {
                            // If the dependency fails to load, the failure is swallowed in its own
                            // call and this component is still created.
                            initComponent(dependence, mds);
                        }
                    }
                }
                // The fetcher class needs an accessible no-argument constructor, and its init runs
                // before it is registered and marked.
                Class<?> c = Class.forName(md.mFetcher);
                ArtifactFetcher fetcher = (ArtifactFetcher) c.newInstance();
                fetcher.init(sContext);
                registerArtifactFetcher(md.mName, fetcher);
                md.mIsReg = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static Context getContext() {
        return sContext;
    }

    static class MetaData {
        public String mName;
        public String mFetcher;
        public String[] mDependencys;
        public boolean mIsReg = false;
    }
}
