/*
 * Handles device status pushes under the "devSts" key. On the context executor it converts the
 * model into a DeviceStatusImpl, posts it through EventPoster as a one-element list, and
 * acknowledges the push. The trace around onReceived ends once execute returns.
 */
package com.alibaba.wukong.im.push.handler;

import android.util.Log;

import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.DevStatusModel;
import com.alibaba.wukong.im.DeviceStatus;
import com.alibaba.wukong.im.TraceUtils;
import com.alibaba.wukong.im.TraceWrapper;
import com.alibaba.wukong.im.base.DeviceStatusImpl;
import com.alibaba.wukong.im.base.EventPoster;
import com.alibaba.wukong.im.context.IMContext;
import com.selrovel.service.dispatch.ReplyChannel;
import com.selrovel.service.dispatch.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Device status receiver
 */
public class DevStatusHandler extends ServiceHandler<DevStatusModel> {

    private static final String TAG = "DevStatusHandler";

    public DevStatusHandler() {
        super("devSts", DevStatusModel.class);
    }

    @Override
    public void onReceived(final DevStatusModel model, final ReplyChannel reply) {
        Log.v(TAG, "receive DevStatusModel");
        // A null model is dropped before any work is scheduled and is not acknowledged.
        if (model == null) {
            return;
        }

        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] DevStatus start");
            trace.infoWithTag("[Push] DevStatus  dev=" + model.deviceType + " status=" + model.status, reply != null ? reply.getMid() : "");

            IMContext.getInstance().getExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    DeviceStatusImpl impl = DeviceStatusImpl.fromModel(model);
                    // fromModel can yield null; then nothing is posted, but the ack below is still
                    // sent.
                    if (impl != null) {
                        List<DeviceStatus> deviceStatusList = new ArrayList<DeviceStatus>();
                        // The poster takes a list, so this single status is wrapped in one.
                        deviceStatusList.add(impl);
                        EventPoster.onDeviceStatusReceived(deviceStatusList);
                    }
                    AckUtils.ackSuccess(reply);
                }
            });
        } finally {
            TraceUtils.endTrace(trace);
        }
    }
}
