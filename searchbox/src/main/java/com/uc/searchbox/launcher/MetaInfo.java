/*
 * Declares the launcher's single micro-application, StartApplication, under a fixed ID, and names
 * the same class as the entry.
 */
package com.uc.searchbox.launcher;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.app.ApplicationDescription;

public class MetaInfo extends BaseMetaInfo {

    public MetaInfo() {
        //主应用，固定应用ID
        ApplicationDescription mainApplication = new ApplicationDescription();
        // The class name and the display name are both set to StartApplication's fully qualified
        // name, the same value later given to setEntry.
        mainApplication.setAppId("100000001");
        mainApplication.setClassName(StartApplication.class.getName());
        mainApplication.setName(StartApplication.class.getName());
        addApplication(mainApplication);

        setEntry(StartApplication.class.getName());
    }

}
