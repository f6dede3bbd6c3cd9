/*
 * Holds the single PushEventManager, created when this class is first used.
 */
package com.uc.searchbox.push;

/**
 * PushEventManager的单例持有类
 */
class PushEventManagerHolder {

    static PushEventManager manager = new PushEventManager();
}
