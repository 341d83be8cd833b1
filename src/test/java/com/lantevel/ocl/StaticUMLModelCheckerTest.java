/*
 * Tests StaticUMLModelChecker.checkOCLonUML and parseOCL against a small UML model that is saved
 * to a temporary folder before each test. Each test writes short Complete OCL files whose context
 * is UML::Package, and the Shop model is such a package, owning the classes Customer and Order.
 * The tests expect true only when every named invariant holds. They expect false for a file that
 * has only a def:, only an unnamed invariant, or text the parser refuses. The third argument names
 * a file whose defs the checked file may use.
 */
package com.lantevel.ocl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Checks the rules of StaticUMLModelChecker on a model with the classes Customer and Order. */
public class StaticUMLModelCheckerTest
{
	/**
	 * Each invariant holds only if the model owns a type with that name. Invoice is never created
	 * in saveModel, so HAS_INVOICE always fails.
	 */
	private static final String HAS_CUSTOMER = "inv hasCustomer: self.ownedType->exists(t | t.name = 'Customer')";
	private static final String HAS_ORDER = "inv hasOrder: self.ownedType->exists(t | t.name = 'Order')";
	private static final String HAS_INVOICE = "inv hasInvoice: self.ownedType->exists(t | t.name = 'Invoice')";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final StaticUMLModelChecker checker = new StaticUMLModelChecker();
	/**
	 * Absolute path of the model that saveModel writes. The TemporaryFolder rule gives each test a
	 * fresh folder, so every test reads its own copy.
	 */
	private String uml;

	@Before
	public void saveModel() throws Exception
	{
		ResourceSet set = new ResourceSetImpl();
		// Registers the UML resource factories and packages on this set, which lets the .uml file
		// be created and saved outside an Eclipse workbench.
		UMLResourcesUtil.init(set);
		Model model = UMLFactory.eINSTANCE.createModel();
		model.setName("Shop");
		// The false argument makes the class non-abstract. These two names are what HAS_CUSTOMER
		// and HAS_ORDER look for, and there are exactly two owned types for the typeCount checks.
		model.createOwnedClass("Customer", false);
		model.createOwnedClass("Order", false);
		uml = new File(folder.getRoot(), "shop.uml").getAbsolutePath();
		Resource resource = set.createResource(URI.createFileURI(uml));
		resource.getContents().add(model);
		resource.save(null);
	}

	/** Writes an OCL file with the given lines in the context of UML::Package. */
	private String ocl(String name, String... lines) throws Exception
	{
		File file = new File(folder.getRoot(), name + ".ocl");
		// For example, ocl("two", HAS_CUSTOMER, HAS_ORDER) writes "package UML context Package",
		// then the two invariants on their own lines, then "endpackage".
		String text = "package UML context Package\n" + String.join("\n", lines) + "\nendpackage\n";
		Files.writeString(file.toPath(), text);
		return file.getAbsolutePath();
	}

	@Test
	public void trueWhenEveryNamedConstraintHolds() throws Exception
	{
		assertTrue(checker.checkOCLonUML(ocl("two", HAS_CUSTOMER, HAS_ORDER), uml, null));
	}

	@Test
	public void falseWhenAnyNamedConstraintFails() throws Exception
	{
		// Position must not matter: a failing invariant gives false both when it comes first and
		// when it comes last.
		assertFalse(checker.checkOCLonUML(ocl("failFirst", HAS_INVOICE, HAS_CUSTOMER), uml, null));
		assertFalse(checker.checkOCLonUML(ocl("failLast", HAS_CUSTOMER, HAS_ORDER, HAS_INVOICE), uml, null));
	}

	@Test
	public void falseWithoutNamedConstraint() throws Exception
	{
		// None of these three files yields a named invariant that can be evaluated. One holds only
		// a def:, one holds only an unnamed invariant, and one names a feature that Package lacks.
		assertFalse(checker.checkOCLonUML(ocl("defOnly", "def: typeCount : Integer = self.ownedType->size()"), uml, null));
		assertFalse(checker.checkOCLonUML(ocl("unnamed", "inv: true"), uml, null));
		assertFalse(checker.checkOCLonUML(ocl("refused", "inv broken: self.noSuchFeature = 1"), uml, null));
	}

	@Test
	public void definitionsFileLendsItsDefs() throws Exception
	{
		String defs = ocl("defs", "def: typeCount : Integer = self.ownedType->size()");
		String uses = ocl("uses", "inv counted: self.typeCount = 2");
		// typeCount comes from the defs file and counts Customer and Order, so 2 holds and 3
		// fails. The same file checked with null defs gives false, because nothing then defines
		// typeCount.
		assertTrue(checker.checkOCLonUML(uses, uml, defs));
		assertFalse(checker.checkOCLonUML(ocl("usesWrong", "inv counted: self.typeCount = 3"), uml, defs));
		assertFalse(checker.checkOCLonUML(uses, uml, null));
	}

	@Test
	public void parseOCLAcceptsValidFile() throws Exception
	{
		// This test passes as long as parseOCL returns without throwing. No result is asserted.
		checker.parseOCL(ocl("valid", HAS_CUSTOMER, HAS_ORDER), uml);
	}
}
