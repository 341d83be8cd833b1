/*
 * Sets up an aspect (profile Auth, an aspect model and OCL rule files) in a temporary folder,
 * stores it in the threat database under FIA_ATD.1.1 and checks how SecurityAspectMerger and its
 * tool merge it into a design model. Each test builds its target with target and its constraint
 * rows with store, runs the merger, then reloads the saved design through SAFESUML to inspect it.
 */
package com.lantevel.aspectmerger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lantevel.Output;
import com.lantevel.examples.SecurityAspectMergerTool;
import com.lantevel.persistence.ThreatDatabase;
import com.lantevel.uml.SAFESUML;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.AggregationKind;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityAspectMergerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	ResourceSet set;
	Profile profile;

	String path(String name) {
		return new File(folder.getRoot(), name).getPath();
	}

	Model model(String name) {
		Model model = UMLFactory.eINSTANCE.createModel();
		model.setName(name);
		set.createResource(URI.createFileURI(path(name + ".uml"))).getContents().add(model);
		return model;
	}

	/**
	 * Profile Auth with Login and LoginExtension, the aspect model, the definitions file and one
	 * OCL file per rule.
	 */
	@Before
	public void createAspect() throws Exception {
		set = new ResourceSetImpl();
		UMLResourcesUtil.init(set);
		Model metamodel = (Model) set.getResource(URI.createURI(UMLResource.UML_METAMODEL_URI), true).getContents().get(0);
		Class classMeta = (Class) metamodel.getOwnedType("Class");
		profile = UMLFactory.eINSTANCE.createProfile();
		profile.setName("Auth");
		set.createResource(URI.createFileURI(path("Auth.profile.uml"))).getContents().add(profile);
		profile.createMetaclassReference(classMeta);
		profile.createOwnedStereotype("Login", false).createExtension(classMeta, false);
		profile.createOwnedStereotype("LoginExtension", false).createExtension(classMeta, false);
		profile.define();
		profile.eResource().save(null);

		Model aspect = model("aspect");
		aspect.applyProfile(profile);
		Class login = aspect.createOwnedClass("Login", false);
		login.applyStereotype(profile.getOwnedStereotype("Login"));
		Enumeration status = aspect.createOwnedEnumeration("LoginStatus");
		status.createOwnedLiteral("LOCKED");
		// The association is named LoginHasStatus, with a status end of exactly one and a login
		// end of zero or one; the first test finds it by this name after merging.
		login.createAssociation(true, AggregationKind.NONE_LITERAL, "status", 1, 1, status, false, AggregationKind.NONE_LITERAL, "login", 0, 1).setName("LoginHasStatus");
		aspect.eResource().save(null);

		// hasPortal and hasLogin call typeNamed, defined only here; hasPortal holds when the
		// design owns Portal, hasLogin when it owns Login and LoginStatus, and noTypes only when
		// it owns no type at all.
		write("definitions.ocl", "package UML context Package def: typeNamed(n : String) : Boolean = self.ownedType->exists(t | t.name = n) endpackage");
		write("hasPortal.ocl", "package UML context Package inv hasPortal: self.typeNamed('Portal') endpackage");
		write("hasLogin.ocl", "package UML context Package inv hasLogin: self.typeNamed('Login') and self.typeNamed('LoginStatus') endpackage");
		write("noTypes.ocl", "package UML context Package inv noTypes: self.ownedType->isEmpty() endpackage");
		System.setProperty("definitionsFile", path("definitions.ocl"));
	}

	void write(String name, String text) throws Exception {
		Files.writeString(new File(path(name)).toPath(), text);
	}

	/**
	 * With the profile, Portal carries LoginExtension, the class the first test expects to gain
	 * Login as a general; without it the design has no profile applied.
	 */
	String target(boolean withProfile) throws Exception {
		Model target = model("design");
		Class portal = target.createOwnedClass("Portal", false);
		if (withProfile) {
			target.applyProfile(profile);
			portal.applyStereotype(profile.getOwnedStereotype("LoginExtension"));
		}
		target.eResource().save(null);
		return path("design.uml");
	}

	/**
	 * Stores aspect FIA_ATD.1.1 with the given constraint rows: ocl file, isPre, isMandatory.
	 */
	void store(Object... constraints) throws Exception {
		// One row per three arguments plus the aspect row, so three constraints (nine values) give
		// four rows; arguments must come in threes or the loop reads past the end.
		String[] rows = new String[constraints.length / 3 + 1];
		rows[0] = "insert into security_aspect values (1, 'FIA_ATD.1.1', 'aspect.ocl', '" + path("aspect.uml") + "', '" + path("Auth.profile.uml") + "')";
		for (int i = 0; i < constraints.length; i += 3) {
			// The id is the argument index, 0, 3, 6, so ids stay distinct; the booleans print as
			// true or false into the SQL, and the final 1 ties each constraint to aspect row 1.
			rows[i / 3 + 1] = "insert into aspect_constraint values (" + i + ", '" + path((String) constraints[i]) + "', " + constraints[i + 1] + ", " + constraints[i + 2] + ", 1)";
		}
		ThreatDatabase.create(rows);
	}

	SAFESUML load(String path) {
		SAFESUML uml = new SAFESUML();
		uml.initialize();
		uml.loadModel(path);
		return uml;
	}

	@Test
	public void toolMergesAspectIntoExtendedClass() throws Exception {
		String design = target(true);
		// hasPortal is a mandatory pre-check that holds; noTypes is an optional pre-check that
		// fails because Portal exists, giving the optional-failure message; hasLogin is a
		// mandatory post-check that holds once Login and LoginStatus are merged.
		store("hasPortal.ocl", true, true, "noTypes.ocl", true, false, "hasLogin.ocl", false, true);
		String printed = Output.of(() -> SecurityAspectMergerTool.main(new String[] { design }));
		assertTrue(printed, printed.contains("Optional aspect constraint checking failed on model. Will continue to process"));
		assertTrue(printed, printed.contains("Profile already applied: Auth"));

		SAFESUML merged = load(design);
		Class login = (Class) merged.getLoadedPackage().getOwnedType("Login");
		assertNotNull(merged.getLoadedPackage().getOwnedType("LoginStatus"));
		assertEquals("LoginHasStatus", merged.getAssociations().get(0).getName());
		// Portal carried LoginExtension, and after merging its generals include the merged Login.
		assertTrue(((Class) merged.getLoadedPackage().getOwnedType("Portal")).getGenerals().contains(login));
		assertTrue(merged.isProfileApplied("Auth"));
		assertFalse(printed, printed.contains("Mandatory aspect constraint checking failed"));
	}

	@Test
	public void appliesProfileToTargetWithoutIt() throws Exception {
		String design = target(false);
		store("hasLogin.ocl", false, true);
		// hasLogin is the only constraint; the merge is expected to succeed, apply Auth, and leave
		// Portal plus Login as the two classes.
		assertTrue(new SecurityAspectMerger(design).mergeAspect("FIA_ATD.1.1"));
		SAFESUML merged = load(design);
		assertTrue(merged.isProfileApplied("Auth"));
		assertEquals(2, merged.getClasses().size());
	}

	@Test
	public void failingMandatoryPreConditionLeavesTargetUnchanged() throws Exception {
		String design = target(true);
		// noTypes fails on a design owning Portal; as a mandatory pre-check it makes mergeAspect
		// return false, and the file's bytes must not change.
		store("noTypes.ocl", true, true);
		byte[] before = Files.readAllBytes(new File(design).toPath());
		assertFalse(new SecurityAspectMerger(design).mergeAspect("FIA_ATD.1.1"));
		assertArrayEquals(before, Files.readAllBytes(new File(design).toPath()));
	}

	@Test
	public void writeAspectPrintsStoredAspect() throws Exception {
		// With no constraint rows, the expected output is the aspect row printed one value per
		// line: name, model path, OCL file, profile path, then 1.
		store();
		String printed = Output.of(() -> new SecurityAspectMerger(target(false)).writeAspect("FIA_ATD.1.1"));
		assertEquals("FIA_ATD.1.1\n" + path("aspect.uml") + "\naspect.ocl\n" + path("Auth.profile.uml") + "\n1\n", printed);
	}
}
