/*
 * Keeps, for each key, the list of recorded error codes in arrival order, duplicates included; the
 * degrade logic passes the host key here.
 */
package anetwork.channel.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

public class ErrorCodeRecorder {

    private static Map<String, List<Integer>> errorCodes = new HashMap<String, List<Integer>>();

    /**
     * 记录errorcode
     */
    public static synchronized void addErrorCode(String key, int errorCode) {
        // Blank keys are dropped, so no list is created for them.
        if(StringUtils.isBlank(key)) {
            return;
        }

        List<Integer> recordedErrorCodes = errorCodes.get(key);
        if(recordedErrorCodes == null) {
            recordedErrorCodes = new ArrayList<Integer>();
            errorCodes.put(key, recordedErrorCodes);
        }
        recordedErrorCodes.add(errorCode);
    }

    public static synchronized void removeErrorCodes(String key) {
        // Drops the whole history for the key at once.
        errorCodes.remove(key);
    }
}
