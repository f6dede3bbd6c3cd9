/*
 * Turns trace records into maps and hands them to an optional trace log class found by reflection
 * at run time. commitTrace checks that a record has a URL, copies its request and response fields
 * into a map and calls writeTrace, which invokes the reflected static write method. getParamsMap
 * invokes a second reflected method for a parameter map. Both look the class up lazily on first
 * use; when the class or a method is missing, they do nothing or return null. The predicate
 * helpers read TraceConfig to decide whether a record or host is traced.
 */
package anetwork.channel.trace;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog$LogEnable;

public final class TraceUtils {
    private static Method writeMethod = null;
    private static Method paramsMethod = null;
    private static boolean isFirst = true;
    /**
     * Shared TraceConfig singleton read by isTraceable and isWhitelisted.
     */
    private static TraceConfig config = TraceConfig.getInstance();

    private TraceUtils() {
    }

    public static boolean isValidRecord(TraceRecord record) {
        return record != null && StringUtils.isNotBlank(record.url);
    }

    public static boolean isTraceable(TraceRecord record) {
        // A record is traceable only when tracing is globally on and the record is marked as
        // matching a host.
        return config.isTraceEnabled() && record != null && record.isMatchHost;
    }

    public static boolean isWhitelisted(String host) {
        // Whitelisting must be enabled and the host must be in the included set, compared in lower
        // case.
        return config.isWhitelistEnabled() && config.isHostIncluded(host);
    }

    public static void commitTrace(TraceRecord record) {
        if (TBSdkLog.isLogEnable(TBSdkLog$LogEnable.DebugEnable)) {
            TBSdkLog.d("ANet.TraceUtils", "[TraceRecord] --- " + "  " + record);
        }
        if (isValidRecord(record)) {
            Map<String, Object> value = new HashMap<String, Object>();
            value.put("url", record.url);
            value.put("requestHeaders", record.requestHeaders);
            value.put("requestBody", record.requestBody);
            value.put("responseCode", record.statusCode);
            value.put("responseHeaders", record.responseHeaders);
            value.put("responseBody", record.responseBody);
            writeTrace("MTOP", value);
        }
    }

    public static void writeTrace(String eventId, Map<String, Object> value) {
        // Lookup happens only while isFirst is true; after one attempt, a missing class leaves
        // writeMethod null and later calls skip reflection.
        if (isFirst && writeMethod == null) {
            loadTraceLogMethods();
        }
        if (writeMethod != null) {
            try {
                // The null target is there because write is invoked as a static method. Reflection
                // failures and exceptions thrown inside write are logged, not rethrown.
                writeMethod.invoke(null, eventId, value);
            } catch (Throwable e) {
                TBSdkLog.w("ANet.TraceUtils", "invoke write(String,Map<String,Object>) error --" + e.toString());
            }
        }
    }

    public static Map<String, String> getParamsMap() {
        if (isFirst && paramsMethod == null) {
            loadTraceLogMethods();
        }
        if (paramsMethod != null) {
            try {
                // Returns null when the method could not be resolved or its invocation fails.
                return (Map<String, String>) paramsMethod.invoke(null, (Object[]) null);
            } catch (Throwable e) {
                TBSdkLog.w("ANet.TraceUtils", "invoke getEagleEyeParamsMap() error --" + e.toString());
            }
        }
        return null;
    }

    // Resolves the optional TraceLog methods via reflection; only attempted once.
    private static void loadTraceLogMethods() {
        ClassLoader loader = TraceUtils.class.getClassLoader();
        String className = "com.taobao.tao.log.trace.TraceLog";
        String writeMethodName = "write";
        String eagleEyeParamsMapMethodName = "getEagleEyeParamsMap";
        try {
            Class clazz = loader.loadClass(className);
            if (clazz != null) {
                writeMethod = clazz.getDeclaredMethod(writeMethodName, new Class[]{String.class, Map.class});
                // If the class lacks write, getDeclaredMethod throws before paramsMethod is set,
                // so neither method is available.
                paramsMethod = clazz.getDeclaredMethod(eagleEyeParamsMapMethodName, new Class[]{});
            }
        } catch (ClassNotFoundException e) {
            TBSdkLog.w("ANet.TraceUtils", "[getTraceLogMethod]  can't load class [" + className + "]");
        } catch (NoSuchMethodException e) {
            TBSdkLog.w("ANet.TraceUtils", "[getTraceLogMethod]  can't get method ." + e);
        } catch (Throwable e) {
        }
        // Cleared whatever the outcome, so a failed lookup is not retried.
        isFirst = false;
    }
}
