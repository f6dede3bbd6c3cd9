package com.selrovel.protocol.push;

import com.selrovel.protocol.lang.Callback;
import com.selrovel.protocol.thread.TaskRunner.Task2;

/**
 * Wraps one command so each registered command runs as a separate executor task; cmd goes to the
 * Task2 constructor.
 */
class CommandHandler$2 extends Task2 {

    final CommandHandler handler;
    final CommandHandler.Command command;
    final String body;
    final Callback callback;

    CommandHandler$2(CommandHandler handler, String cmd, CommandHandler.Command command, String body, Callback callback) {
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
