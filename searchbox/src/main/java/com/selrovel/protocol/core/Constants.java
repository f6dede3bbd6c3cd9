/*
 * Holds protocol constants. Status maps numeric response codes to named values, and valueOf falls
 * back to UNKNOWN.
 */
package com.selrovel.protocol.core;

public final class Constants {

	private Constants() {
	}

	/**
	 * Response status codes; 422 means cancelled and 600 that the network is broken.
	 */
	public enum Status {
		TRYING(100), OK(200), BAD_REQUEST(400), UNAUTHORIZED(401), FORBIDDEN(403), NOT_FOUND(404),
		REQUEST_TIMEOUT(408), REQUEST_CANCELLED(422), INTERNAL_SERVER_ERROR(500), TRY_LATER(505),
		NETWORK_BROKEN(600), UNKNOWN(-1);

		public final int code;

		Status(int code) {
			this.code = code;
		}

		public static Status valueOf(Integer code) {
			if (code != null) {
				for (Status status : values()) {
					// valueOf scans values() in order; a null code, or a code that is not listed
					// such as 302, gives UNKNOWN.
					if (status.code == code) {
						return status;
					}
				}
			}
			return UNKNOWN;
		}
	}
}
