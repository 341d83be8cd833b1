/*
 * Builds access rights from a transaction design model and prints each user who holds a forbidden
 * transaction pair. The first argument overrides the path, and the boolean result is discarded.
 */
package com.lantevel.examples;

import com.lantevel.accessrights.AccessRightsManager;

public class SegregationOfDuties {

	private static String model = "/Users/jdoe/maceclipse/MDSF2015/AccessControlProfile/TransactionDesign.uml";

	public static void main(String[] args) {
		if (args.length > 0) model = args[0];
		AccessRightsManager arm = new AccessRightsManager(model);
		arm.checkRightsViolation();
	}
}
