/*
 * Stand-in for the mobile framework's launcher agent (com.alipay.mobile.framework), the host program
 * that loads bundles, which can't be had: its bundle store keeps the bundles named by replaced
 * files, and exit does nothing.
 */
package com.alipay.mobile.framework;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();
    private final BundleContext bundleContext = new BundleContext();
    private final MicroApplicationContext microApplicationContext = new MicroApplicationContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public BundleContext getBundleContext() {
        return bundleContext;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }

    public static class BundleContext {
        private final Map<String, String> bundles = new HashMap<String, String>();

        public synchronized boolean updateBundles(List<String> paths, List<String> removed, Set<String> updatedNames) {
            for (String path : paths) {
                File file = new File(path);
                if (file.isFile()) {
                    String name = file.getName().replaceFirst("\\.[^.]*$", "");
                    bundles.put(name, path);
                    updatedNames.add(name);
                }
            }
            return !updatedNames.isEmpty();
        }

        public synchronized void revertBundles(List<String> names) {
            bundles.keySet().removeAll(names);
        }
    }

    public static class MicroApplicationContext {

        public void exit() {
        }
    }
}
