/*
 * Builds UML models with security state machines and formal operations under a small profile, runs
 * the two Promela generators on them, and checks each written spec both by text and by running
 * spin -a on it. createModel leaves an empty, unsaved model with the safes profile applied; each
 * test adds classes through the helpers, and runMain saves the model and passes its path and the
 * output folder, where one spec appears per state machine or formal operation, named after it.
 * spin must be on the path for tests that call it.
 */
package com.lantevel.formal;

import static org.eclipse.uml2.uml.UMLPackage.Literals.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lantevel.Output;
import com.lantevel.examples.AspectModelCheckerTool;
import com.lantevel.examples.FormalOperationModelCheckerTool;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.CallEvent;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.OpaqueExpression;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Pseudostate;
import org.eclipse.uml2.uml.PseudostateKind;
import org.eclipse.uml2.uml.Region;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.Vertex;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the Promela generators on UML models built here and checks that SPIN accepts their output.
 */
public class PromelaToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;
	private ResourceSet set;
	private Profile profile;
	private Model model;

	/**
	 * Saves a profile of the three stereotypes and applies it to an empty model in its own file.
	 */
	@Before
	public void createModel() throws Exception {
		dir = tmp.getRoot();
		set = new ResourceSetImpl();
		UMLResourcesUtil.init(set);
		Model uml = (Model) set.getResource(URI.createURI(UMLResource.UML_METAMODEL_URI), true).getContents().get(0);
		profile = UMLFactory.eINSTANCE.createProfile();
		profile.setName("safes");
		set.createResource(URI.createFileURI(new File(dir, "safes.profile.uml").getPath())).getContents().add(profile);
		// Each pair is a stereotype name and the metaclass it extends: state machines, properties
		// and operations.
		for (String[] s : new String[][] {{"SecurityBehaviour", "StateMachine"}, {"SecurityAttribute", "Property"}, {"OperationWithFormalBody", "Operation"}}) {
			Class metaclass = (Class) uml.getOwnedType(s[1]);
			profile.createMetaclassReference(metaclass);
			profile.createOwnedStereotype(s[0], false).createExtension(metaclass, false);
		}
		// formalExpression is typed by the OpaqueExpression metaclass, so its value is an
		// expression element itself, set in formalOperation.
		profile.getOwnedStereotype("OperationWithFormalBody").createOwnedAttribute("formalExpression", uml.getOwnedType("OpaqueExpression"));
		// define must run before applyProfile below, and the profile is saved so the model's file
		// can refer to it.
		profile.define();
		profile.eResource().save(null);
		model = UMLFactory.eINSTANCE.createModel();
		model.setName("m");
		set.createResource(URI.createFileURI(new File(dir, "m.uml").getPath())).getContents().add(model);
		model.applyProfile(profile);
	}

	@Test
	public void aspectToolWritesSpecOfSecurityBehaviour() throws Exception {
		Class account = model.createOwnedClass("Account", false);
		Property attempts = account.createOwnedAttribute("failedAttempts", type("Integer"));
		attempts.setDefault("0");
		attempts.applyStereotype(stereotype("SecurityAttribute"));
		model.createOwnedClass("Guest", false);
		Region region = machine(account, "Login");
		// An unnamed pseudostate keeps the default kind, initial, and is the start; its transition
		// is triggered by the Account operation.
		Vertex first = region.createSubvertex(null, PSEUDOSTATE);
		Vertex out = region.createSubvertex("LoggedOut", STATE);
		Vertex in = region.createSubvertex("LoggedIn", STATE);
		// This unnamed state has no transitions in or out; the spec must still be one spin
		// accepts.
		region.createSubvertex(null, STATE);
		Vertex end = region.createSubvertex("end", FINAL_STATE);
		Vertex choice = choice(region);
		Operation logout = account.createOwnedOperation("logout", null, null);
		transition(first, out, account.createOwnedOperation("Account", null, null), null, null);
		transition(out, choice, account.createOwnedOperation("login", null, null), null, null);
		transition(out, end, logout, null, null);
		transition(choice, in, null, "result", "failedAttempts = 0");
		// The expected spec drops the self. prefix, as the assertion on failedAttempts >= 3 below
		// shows.
		transition(choice, end, null, "self.failedAttempts >= 3", null);
		transition(choice, out, null, "not result", "failedAttempts = failedAttempts + 1");
		transition(in, end, logout, null, null);
		Class shop = model.createOwnedClass("Shop", false);
		Region browse = machine(shop, "Browse");
		Vertex leave = choice(browse);
		transition(browse.createSubvertex(null, PSEUDOSTATE), leave, shop.createOwnedOperation("Shop", null, null), null, null);
		// Browse has a guard of plain true, which must appear as a ":: true ->" option.
		transition(leave, browse.createSubvertex(null, FINAL_STATE), null, "true", null);

		String printed = runMain(true);

		assertTrue(printed, printed.contains("Security behavior found in class: Account"));
		assertTrue(printed, printed.contains("No security behavior found in class: Guest"));
		String spec = read("Login");
		assertTrue(printed, printed.contains(spec));
		assertTrue(spec, spec.contains("int failedAttempts = 0;"));
		assertTrue(spec, spec.contains("failedAttempts = failedAttempts + 1"));
		// Three transitions reach end (LoggedOut on logout, the choice after three failures,
		// LoggedIn on logout), so FINAL is assigned three times; split drops trailing empty parts,
		// so the count holds only while the spec does not end with that text.
		assertEquals(spec, 3, spec.split("state = FINAL").length - 1);
		assertTrue(spec, spec.contains(":: failedAttempts >= 3 ->\n\t\t\t\t\t\tstate = FINAL;\n\t\t\t\t\t\tbreak"));
		spin("Login");
		assertTrue(read("Browse"), read("Browse").contains(":: true ->"));
		spin("Browse");
	}

	@Test
	public void formalToolWritesOneSpecPerFormalOperation() throws Exception {
		Class counter = model.createOwnedClass("Counter", false);
		counter.createOwnedAttribute("count", type("Integer"));
		counter.createOwnedAttribute("label", type("String"));
		counter.createOwnedAttribute("countMax", type("Integer"));
		formalOperation(counter, "increment", "if (count < countMax) count = count + 1;");
		formalOperation(counter, "reset", "count = 0;");

		runMain(false);

		String increment = read("increment");
		assertTrue(increment, increment.contains("active proctype increment()"));
		// Attributes in the C code are read through now., and the completion flag is set right
		// after the code.
		assertTrue(increment, increment.contains("c_code { if (now.count < now.countMax) now.count = now.count + 1; };\n\tincrementComplete = true"));
		String reset = read("reset");
		// Declarations come first in attribute order: Integer maps to int, String to a 255-byte
		// array, then the operation's completion flag.
		assertTrue(reset, reset.startsWith("int count;\nbyte label[255];\nint countMax;\nbool resetComplete;\n"));
		// "int countMax;" does not contain this text, so the count checks that count alone is
		// declared once.
		assertEquals(reset, 1, reset.split("int count;").length - 1);
		assertTrue(reset, reset.contains("active proctype reset()"));
		spin("increment");
		spin("reset");
	}

	@Test
	public void securityBehaviourOfClassWithoutOperationIsRefused() throws Exception {
		Class empty = model.createOwnedClass("Empty", false);
		// The machine has only a start pseudostate, no transition and so no trigger, and Empty
		// owns no operation.
		machine(empty, "Nothing").createSubvertex(null, PSEUDOSTATE);
		// The transformer is called on the in-memory class without saving and must throw with this
		// exact message.
		Exception e = assertThrows(Exception.class, () -> new UML2PROMELATransformer().uml2PromelaTransformation(List.of(empty)));
		assertEquals("Triggers are empty", e.getMessage());
	}

	private Stereotype stereotype(String name) {
		return profile.getOwnedStereotype(name);
	}

	private Type type(String name) {
		Type type = model.getOwnedType(name);
		// Looking the type up first creates Integer once per model and shares it between
		// attributes; these are primitive types owned by the model, not library types.
		return type != null ? type : model.createOwnedPrimitiveType(name);
	}

	private Region machine(Class owner, String name) {
		// The machine becomes the class's classifier behaviour and carries SecurityBehaviour; each
		// machine gets a single region named r.
		StateMachine machine = (StateMachine) owner.createOwnedBehavior(name, STATE_MACHINE);
		owner.setClassifierBehavior(machine);
		machine.applyStereotype(stereotype("SecurityBehaviour"));
		return machine.createRegion("r");
	}

	private Vertex choice(Region region) {
		Pseudostate choice = (Pseudostate) region.createSubvertex("c", PSEUDOSTATE);
		// A new pseudostate defaults to initial, so the kind must be changed to make it a choice.
		choice.setKind(PseudostateKind.CHOICE_LITERAL);
		return choice;
	}

	private void transition(Vertex source, Vertex target, Operation call, String guard, String effect) {
		// The transition is placed in the source's region, so source and target are expected to
		// share that region.
		Transition transition = source.getContainer().createTransition(null);
		transition.setSource(source);
		transition.setTarget(target);
		if (call != null) {
			// A fresh CallEvent is made per call, named after the operation plus Event; logout is
			// used twice, giving two events of the same name.
			CallEvent event = (CallEvent) model.createPackagedElement(call.getName() + "Event", CALL_EVENT);
			event.setOperation(call);
			transition.createTrigger(null).setEvent(event);
		}
		// The guard text becomes the only body of an opaque expression with no language set.
		if (guard != null) {
			((OpaqueExpression) transition.createGuard(null).createSpecification(null, null, OPAQUE_EXPRESSION)).getBodies().add(guard);
		}
		// The effect is an opaque behaviour owned by the transition, with the assignment text as
		// its body.
		if (effect != null) {
			((OpaqueBehavior) transition.createEffect(null, OPAQUE_BEHAVIOR)).getBodies().add(effect);
		}
	}

	private void formalOperation(Class owner, String name, String cCode) {
		Operation operation = owner.createOwnedOperation(name, null, null);
		OpaqueExpression body = (OpaqueExpression) operation.createBodyCondition(null).createSpecification(null, null, OPAQUE_EXPRESSION);
		body.getBodies().add(cCode);
		Stereotype formal = stereotype("OperationWithFormalBody");
		// setValue needs the stereotype applied first; the tag then points at the same expression
		// that forms the body condition.
		operation.applyStereotype(formal);
		operation.setValue(formal, "formalExpression", body);
	}

	/**
	 * Saves the model and runs one tool's main on it, returning what it printed.
	 */
	private String runMain(boolean aspect) throws Exception {
		// main receives only a path, so the in-memory model is saved first.
		model.eResource().save(null);
		// The second argument is the output folder with a trailing slash; read then looks for
		// generated files there.
		String[] args = {model.eResource().getURI().toFileString(), dir + "/"};
		return Output.of(aspect ? () -> AspectModelCheckerTool.main(args) : () -> FormalOperationModelCheckerTool.main(args));
	}

	private String read(String name) throws Exception {
		return Files.readString(new File(dir, name).toPath());
	}

	private void spin(String name) throws Exception {
		Process process = new ProcessBuilder("spin", "-a", name).directory(dir).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so a full pipe cannot stall spin; stderr is
		// merged into the same stream.
		String log = new String(process.getInputStream().readAllBytes());
		// A non-zero exit fails the test with the spec and spin's log as its message.
		assertEquals(read(name) + log, 0, process.waitFor());
	}
}
