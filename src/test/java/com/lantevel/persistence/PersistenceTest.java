/*
 * Exercises the persistence classes against the threat_analysis database, which
 * ThreatDatabase.create rebuilds at the start of each test with only the rows that test needs. One
 * test captures what DBTest.main prints and pins down its exact text and order. The other reads a
 * security aspect through SecurityAspectPersistence, once by numeric id and once by identifier,
 * and expects its constraints to come with it. An unknown identifier still yields an aspect
 * object, but with a null id and an empty constraint list.
 */
package com.lantevel.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantevel.Output;
import com.lantevel.examples.DBTest;
import com.lantevel.model.SecurityAspect;

import org.junit.Test;

public class PersistenceTest {

	@Test
	public void dbTestPrintsThreatsWrittenByUpdate() throws Exception {
		ThreatDatabase.create("insert into threat values (1, 'Spoofing', 'Pretends to be a user')",
				"insert into threat values (2, 'Tampering', 'Changes data')",
				"insert into threat_constraint values (7, 'spoof.ocl', 'No login', 1)");
		String printed = Output.of(() -> DBTest.main(new String[0]));
		// Constraint 7 refers to threat 1 in its last column, and the expected text prints it
		// right after threat 1 and before threat 2.
		assertEquals("1(Spoofing): Pretends to be a user\n7(spoof.ocl): No login\n2(Tampering): Changes data\n", printed);
	}

	@Test
	public void readsAspectWithItsConstraintsByIdAndIdentifier() throws Exception {
		ThreatDatabase.create("insert into security_aspect values (3, 'FIA_ATD.1.1', 'a.ocl', 'a.uml', 'Auth.profile.uml')",
				"insert into aspect_constraint values (1, 'pre.ocl', true, true, 3)",
				"insert into aspect_constraint values (2, 'post.ocl', false, false, 3)",
				"insert into aspect_constraint values (4, 'other.ocl', true, false, 5)");
		SecurityAspectPersistence sap = new SecurityAspectPersistence();
		SecurityAspect byId = sap.getSecurityAspectWithConstraints(3);
		SecurityAspect byIdentifier = sap.getSecurityAspectWithConstraints("FIA_ATD.1.1");
		SecurityAspect missing = sap.getSecurityAspectWithConstraints("FIA_UAU.2");
		// Shut down only after all three reads, since they share this one persistence object.
		sap.shutdown();

		for (SecurityAspect aspect : new SecurityAspect[] { byId, byIdentifier }) {
			assertEquals("a.uml", aspect.getModel());
			assertEquals("Auth.profile.uml", aspect.getProfile());
			assertEquals(2, aspect.getAspectConstraints().size());
			assertEquals("pre.ocl", aspect.getAspectConstraints().get(0).getOcl());
			assertTrue(aspect.getAspectConstraints().get(0).getIsPre() && aspect.getAspectConstraints().get(0).getIsMandatory());
		}
		assertNull(missing.getId());
		assertTrue(missing.getAspectConstraints().isEmpty());
	}
}
