package com.selrovel.protocol.push;

import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.thread.TaskRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandHandler implements Receive<Request, Response> {

    TaskRunner ioExecutor;

    /**
     * Static map shared by every handler instance. One key can hold several commands, and all of
     * them run.
     */
    private static Map<String, List<CommandHandler.Command>> commandMap = new HashMap<>();

    public static void register(String key, CommandHandler.Command command) {
        List<CommandHandler.Command> list = commandMap.get(key);
        if (list == null) {
            list = new ArrayList<>();
            commandMap.put(key, list);
        }
        list.add(command);
    }

    /**
     * A command run for a "/push/lwp" push; the callback takes its result text.
     */
    public interface Command {
        void doExecute(String body, Callback<String> callback);
    }

    public CommandHandler(TaskRunner ioExecutor) {
        this.ioExecutor = ioExecutor;
    }

    @Override
    public void apply(final Request msg, final Callback<Response> callback) {
        String cmd = msg.header("cmd");
        // A null payload becomes an empty string; bytes are decoded with the platform default
        // charset.
        String param = msg.payload() != null ? new String(msg.payload()) : "";
        List<CommandHandler.Command> commands = commandMap.get(cmd);
        // A cmd with no registered commands is answered with BAD_REQUEST and runs nothing.
        if (commands == null) {
            callback.apply(Response.response(msg, Constants.Status.BAD_REQUEST).build());
        } else {
            Callback<String> commandcb = new CommandHandler$1(this, msg, callback);
            // Each command gets its own executor task but the same callback, so one request can be
            // answered once per command.
            for (final CommandHandler.Command command : commands) {
                ioExecutor.execute(new CommandHandler$2(this, cmd, command, param, commandcb));
            }
        }
    }
}
