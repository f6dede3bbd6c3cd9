/*
 * Parses a two-word conf command, applies the number to a Config field and a limiter rate, and
 * answers the callback once with done, unknown or a parse error.
 */
package com.selrovel.protocol.config;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.push.CommandHandler;
import com.selrovel.protocol.thread.TaskRunner;

/**
 * The "conf" command: "masterLimit N" or "slaverLimit N" sets a rate limit.
 */
public class ConfigCommandHandler implements CommandHandler.Command {
    final TaskRunner executor;

    public ConfigCommandHandler(TaskRunner executor) {
        this.executor = executor;
    }

    @Override
    public void doExecute(String body, Callback<String> callback) {
        // Runs of spaces split the words, so "masterLimit   20" gives two parts; a null body gives
        // none and falls through to unknown.
        String[] parts = body == null ? new String[0] : body.trim().split(" +");
        try {
            if (parts.length == 2 && "masterLimit".equals(parts[0])) {
                Config.rateLimitPerSecond = Integer.parseInt(parts[1]);
                Config.uploadLimiter.setRate(Config.rateLimitPerSecond);
            } else if (parts.length == 2 && "slaverLimit".equals(parts[0])) {
                Config.rateLimitBurst = Integer.parseInt(parts[1]);
                Config.downloadLimiter.setRate(Config.rateLimitBurst);
            } else {
                callback.apply("unknown conf command " + body);
                return;
            }
            callback.apply(body + " execute done");
        } catch (NumberFormatException e) {
            // A bad number, such as "masterLimit x", leaves Config unchanged because parseInt
            // fails before any assignment.
            callback.apply("conf command error " + e.getMessage());
        }
    }
}
