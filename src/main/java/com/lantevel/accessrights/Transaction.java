/*
 * Plain holder pairing a transaction's name with the names of transactions it may not be combined
 * with; both fields stay null until set, and the setter keeps the caller's list itself rather than
 * a copy.
 */
package com.lantevel.accessrights;

import java.util.List;

/**
 * A transaction, an operation stereotyped Transaction, with the names of the transactions it may
 * not be combined with.
 */
public class Transaction {

	private String name;

	private List<String> notAllowedList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getNotAllowedList() {
		return notAllowedList;
	}

	public void setNotAllowedList(List<String> notAllowedList) {
		this.notAllowedList = notAllowedList;
	}
}
