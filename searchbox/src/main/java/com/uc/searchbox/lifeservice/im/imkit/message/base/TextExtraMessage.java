package com.uc.searchbox.lifeservice.im.imkit.message.base;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Map;

/**
 * Old text message whose text is JSON: an action (1 order, 2 audio order, 3 pay, 4 reserve), the
 * shown content and the action's own fields under "ext".
 */
@Deprecated
public class TextExtraMessage implements Serializable {
    private int action;
    private String content;
    private Map<String, Object> ext;
    private transient Object exttaMessage;

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public Object getExttaMessage() {
        return exttaMessage;
    }

    /**
     * Reads the "ext" fields as the given kind; stays null when there are none.
     */
    public void initExtaMessage(Class<?> type) {
        if (ext != null) {
            Gson gson = new Gson();
            exttaMessage = gson.fromJson(gson.toJsonTree(ext), type);
        }
    }

    public static class OrderMessage implements Serializable {
        public String service_type;
        public String price;
        public String order_time;
        public String order_number;
    }

    public static class AudioOrderMessage implements Serializable {
        public String service_type;
        public String audio_address;
        public String audio_length;
        public String order_number;
    }

    public static class PayMessage implements Serializable {
        public String pay_message;
        public String order_number;
    }

    public static class ReserveMessage implements Serializable {
        public String reserveContent;
    }
}
