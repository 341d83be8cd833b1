/*
 * Feeds ThreatAnalysisTool a saved model and a validity OCL file and checks what it prints. files
 * builds model Bank holding only Account, plus OCL files each asserting that one type exists; the
 * first test stores a threat with two constraints and its decomposition so that one constraint
 * fails, and the second passes a validity file that cannot hold.
 */
package com.lantevel.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantevel.Output;
import com.lantevel.persistence.ThreatDatabase;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ThreatAnalysisToolTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String path(String name) {
		return new File(folder.getRoot(), name).getPath();
	}

	/**
	 * A model holding class Account, and an OCL file that holds when the model has a type of the
	 * given name.
	 */
	String[] files(String typeName) throws Exception {
		ResourceSet set = new ResourceSetImpl();
		UMLResourcesUtil.init(set);
		Model model = UMLFactory.eINSTANCE.createModel();
		model.setName("Bank");
		model.createOwnedClass("Account", false);
		set.createResource(URI.createFileURI(path("model.uml"))).getContents().add(model);
		model.eResource().save(null);
		// In the first test the third name repeats Account and just rewrites the same file; with
		// Missing it adds a rule this model never satisfies.
		for (String name : new String[] { "Account", "Login", typeName }) {
			Files.writeString(new File(path(name + ".ocl")).toPath(), "package UML context Package inv has" + name + ": self.ownedType->exists(t | t.name = '" + name + "') endpackage");
		}
		// The second argument serves as the validity check: Account.ocl holds on this model,
		// Missing.ocl does not.
		return new String[] { path("model.uml"), path(typeName + ".ocl") };
	}

	@Test
	public void reportsEachFailingThreatConstraint() throws Exception {
		String[] args = files("Account");
		// Every row's last value is 1, tying both constraints and both objectives to threat 1, the
		// component to objective 1 and both requirements to that component; O.AUDIT gets no
		// components, so its listing is empty.
		ThreatDatabase.create("insert into threat values (1, 'Spoofing', 'Someone poses as a user')",
				"insert into threat_constraint values (1, '" + path("Login.ocl") + "', 'No login', 1)",
				"insert into threat_constraint values (2, '" + path("Account.ocl") + "', 'Accounts', 1)",
				"insert into security_objective values (1, 'O.AUTH', 'Users are authenticated', 1)",
				"insert into security_objective values (2, 'O.AUDIT', 'Logins are audited', 1)",
				"insert into functional_component values (1, 'FIA_UAU.2', 'Authentication before action', 1)",
				"insert into functional_requirement values (1, 'FIA_UAU.2.1', 'Authenticate first', 1)",
				"insert into functional_requirement values (2, 'FIA_UAU.2.2', 'Then act', 1)");
		String printed = Output.of(() -> ThreatAnalysisTool.main(args));
		// Login.ocl fails because the model has no Login, so the full report follows: objectives
		// numbered from 1, components indented one space, requirements three.
		assertTrue(printed, printed.contains("Execution of '" + path("Login.ocl") + "' returned false.\n"
				+ "This means that there's a possibility that this model has Spoofing threat. You can find the description of this threat below:\n"
				+ "'Someone poses as a user'\n\nThis threat is decomposed into below security objectives:\n"
				+ "1) O.AUTH: Users are authenticated\nSecurity objective is decomposed into below functional components:\n"
				+ " 1) FIA_UAU.2: Authentication before action\n   1) FIA_UAU.2.1: Authenticate first\n   2) FIA_UAU.2.2: Then act\n"
				+ "2) O.AUDIT: Logins are audited\nSecurity objective is decomposed into below functional components:\n\n"));
		assertTrue(printed, printed.contains("Execution of '" + path("Account.ocl") + "' returned true."));
	}

	@Test
	public void stopsOnInvalidModel() throws Exception {
		// Missing.ocl fails, so the output must end with the validity message and never reach the
		// threat check.
		String printed = Output.of(() -> ThreatAnalysisTool.main(files("Missing")));
		assertTrue(printed, printed.endsWith("Model does not satisfy validity constraints.\n"));
		assertEquals(-1, printed.indexOf("Continue to check threats"));
	}
}
