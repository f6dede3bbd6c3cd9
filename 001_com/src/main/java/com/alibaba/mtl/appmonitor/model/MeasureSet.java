package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The measures that a monitor point registers. jC() creates an empty set, bf adds a measure by
 * name.
 */
public class MeasureSet {
    private final List<Measure> measures = new ArrayList<Measure>();

    public static MeasureSet jC() {
        return new MeasureSet();
    }

    public MeasureSet bf(String name) {
        return a(new Measure(name));
    }

    public MeasureSet a(Measure measure) {
        measures.add(measure);
        return this;
    }

    public List<Measure> getMeasures() {
        return measures;
    }
}
