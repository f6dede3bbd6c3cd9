package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The dimensions that a monitor point registers. create() creates an empty set, addDimension adds
 * one.
 */
public class DimensionSet {
    private final List<String> dimensions = new ArrayList<String>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public DimensionSet addDimension(String name) {
        dimensions.add(name);
        return this;
    }

    public List<String> getDimensions() {
        return dimensions;
    }
}
