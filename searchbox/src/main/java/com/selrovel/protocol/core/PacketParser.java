/*
 * Converts a Message to an Android Bundle and back: toBundle stores the start line, mid, every
 * header and the payload, and parse rebuilds a Request or Response from those keys. ChunkedBundle
 * collects payload pieces by sequence number until all total pieces are present.
 */
package com.selrovel.protocol.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Carries messages between processes as Bundles: "request" holds the url of a request,
 * "status" the status of a response, "mid", the headers under "header-" names, and "payload".
 */
public final class PacketParser {
	private static final String HEADER_PREFIX = "header-";

	private PacketParser() {
	}

	public static Bundle toBundle(Message message) {
		Bundle bundle = new Bundle();
		if (message instanceof Request) {
			bundle.putString("request", ((Request) message).url());
		} else {
			// Anything that is not a Request is cast to Response, so only those two types can be
			// passed.
			bundle.putInt("status", ((Response) message).startLine());
		}
		if (message.getMessageID() != null) {
			bundle.putString("mid", message.getMessageID().toString());
		}
		for (Object entry : message.getHeaders().entrySet()) {
			Map.Entry<String, List<String>> header = (Map.Entry<String, List<String>>) entry;
			// Each value list is copied into a new ArrayList before it is stored.
			bundle.putStringArrayList(HEADER_PREFIX + header.getKey(), new ArrayList<String>(header.getValue()));
		}
		if (message.payload() != null) {
			bundle.putByteArray("payload", message.payload());
		}
		return bundle;
	}

	public static Message parse(Bundle bundle) {
		MessageID mid = MessageID.parse(bundle.getString("mid"));
		// A bundle without "request" is read as a response, and getInt gives 0 when "status" is
		// absent.
		Message message = bundle.containsKey("request") ? new Request(bundle.getString("request"), mid)
				: new Response(bundle.getInt("status"), mid);
		for (String key : bundle.keySet()) {
			if (key.startsWith(HEADER_PREFIX)) {
				for (String value : bundle.getStringArrayList(key)) {
					message.header(key.substring(HEADER_PREFIX.length()), value);
				}
			}
		}
		message.payload(bundle.getByteArray("payload"));
		return message;
	}

	/**
	 * The chunks of one message that came in several bundles.
	 */
	public static final class ChunkedBundle {
		public Bundle bundle;
		public int total;
		public final List<byte[]> chunks = new ArrayList<byte[]>();

		public void addChunk(int seq, byte[] payload) {
			// Pads with nulls up to seq, so chunks may arrive out of order: seq 2 arriving first
			// gives [null, null, c2]. A repeated seq replaces the earlier chunk.
			while (chunks.size() <= seq) {
				chunks.add(null);
			}
			chunks.set(seq, payload);
		}

		public boolean isComplete() {
			// With total 3 and chunks [c0, null, c2] this gives false, and a total of 0 or less is
			// never complete.
			if (total <= 0 || chunks.size() < total) {
				return false;
			}
			for (byte[] chunk : chunks) {
				if (chunk == null) {
					return false;
				}
			}
			return true;
		}
	}
}
