/*
 * Runs on the TaskRunner given to LogReporter.setSender and sends one error report as a single UDP
 * datagram. It resolves the collector address, frames the JSON bytes with LogReporter.buildPacket
 * and sends them to LogReporter.logPort. A missing address skips the send, and any error is
 * logged, not thrown.
 */
package com.selrovel.protocol.log;

import android.net.TrafficStats;
import android.os.Build;

import com.selrovel.protocol.thread.TaskRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class UdpSendTask extends TaskRunner.Task {

    byte[] payload;

    UdpSendTask(byte[] payload) {
        super("udp");
        this.payload = payload;
    }

    @Override
    public void run() {
        InetAddress serverAddress = LogReporter.resolveServerAddress();
        if (serverAddress == null) {
            return;
        }

        // Tags this thread's socket traffic for Android traffic accounting;
        // TrafficStats.setThreadStatsTag is only called on API 14 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TrafficStats.setThreadStatsTag(0xa0000001);
        }

        DatagramSocket socket = null;
        try {
            byte[] sendBuf = LogReporter.buildPacket(payload);
            socket = new DatagramSocket();
            socket.setSoTimeout(1000);
            DatagramPacket packet = new DatagramPacket(
                    sendBuf, sendBuf.length, serverAddress, LogReporter.logPort);
            socket.send(packet);
        } catch (Exception e) {
            LogReporter.logger.error("[UDP] send error", e);
        } finally {
            // The socket is closed whenever it was opened, including after a failed send.
            if (socket != null) {
                socket.close();
            }
        }
    }
}
