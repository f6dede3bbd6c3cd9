/*
 * Routes a push request to every command registered under its "cmd" header and answers through the
 * supplied callback. Commands live in a static map shared by all instances and keyed by command
 * name; register appends to a list, so one name can hold several commands. apply decodes the
 * payload, then submits one CommandTask per command to the I/O executor. Each command reports
 * through a shared CommandResultCallback, which wraps the result text in an OK response. Unknown
 * names get BAD_REQUEST at once, on the calling thread.
 */
package com.selrovel.protocol.push;

import com.selrovel.protocol.android.Receive;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;
import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.thread.TaskRunner;
import com.selrovel.protocol.thread.TaskRunner.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandHandler implements Receive<Request, Response> {

    TaskRunner ioExecutor;

    /**
     * Lists are created lazily by register, and nothing in this class removes entries.
     */
    private static Map<String, List<CommandHandler.Command>> commandMap = new HashMap<>();

    /**
     * Duplicates are kept: registering the same command twice under one key runs it twice per
     * request.
     */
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
        // A missing payload becomes the empty string; bytes are decoded with the platform default
        // charset.
        String param = msg.payload() != null ? new String(msg.payload()) : "";
        List<CommandHandler.Command> commands = commandMap.get(cmd);
        if (commands == null) {
            callback.apply(Response.response(msg, Constants.Status.BAD_REQUEST).build());
        } else {
            // One callback instance is shared by all commands of this request, so with two
            // commands registered the caller's callback receives two OK responses, one per result,
            // in whatever order the tasks finish.
            Callback<String> commandcb = new CommandResultCallback(this, msg, callback);
            for (final CommandHandler.Command command : commands) {
                ioExecutor.execute(new CommandTask(this, cmd, command, param, commandcb));
            }
        }
    }

    /**
     * Turns a command's string result into an OK response for the original request, with the text
     * encoded in the platform default charset as the payload.
     */
    static class CommandResultCallback implements Callback<String> {

        final CommandHandler handler;
        final Request request;
        final Callback callback;

        CommandResultCallback(CommandHandler handler, Request request, Callback callback) {
            this.handler = handler;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void apply(String result) {
            Response response = Response.response(request, Constants.Status.OK).build();
            response.payload(result.getBytes());
            callback.apply(response);
        }
    }

    /**
     * Wraps one command so each registered command runs as a separate executor task; cmd goes to the
     * Task constructor.
     */
    static class CommandTask extends Task {

        final CommandHandler handler;
        final CommandHandler.Command command;
        final String body;
        final Callback callback;

        CommandTask(CommandHandler handler, String cmd, CommandHandler.Command command, String body, Callback callback) {
            super(cmd);
            this.handler = handler;
            this.command = command;
            this.body = body;
            this.callback = callback;
        }

        @Override
        public void run() {
            command.doExecute(body, callback);
        }
    }
}
