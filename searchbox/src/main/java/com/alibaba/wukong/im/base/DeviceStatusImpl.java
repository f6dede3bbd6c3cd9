/*
 * Read-only device status value built from a network model. fromModel copies the device type,
 * status kind, status code and time, and the getters return them unchanged.
 */
package com.alibaba.wukong.im.base;

import com.alibaba.wukong.idl.im.models.DevStatusModel;
import com.alibaba.wukong.im.DeviceStatus;
import com.alibaba.wukong.im.utils.Utils;

public class DeviceStatusImpl implements DeviceStatus {
    private static final long serialVersionUID = 3778273003330953974L;

    private int mDeviceType;

    private StatusType mType;

    private int mStatus;

    private long mTime;

    @Override
    public int deviceType() {
        return mDeviceType;
    }

    @Override
    public StatusType type() {
        return mType;
    }

    @Override
    public int status() {
        return mStatus;
    }

    @Override
    public long time() {
        return mTime;
    }

    /**
     * Returns null for a null model. Utils.intValue and longValue unwrap the model's boxed fields,
     * and the raw type number is mapped through StatusType.fromValue.
     */
    public static DeviceStatusImpl fromModel(DevStatusModel model) {
        if (model == null) {
            return null;
        } else {
            DeviceStatusImpl status = new DeviceStatusImpl();
            status.mDeviceType = Utils.intValue(model.deviceType);
            status.mType = StatusType.fromValue(Utils.intValue(model.type));
            status.mStatus = Utils.intValue(model.status);
            status.mTime = Utils.longValue(model.time);
            return status;
        }
    }
}
