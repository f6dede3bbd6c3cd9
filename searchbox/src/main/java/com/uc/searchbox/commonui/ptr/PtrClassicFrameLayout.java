package com.uc.searchbox.commonui.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * Pull-to-refresh with the library's text header. With an update-time key it remembers when a
 * refresh under that key last succeeded.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private PtrClassicDefaultHeader header;
    private String lastUpdateTimeKey;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    public void setLastUpdateTimeKey(String key) {
        lastUpdateTimeKey = key;
        header.setLastUpdateTimeKey(key);
    }

    /**
     * @return the time of the last successful refresh under the key, 0 when there was none
     */
    public long getLastUpdateTime() {
        return lastUpdateTimeKey == null ? 0 : getPrefs().getLong(lastUpdateTimeKey, 0);
    }

    @Override
    public void refreshComplete(int result) {
        if (result == 1 && lastUpdateTimeKey != null) {
            getPrefs().edit().putLong(lastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
        super.refreshComplete(result);
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences("ptr_last_update", Context.MODE_PRIVATE);
    }
}
