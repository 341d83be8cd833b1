/*
 * Plain holder pairing a user name with the names of the transactions that user holds; both fields
 * start null, and setTransactions stores the caller's list rather than a copy.
 */
package com.lantevel.accessrights;

import java.util.List;

/**
 * A user, a class stereotyped User, with the names of the transactions its roles grant.
 */
public class UserRoleAndRights {

	private String userName;

	private List<String> transactions;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<String> getTransactions() {
		return transactions;
	}

	public void setTransactions(List<String> transactions) {
		this.transactions = transactions;
	}
}
