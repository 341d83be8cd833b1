/*
 * Builds an access-control profile and a design model in a temporary folder, then checks
 * SegregationOfDuties and AccessRightsManager on them. buildModel saves the profile before the
 * model so the model's file refers to the saved profile, and its flag decides whether one user
 * holds both roles whose transactions may not be combined.
 */
package com.lantevel.accessrights;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantevel.Output;
import com.lantevel.examples.SegregationOfDuties;

import java.io.File;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SegregationOfDutiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Applies the stereotype to element, then appends to its multi-valued property the stereotype
	 * application of each value, not the value itself; each value must already carry a stereotype
	 * and only its first is used, so approve, Clerk and Manager are stereotyped before they are
	 * referenced.
	 */
	@SuppressWarnings("unchecked")
	static void tag(Element element, Stereotype stereotype, String property, Element... values) {
		element.applyStereotype(stereotype);
		for (Element value : values) {
			((List<EObject>) element.getValue(stereotype, property)).add(value.getStereotypeApplication(value.getAppliedStereotypes().get(0)));
		}
	}

	/**
	 * Clerk grants pay, Manager grants approve, and pay may not be combined with approve. Bob is a
	 * clerk; Alice, when present, holds both roles.
	 */
	String buildModel(boolean withAlice) throws Exception {
		ResourceSet set = new ResourceSetImpl();
		UMLResourcesUtil.init(set);
		// The UML metamodel is loaded so the profile can extend the real Class and Operation
		// metaclasses.
		Model metamodel = (Model) set.getResource(URI.createURI(UMLResource.UML_METAMODEL_URI), true).getContents().get(0);
		Class classMeta = (Class) metamodel.getOwnedType("Class");
		Class operationMeta = (Class) metamodel.getOwnedType("Operation");

		Profile profile = UMLFactory.eINSTANCE.createProfile();
		profile.setName("AccessControl");
		set.createResource(URI.createFileURI(new File(folder.getRoot(), "AccessControl.profile.uml").getPath())).getContents().add(profile);
		profile.createMetaclassReference(classMeta);
		profile.createMetaclassReference(operationMeta);
		Stereotype user = profile.createOwnedStereotype("User", false);
		Stereotype role = profile.createOwnedStereotype("Role", false);
		Stereotype transaction = profile.createOwnedStereotype("Transaction", false);
		user.createExtension(classMeta, false);
		role.createExtension(classMeta, false);
		transaction.createExtension(operationMeta, false);
		// An upper bound of -1 makes each property unbounded, so getValue returns a list that tag
		// can append to.
		user.createOwnedAttribute("roles", role, 0, -1);
		role.createOwnedAttribute("transactions", transaction, 0, -1);
		transaction.createOwnedAttribute("notAllowedTransactions", transaction, 0, -1);
		// define builds the profile's definition; applyProfile below needs it to have run.
		profile.define();
		profile.eResource().save(null);

		String path = new File(folder.getRoot(), "design.uml").getPath();
		Model model = UMLFactory.eINSTANCE.createModel();
		model.setName("Design");
		Resource resource = set.createResource(URI.createFileURI(path));
		resource.getContents().add(model);
		model.applyProfile(profile);
		Class bank = model.createOwnedClass("Bank", false);
		Operation pay = bank.createOwnedOperation("pay", null, null);
		Operation approve = bank.createOwnedOperation("approve", null, null);
		// approve must carry Transaction before the next line, since tag reads the stereotype
		// application of its value.
		approve.applyStereotype(transaction);
		tag(pay, transaction, "notAllowedTransactions", approve);
		Class clerk = model.createOwnedClass("Clerk", false);
		Class manager = model.createOwnedClass("Manager", false);
		tag(clerk, role, "transactions", pay);
		tag(manager, role, "transactions", approve);
		// Bob holds only Clerk, so he is granted pay alone and never the forbidden pair.
		tag(model.createOwnedClass("Bob", false), user, "roles", clerk);
		if (withAlice) {
			// Alice holds both roles, giving pay and approve, the pair pay forbids, so she is the
			// only violating user.
			tag(model.createOwnedClass("Alice", false), user, "roles", clerk, manager);
		}
		resource.save(null);
		return path;
	}

	@Test
	public void namesExactlyTheViolatingUsers() throws Exception {
		String path = buildModel(true);
		String printed = Output.of(() -> SegregationOfDuties.main(new String[] { path }));
		// The exact newlines pin the listing format: a user header, then one transaction line per
		// granted transaction in role order.
		assertTrue(printed, printed.contains("** Alice **\ntransaction: pay\ntransaction: approve"));
		assertTrue(printed, printed.contains("** pay **\nnot allowed: approve"));
		assertTrue(printed, printed.contains("User Alice violates pay not allowed approve"));
		assertFalse(printed, printed.contains("User Bob"));
	}

	@Test
	public void noViolationWhenNobodyHoldsBoth() throws Exception {
		String path = buildModel(false);
		// Without Alice no user holds a forbidden pair, and checkRightsViolation is expected to
		// return true.
		assertTrue(new AccessRightsManager(path).checkRightsViolation());
	}
}
