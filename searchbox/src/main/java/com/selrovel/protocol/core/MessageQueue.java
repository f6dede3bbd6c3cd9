package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.Attributes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Messages waiting for a connection. Until the queue is marked authed, requests that need auth
 * are held back by the poller.
 */
public class MessageQueue {
	private final LinkedList<Message> messages = new LinkedList<Message>();
	private volatile boolean authed = false;
	private List<String> noAuthUris = new ArrayList<String>();
	private String vhost;

	public synchronized void offer(Message message) {
		if (message != null && !messages.contains(message)) {
			messages.addLast(message);
			notifyAll();
		}
	}

	/**
	 * Takes the first message, waiting up to timeout ms while none can go out yet; null if none
	 * came.
	 */
	public synchronized Message poll(long timeout) {
		if (!hasSendable() && timeout > 0) {
			try {
				wait(timeout);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return messages.isEmpty() ? null : messages.removeFirst();
	}

	private boolean hasSendable() {
		for (Message message : messages) {
			if (!requiresAuth(message)) {
				return true;
			}
		}
		return false;
	}

	public synchronized boolean remove(Message message) {
		return messages.remove(message);
	}

	public synchronized void clear() {
		messages.clear();
	}

	public synchronized boolean isEmpty() {
		return messages.isEmpty();
	}

	public synchronized void wakeUp() {
		notifyAll();
	}

	public void markAuthed() {
		authed = true;
		wakeUp();
	}

	public void markUnauthed() {
		authed = false;
	}

	/**
	 * A request needs auth unless the queue is authed, it is marked NO_AUTH, or its url is one of
	 * the no-auth uris. Responses never do.
	 */
	public boolean requiresAuth(Message message) {
		if (authed || !(message instanceof Request) || message.booleanAttr(Attributes.NO_AUTH)) {
			return false;
		}
		String url = ((Request) message).url();
		for (String uri : noAuthUris) {
			if (url.equals(uri)) {
				return false;
			}
		}
		return true;
	}

	public void setNoAuthUris(List<String> uris) {
		this.noAuthUris = uris == null ? new ArrayList<String>() : uris;
	}

	public void setVhost(String vhost) {
		this.vhost = vhost;
	}

	public String getVhost() {
		return vhost;
	}
}
