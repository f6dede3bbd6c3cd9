/*
 * Three module kinds, each with a fixed numeric id that getId returns.
 */
package com.alibaba.mtl.appmonitor.type;

public enum ModuleType {
    ALARM(65501), COUNTER(65502), STAT(65503);

    private final int id;

    ModuleType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
