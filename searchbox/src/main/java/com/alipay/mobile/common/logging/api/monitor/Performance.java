/*
 * Builds a monitor point from a subtype and three parameters, then writes it as one comma-joined
 * info line on the trace logger, tagged with the PerformanceID name.
 */
package com.alipay.mobile.common.logging.api.monitor;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * A monitor point, written to the trace log.
 */
public class Performance {

    public static class Builder {
        private String subType;
        private String param1;
        private String param2;
        private String param3;

        public Builder setSubType(String subType) {
            this.subType = subType;
            return this;
        }

        public Builder setParam1(String param1) {
            this.param1 = param1;
            return this;
        }

        public Builder setParam2(String param2) {
            this.param2 = param2;
            return this;
        }

        public Builder setParam3(String param3) {
            this.param3 = param3;
            return this;
        }

        /**
         * Fields that were never set appear as the text null, so setting only subType to a
         * produces a,null,null,null.
         */
        public void performance(PerformanceID id) {
            LoggerFactory.getTraceLogger().info(id.name(), subType + "," + param1 + "," + param2 + "," + param3);
        }
    }
}
