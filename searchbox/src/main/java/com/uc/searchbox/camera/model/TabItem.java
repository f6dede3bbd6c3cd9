/*
 * Holds one camera tab's label and the drawable resource ids of its disabled and enabled icons, as
 * CameraTabs builds and reads them.
 */
package com.uc.searchbox.camera.model;

public class TabItem {
    private String name;
    private int disableIconRes;
    private int enableIconRes;

    public TabItem(String name, int disableIconRes, int enableIconRes){
        this.name = name;
        this.disableIconRes = disableIconRes;
        this.enableIconRes = enableIconRes;
    }

    public String getName() {
        return name;
    }

    public int getDisableIconRes() {
        return disableIconRes;
    }

    public int getEnableIconRes() {
        return enableIconRes;
    }
}
