package com.taobao.updatecenter.hotpatch;

/**
 * Holder class for HotpatchManager singleton, make sure it is instantiated lazily
 */
class HotpatchManagerHolder {

    /**
     * Class initialization runs once, so every getInstance call shares this object.
     */
    static final HotpatchManager instance = new HotpatchManager();
}
