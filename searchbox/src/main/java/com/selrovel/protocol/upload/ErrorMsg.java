/*
 * Defines the upload error statuses, each a numeric code with a readable reason. It keeps a
 * process-wide registry so that a code received as a plain int can be turned back into its status
 * object. Every constant adds itself to the shared map as it is constructed.
 */
package com.selrovel.protocol.upload;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public interface ErrorMsg {

    /**
     * The empty braces make each constant an instance of its own anonymous subclass, since EStatus
     * is abstract.
     */
    EStatus FILE_NOT_FOUND = new EStatus(40001, "File not found") {
    };
    EStatus FILE_SIZE_ZERO = new EStatus(40002, "File size zero") {
    };
    EStatus UPLOAD_PARAMETER_EMPTY = new EStatus(40003, "Upload parameter empty") {
    };

    EStatus UPLOAD_TIMEOUT = new EStatus(40005, "Upload timeout") {
    };

    EStatus LWP_NETWORK_ERROR = new EStatus(40006, "LWP protocol network error") {
    };

    EStatus UPLOAD_SERVER_ERROR = new EStatus(40007, "Upload server error") {
    };

    EStatus CHECKSUM_NOT_MATCH = new EStatus(40008, "File checksum not match") {
    };

    EStatus CLIENT_INTERRUPT = new EStatus(40009, "Client interrupt upload") {
    };

    EStatus FILE_READ_ERROR = new EStatus(40010, "File read error") {
    };

    EStatus UNSUPPORT_FILE_FORMAT = new EStatus(40011, "Unsupport file error") {
    };

    EStatus UNKNOWN_ERROR = new EStatus(40020, "Unknown error") {
    };

    public static abstract class EStatus {

        private static final Map<Integer, EStatus> ALL = new HashMap<Integer, EStatus>();

        /**
         * Returns null for a code that no constant uses, e.g. 40004. It also returns null before
         * the ErrorMsg constants have been initialized.
         */
        public static EStatus valueOf(final int code) {
            synchronized (ALL) {
                return ALL.get(code);
            }
        }

        private final int code;
        private final String reason;

        protected EStatus(final int code, final String reason) {
            synchronized (ALL) {
                this.code = code;
                this.reason = reason;
                // A later status built with the same code replaces the earlier entry.
                ALL.put(code, this);
            }
        }

        public int code() {
            return code;
        }

        public String reason() {
            return reason;
        }

        @Override
        public String toString() {
            // Only the code is printed, e.g. "40001" for FILE_NOT_FOUND.
            return String.valueOf(code);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            // Each constant has its own anonymous class, so two distinct constants never compare
            // equal, even with matching code and reason.
            if (o == null || getClass() != o.getClass()) return false;

            final EStatus status = (EStatus) o;

            return code == status.code && reason.equals(status.reason);

        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{code, reason});
        }
    }

}
