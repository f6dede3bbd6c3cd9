/*
 * Process-wide singleton that holds two flags for the update flow.
 */
package com.uc.searchbox.update;

/**
 * 管理更新过程中的状态。
 */
public class UpdateState {
    private boolean updated = false;
    private boolean checked = false;
    private static UpdateState instance = new UpdateState();

    private UpdateState() {

    }

    public static UpdateState getInstance() {
        return instance;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    /**
     * Reading the updated flag also marks the state as checked, so isChecked returns true after
     * the first isUpdated call.
     */
    public boolean isUpdated() {
        setChecked(true);
        return updated;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
