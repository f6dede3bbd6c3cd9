/*
 * Declares the update module's components to the framework: the UpdateServices and
 * ExternalDownloadManager services and one broadcast receiver. Each is described by class name and
 * added in the constructor through the BaseMetaInfo add methods.
 */
package com.alipay.android.phone.mobilecommon.update;

import com.alipay.android.phone.mobilecommon.update.download.ExternalDownloadManager;
import com.alipay.android.phone.mobilecommon.update.download.ExternalDownloadStatusReceiver;
import com.alipay.android.phone.mobilecommon.update.service.UpdateServices;
import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

/**
 * Update service metainfo
 */
public class MetaInfo extends BaseMetaInfo {

    public MetaInfo() {

        // service
        ServiceDescription desc = new ServiceDescription();
        // The implementation is named by a string, so renaming that class means changing this
        // literal; callers find the service by the UpdateServices interface name, as
        // BaseUpdateAgent does.
        desc.setClassName("com.alipay.android.phone.mobilecommon.update.UpdateServicesImpl");
        desc.setInterfaceClass(UpdateServices.class.getName());
        desc.setLazy(false);
        addService(desc);

        // service
        ServiceDescription extdownlaodDesc = new ServiceDescription();
        // The download manager is also given by its implementation's name as a string and
        // registered under the ExternalDownloadManager interface.
        extdownlaodDesc
                .setClassName("com.alipay.android.phone.mobilecommon.update.download.ExternalDownloadManagerImpl");
        extdownlaodDesc.setInterfaceClass(ExternalDownloadManager.class.getName());
        extdownlaodDesc.setLazy(false);

        addService(extdownlaodDesc);

        // broadcastReceiver
        BroadcastReceiverDescription logReceiver = new BroadcastReceiverDescription();
        logReceiver.setClassName(ExternalDownloadStatusReceiver.class.getName());
        logReceiver.setName("ExternalDownloadStatusReceiver");
        // ExternalDownloadStatusReceiver is registered for this one message code only.
        logReceiver.setMsgCode(new String[] { "com.alipay.android.EXT_DOWNLOAD_EVENT_FILTER" });
        addBroadcastReceiver(logReceiver);

    }
}
