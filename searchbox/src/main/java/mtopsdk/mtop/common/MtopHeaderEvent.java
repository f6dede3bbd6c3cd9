/*
 * Holds a response's status code and header map, with each header name mapped to its list of
 * values; both fields are private and appear only through toString.
 */
package mtopsdk.mtop.common;

import java.util.List;
import java.util.Map;

public class MtopHeaderEvent extends MtopEvent {

    private int code;
    private Map<String, List<String>> header;

    public MtopHeaderEvent(int code, Map<String, List<String>> header) {
        this.code = code;
        this.header = header;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MtopHeaderEvent [");
        builder.append("code=").append(this.code);
        builder.append(", header=").append(this.header);
        builder.append("]");
        return builder.toString();
    }
}
