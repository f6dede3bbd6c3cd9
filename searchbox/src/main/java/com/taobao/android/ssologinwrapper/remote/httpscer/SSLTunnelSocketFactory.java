/*
 * Each socket request opens a plain socket to the proxy, asks it with an HTTP CONNECT for a tunnel
 * to the target host and port, checks the status, then layers TLS over that socket with the
 * wrapped factory. The other overloads all funnel into the four-argument createSocket.
 */
package com.taobao.android.ssologinwrapper.remote.httpscer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Opens TLS connections through an HTTPS proxy: a CONNECT tunnel to the proxy, then TLS over it.
 */
public class SSLTunnelSocketFactory extends SSLSocketFactory {
	private final String mProxyHost;
	private final int mProxyPort;
	private final SSLSocketFactory mFactory;
	private final String mUserAgent;

	public SSLTunnelSocketFactory(String proxyHost, int proxyPort, SSLSocketFactory factory, String userAgent) {
		this.mProxyHost = proxyHost;
		this.mProxyPort = proxyPort;
		// A null factory falls back to the platform default TLS socket factory.
		this.mFactory = factory != null ? factory : (SSLSocketFactory) SSLSocketFactory.getDefault();
		this.mUserAgent = userAgent;
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		// The passed socket s and autoClose are not used; a new connection to the proxy is made
		// each time.
		Socket tunnel = new Socket(mProxyHost, mProxyPort);
		try {
		OutputStream out = tunnel.getOutputStream();
		out.write(("CONNECT " + host + ":" + port + " HTTP/1.0\r\nUser-Agent: " + mUserAgent + "\r\n\r\n").getBytes("ISO-8859-1"));
		out.flush();
		InputStream in = tunnel.getInputStream();
		StringBuilder reply = new StringBuilder();
		int c;
		// Reads one byte at a time and stops at the blank line that ends the headers, so no byte
		// after the header is consumed before the TLS handshake.
		while ((c = in.read()) != -1) {
			reply.append((char) c);
			if (reply.toString().endsWith("\r\n\r\n")) {
				break;
			}
		}
		String status = reply.toString();
		// Example: "HTTP/1.0 200 Connection established" splits on spaces with "200" as its second
		// token and passes; "HTTP/1.1 407 ..." throws.
		if (!status.startsWith("HTTP/") || !status.split(" ")[1].equals("200")) {
			tunnel.close();
			throw new IOException("Unable to tunnel through " + mProxyHost + ":" + mProxyPort + ": " + status.trim());
		}
		// autoClose true ties the tunnel to the TLS socket, so closing the TLS socket also closes
		// the proxy connection.
		return mFactory.createSocket(tunnel, host, port, true);
		} catch (IOException e) {
			tunnel.close();
			throw e;
		}
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return createSocket(null, host, port, true);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return createSocket(null, host, port, true);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return createSocket(null, host.getHostName(), port, true);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return createSocket(null, address.getHostName(), port, true);
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return mFactory.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return mFactory.getSupportedCipherSuites();
	}
}
