/*
 * Holds the single SyncNetwork instance, created when this holder class first loads.
 */
package com.alibaba.wukong.sync;

class SyncNetworkHolder {
    static SyncNetwork instance = new SyncNetwork();
}
