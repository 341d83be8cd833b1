/*
 * Reads every threat with its constraints through persistence and prints each threat followed by
 * its constraints. Any exception is printed instead of being thrown.
 */
package com.lantevel.examples;

import com.lantevel.model.Threat;
import com.lantevel.model.ThreatConstraint;
import com.lantevel.persistence.ThreatAnalysisPersistence;

import java.util.ArrayList;

public class DBTest {

	public static void main(String[] args) {
		try {
			
			ThreatAnalysisPersistence tdb = new ThreatAnalysisPersistence();
			
			ArrayList<Threat> threatList = tdb.getThreatsWithConstraints();

			for (Threat threat : threatList) {
				System.out.println(threat.getId()+"("+threat.getName()+"): "+threat.getDescription());
				for (ThreatConstraint threatConstraint : threat.getThreatConstraintList()) {
					System.out.println(threatConstraint.getId()+"("+threatConstraint.getOcl()+"): "+threatConstraint.getDescription());
				}
			}

			// Only reached when nothing above threw, so a failure leaves the persistence open.
			tdb.shutdown();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
