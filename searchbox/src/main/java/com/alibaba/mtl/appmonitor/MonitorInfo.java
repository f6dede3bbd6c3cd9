/*
 * Holder for a module and monitor point, an enabled flag, and their dimension and measure sets; it
 * has no behavior.
 */
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

class MonitorInfo {
    public String module;
    public String monitorPoint;
    public boolean enabled;
    public DimensionSet dimensionSet;
    public MeasureSet measureSet;
}
