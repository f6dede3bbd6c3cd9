package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The dimensions that a monitor point registers. jx() creates an empty set, bd adds one.
 */
public class DimensionSet {
    private final List<String> dimensions = new ArrayList<String>();

    public static DimensionSet jx() {
        return new DimensionSet();
    }

    public DimensionSet bd(String name) {
        dimensions.add(name);
        return this;
    }

    public List<String> getDimensions() {
        return dimensions;
    }
}
