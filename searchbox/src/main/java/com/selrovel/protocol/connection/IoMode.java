/*
 * The I/O styles a connection is built for; NioConnection passes NIO.
 */
package com.selrovel.protocol.connection;

/**
 * IO模式
 *
 */
public enum IoMode {
    NIO, BIO, EXTERNAL
}
