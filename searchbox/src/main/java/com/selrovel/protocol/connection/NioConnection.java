/*
 * Connection over a non-blocking SocketChannel whose readiness is signalled through selectionKey.
 * open creates the channel, hands the connection to the factory with release and starts connecting
 * to the address set by connect. setPending adds write interest so the selector signals when the
 * slot can be flushed, and each write removes that interest again. setSelectionKey must have been
 * called before setPending or write, because updateInterest does not check for a null key.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.Config;
import com.selrovel.protocol.ExtraHeaderProvider;
import com.selrovel.protocol.core.Message;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.util.Map;

/**
 * NIO连接
 *
 */
public class NioConnection extends BaseConnection {
    SocketChannel channel;
    SelectionKey selectionKey;
    boolean keepAlive = true;

    public NioConnection(ConnectionListener listener, ConnectionFactory factory,
                         ExtraHeaderProvider extraHeaderProvider, SessionInfo sessionStore,
                         Map<Integer, String> controlCodes, Map<String, Integer> nameToId, boolean keepAlive) {
        super(IoMode.NIO, listener, factory, extraHeaderProvider, sessionStore, controlCodes,nameToId);
        this.keepAlive = keepAlive;
    }

    @Override
    public void open() throws IOException {
        channel = SocketChannel.open();
        channel.configureBlocking(false);
        channel.socket().setSoTimeout(Config.readTimeout);
        factory.release(this);
        channel.connect(this.address);
    }

    @Override
    protected void close() throws IOException {
        this.channel.close();
    }

    @Override
    public void setPending(Message msg) throws LaterException, NotYetConnectedException {
        super.setPending(msg);
        updateInterest(selectionKey, SelectionKey.OP_WRITE, true);
    }

    /**
     * Adds or removes interest bits and returns true only when the ops changed. E.g. with ops
     * OP_READ (1), adding OP_WRITE (4): 1 & 4 is not 4, so the ops become 5 and true is returned.
     * Calling again changes nothing and returns false. A cancelled key gives false.
     */
    final boolean updateInterest(SelectionKey key, int interest, boolean register) {
        boolean isRegisterStatusChanged = false;
        try {
            int ins = key.interestOps();
            boolean needreg = register == ((ins & interest) == interest);
            if (isRegisterStatusChanged = !needreg) {
                key.interestOps(register ? (ins | interest) : (ins & ~interest));
            }
        } catch (CancelledKeyException e) {
            isRegisterStatusChanged = false;
        }
        return isRegisterStatusChanged;
    }

    @Override
    protected void write(ByteBuffer data) throws IOException {
        this.channel.write(data);
        updateInterest(selectionKey, SelectionKey.OP_WRITE, false);
    }

    public void setSelectionKey(SelectionKey selectionKey) {
        this.selectionKey = selectionKey;
    }

    @Override
    protected Socket socket() {
        return this.channel != null ? this.channel.socket() : null;
    }

    @Override
    public String toString() {
        return this.describe();
    }
}
