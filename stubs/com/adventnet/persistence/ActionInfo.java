// Stand-in for the host framework.
package com.adventnet.persistence;

public class ActionInfo {

	public static final int INSERT = 1;
	public static final int DELETE = 2;

	private int operation;
	private Row value;

	ActionInfo(int operation, Row value) {
		this.operation = operation;
		this.value = value;
	}

	public int getOperation() {
		return operation;
	}

	public Row getValue() {
		return value;
	}

	@Override
	public String toString() {
		return (operation == INSERT ? "insert " : "delete ") + value;
	}
}
