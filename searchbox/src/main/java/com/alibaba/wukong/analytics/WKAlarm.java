package com.alibaba.wukong.analytics;

import com.alibaba.wukong.idl.log.models.AlarmModel;

import java.util.Map;

/**
 * An alarm of an SDK module: its subtype, a description and details.
 */
public class WKAlarm {
    public String moduleName;
    public int subtype;
    public String desc;
    public Map<String, String> extra;

    AlarmModel convertToModel() {
        AlarmModel model = new AlarmModel();
        model.moduleName = moduleName;
        model.subtype = subtype;
        model.subtypeDesc = desc;
        model.reason = extra;
        return model;
    }
}
