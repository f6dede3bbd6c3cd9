/*
 * Pair of two ints set only in the constructor and read back through getFirst and getSecond, with
 * no setters.
 */
package com.uc.searchbox.engine.dto;

public class IntPair {
	private int first;
	private int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}
}
