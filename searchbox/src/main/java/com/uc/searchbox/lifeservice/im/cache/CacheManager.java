/*
 * Gives out the one shared instance of each IM cache by reflectively calling that class's private
 * static newInstance method. It clears the caches either all together or only the chat-related
 * ones. Repeated calls return the instance held in that class's static field, or null if the
 * reflective call fails.
 */
package com.uc.searchbox.lifeservice.im.cache;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CacheManager {

    public static UserCache getUserCache() {
        return (UserCache)createInstance(UserCache.class);
    }

    public static ServiceProviderCache getServiceProviderCache() {
        return (ServiceProviderCache)createInstance(ServiceProviderCache.class);
    }

    public static ChatMessageCache getChatMessageCache() {
        return (ChatMessageCache)createInstance(ChatMessageCache.class);
    }

    public static void clear() {
        getChatMessageCache().clear();
        getUserCache().clear();
        getServiceProviderCache().clear();
    }

    /**
     * Skips UserCache, so cached users survive while messages, counters, system sessions and
     * provider entries are dropped.
     */
    public static void clearChatCaches() {
        getChatMessageCache().clear();
        getServiceProviderCache().clear();
    }

    // Calls the private static singleton accessor of the given cache class
    private static Object createInstance(Class cls) {
        try {
            Method method = cls.getDeclaredMethod("newInstance");
            method.setAccessible(true); // Make the method callable
            // newInstance is static, so the receiver passed to invoke is ignored.
            return method.invoke(cls);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
