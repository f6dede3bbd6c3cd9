package com.uc.searchbox.lifeservice.pay;

/**
 * The answer of the payment app, in the form resultStatus={9000};memo={...};result={...}.
 */
class PayResult {
	private final String rawResult;
	private String resultStatus;
	private String memo;

	PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	void parseResult() {
		resultStatus = getValue("resultStatus");
		memo = getValue("memo");
	}

	// A key that is missing, or a value without its closing brace, gives null.
	private String getValue(String key) {
		String start = key + "={";
		int begin = rawResult.indexOf(start);
		if (begin < 0) {
			return null;
		}
		begin += start.length();
		int end = rawResult.indexOf('}', begin);
		return end < 0 ? null : rawResult.substring(begin, end);
	}

	String getResultStatus() {
		return resultStatus;
	}

	String getMemo() {
		return memo;
	}
}
