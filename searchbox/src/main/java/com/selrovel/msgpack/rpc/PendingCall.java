/*
 * Identity of an in-flight deduplicated call: two calls match when their method names and every
 * argument except the last are equal, and the stored dispatcher lets a matching call join the
 * first call's response.
 */
package com.selrovel.msgpack.rpc;

// for deduplicate
class PendingCall {
	private String methodName;
	private Object[] args;
	ResponseDispatcher dispatcher;

	public PendingCall(String methodName, Object[] args) {
		super();
		this.methodName = methodName;
		this.args = args;
	}

	public void setDispatcher(ResponseDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	@Override
	public boolean equals(Object obj) {
		PendingCall call = (PendingCall) obj;
		if (this.methodName.equals(call.methodName)) {
			if (args == null || call.args == null
					|| args.length != call.args.length) {
				if (call.args == null && args == null) {
					return true;
				} else {
					return false;
				}
			}
			// the trailing handler argument is not compared
			for (int i = 0; i < args.length - 1; i++) {
				// A null element matches only a null element, so ("a", h1) and ("a", h2) are
				// equal.
				if (args[i] != null ? (!args[i].equals(call.args[i]))
						: call.args[i] != null) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
