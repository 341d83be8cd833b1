/*
 * Translates UML classes into one PROMELA specification that collects every global, mtype and
 * process the private builders add. For each class, the first attribute carrying the
 * SecurityAttribute stereotype can become a global int. When the class's state machine carries the
 * SecurityBehaviour stereotype, state and operation names become mtypes, and a rendezvous channel
 * "trigger" and a global "state" are declared. Two processes are then built: StateManager keeps
 * sending a nondeterministically chosen trigger until state is FINAL, and a process named after
 * the class receives each trigger and updates state along the machine's transitions. An init
 * process runs StateManager. Names are upper-cased into mtypes and mapped back to operation names
 * whenever transitions are matched.
 */
package com.lantevel.formal;

import java.util.ArrayList;
import java.util.List;

import model.promela.Assign;
import model.promela.Atomic;
import model.promela.BinaAny_expr;
import model.promela.Const;
import model.promela.DoStmnt;
import model.promela.Expr;
import model.promela.IStmnt;
import model.promela.IfStmnt;
import model.promela.Init;
import model.promela.Mtype;
import model.promela.Name;
import model.promela.PrintStmnt;
import model.promela.Proctype;
import model.promela.Receive;
import model.promela.Send;
import model.promela.Spec;
import model.promela.Stmnt;
import model.promela.literal.BIT;
import model.promela.literal.BREAK;
import model.promela.literal.BYTE;
import model.promela.literal.ELSE;
import model.promela.literal.INT;
import model.promela.literal.SKIP;

import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.Behavior;
import org.eclipse.uml2.uml.CallEvent;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Constraint;
import org.eclipse.uml2.uml.FinalState;
import org.eclipse.uml2.uml.OpaqueBehavior;
import org.eclipse.uml2.uml.OpaqueExpression;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Pseudostate;
import org.eclipse.uml2.uml.PseudostateKind;
import org.eclipse.uml2.uml.State;
import org.eclipse.uml2.uml.StateMachine;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.Transition;
import org.eclipse.uml2.uml.Trigger;
import org.eclipse.uml2.uml.ValueSpecification;
import org.eclipse.uml2.uml.Vertex;

import util.PRUtils;

public class UML2PROMELATransformer {
	
	/**
	 * Output shared by every builder below; each call to uml2PromelaTransformation appends to this
	 * same Spec rather than starting a new one.
	 */
	private Spec spec = null;
	
	public UML2PROMELATransformer(){
		spec = new Spec();
	}
	
	/**
	 * Steps run in order per class: mtypes and globals are declared before the processes that
	 * refer to them. Throws when a secured class has no operations or its machine yields no state
	 * names.
	 */
	public Spec uml2PromelaTransformation(List<Class> classes) throws Exception{
			//for each class
			for(Class umlClass : classes){						
				//1. Create Global variables for this class 
				extractGlobalsFromClass(umlClass);	
				// The classifier behaviour must be a StateMachine or null; any other Behavior kind
				// fails this cast with ClassCastException.
				StateMachine sm = (StateMachine)umlClass.getClassifierBehavior();				
				//2. Check stereotype, if its a SecurityBehaviour then proceed
				if(sm!=null && isSecurityBehaviour(sm)){					
					//3. Collect state and operation names as mtypes
					List<String> states   = extractStatesMType(sm);
					// getAllOperations includes inherited operations, so inherited ones also
					// become triggers.
					List<String> triggers = extractOperationsMType(umlClass);					
					//Globals specs
					addTriggerChannel();
					addActiveStateGlobal();
					//Creates a StateManager process which behaves just like any other state manager
					createManagerProcess(umlClass, triggers);	
					//Converts UML StateMachine to promela process code
					createStateMachineProcess(umlClass, sm, triggers, states); 
					//init "main" process executes state manager
					addInitProcess();
				}
		}
		return spec;
	}

	/**
	 * Builds the environment process: a do loop whose single skip-guarded option either breaks
	 * once state is FINAL or sends one of the triggers on the channel. Because every inner option
	 * is guarded by skip, SPIN may pick any trigger on each pass, so all event orders get
	 * explored. Throws on an empty trigger list.
	 */
	private void createManagerProcess(Class umlClass, List<String> triggers) throws Exception{		
		
		if(triggers == null || triggers.size() == 0){
			throw new Exception("Triggers are empty");
		}
		
		Proctype manager = new Proctype();
		Name name = new Name("StateManager");
		manager.setName(name);
		manager.addLocalVariable(new BYTE().toCode(), "triggerEvent", triggers.get(0));
		PRUtils.addPrintStatement(manager, "Inside manager", null);		
		PRUtils.addRunExpression(manager, umlClass.getName());
		
		//Add StateManager to the spec
		spec.addModule(manager);
		DoStmnt doStmt = new DoStmnt();	
		Expr expr = new Expr(new Const(new SKIP().toCode()));
		List<Stmnt> stmnts = new ArrayList<Stmnt>();		
		Stmnt ifStatement = new Stmnt();
		IfStmnt stateIf = new IfStmnt();	
		ifStatement.setStmnt(stateIf);		
		stmnts.add(ifStatement);		
		doStmt.addOption(expr, stmnts);
		
		//Add do statement to Manager process
		manager.addStmnt(doStmt);
		
		// When the class process has reached FINAL, the manager prints and breaks out of its do
		// loop, ending its run.
		BinaAny_expr finalCondition = new BinaAny_expr("state", "==", "FINAL");
		List<Stmnt> finalStatements = new ArrayList<Stmnt>();
		finalStatements.add(new Stmnt(new PrintStmnt("State is final, breaking")));
		finalStatements.add(new Stmnt(new Expr(new Const(new BREAK().toCode()))));
		stateIf.addOption(new Expr(finalCondition), finalStatements);
		
		BinaAny_expr notFinalCondition = new BinaAny_expr("state", "!=", "FINAL");
		List<Stmnt> notFinalStatements = new ArrayList<Stmnt>();
		IfStmnt innerIf = new IfStmnt();		
		
		// Example: triggers [CREATE, OPEN] give "if :: skip -> trigger!CREATE :: skip ->
		// trigger!OPEN fi".
		for(String trigger : triggers){			
			List<Stmnt> innerIfStatements = new ArrayList<Stmnt>();
			List<String> sendVars = new ArrayList<String>();
			sendVars.add(trigger);
			// The channel has capacity 0, so this send blocks until the class process executes its
			// matching receive.
			innerIfStatements.add(new Stmnt(new Send("trigger", sendVars)));
			innerIf.addOption(new Expr(new Const(new SKIP().toCode())), innerIfStatements);
		}
		
		notFinalStatements.add(new Stmnt(innerIf));
		stateIf.addOption(new Expr(notFinalCondition), notFinalStatements);

		
		//Add print statement to end manager process (outside of do)
		PRUtils.addPrintStatement(manager, "Manager finished", null);
		
	}
	
	/**
	 * Builds the process that plays the state machine: each do iteration, inside one atomic block,
	 * receives an event, picks functionResult at random, runs the transition for the current state
	 * and prints the resulting state. Throws when triggers or states are empty.
	 */
	private void createStateMachineProcess(Class umlClass, StateMachine sm, List<String> triggers, List<String> states) throws Exception {

		if(triggers == null || triggers.size() == 0){
			throw new Exception("Triggers are empty");
		}
		
		if(states == null || states.size() == 0){
			throw new Exception("States are empty");
		}
		
		//1. Creating process object
		Proctype process = new Proctype();
		Name name = new Name(umlClass.getName());
		process.setName(name);
		
		// Bit read by guards written as "result" or "not result"; it starts at 1 and is reassigned
		// on every iteration.
		process.addLocalVariable(new BIT().toCode(), "functionResult", "1");
		process.addLocalVariable(new BYTE().toCode(), "receivedEvent");		
		
		//2. Do statement
		DoStmnt doStmt = new DoStmnt();
		process.addStmnt(doStmt);
		Expr expr = new Expr(new Const(new SKIP().toCode()));
		List<Stmnt> stmnts = new ArrayList<Stmnt>();
			
		// An atomic block is executable only when its first statement is, so the whole block waits
		// on the receive below and then runs without interleaving with the manager.
		Stmnt atomicStatement = new Stmnt();
		Atomic atomic = new Atomic();
		atomicStatement.setStmnt(atomic);
		stmnts.add(atomicStatement);		
		doStmt.addOption(expr, stmnts);
		
		//3. Receive
		Stmnt receiveStatement = new Stmnt();
		List<String> receiveParameters = new ArrayList<String>();
		receiveParameters.add("receivedEvent");
		Receive receive = new Receive("trigger", receiveParameters);
		receiveStatement.setStmnt(receive);
		atomic.addStmnt(receiveStatement);	

		//4. Random Statement
		// 4.1 - choose function result nondeterministically
		IfStmnt functionResultRandomCondition = new IfStmnt();						
		Expr functionResultExpr1 = new Expr(new Const(new SKIP().toCode()));			
		Expr functionResultExpr2 = new Expr(new Const(new SKIP().toCode()));
		Assign assignment1 = new Assign ("functionResult", new Const("0"));
		Assign assignment2 = new Assign ("functionResult", new Const("1"));
		functionResultRandomCondition.addOption(functionResultExpr1, new Stmnt(assignment1));
		functionResultRandomCondition.addOption(functionResultExpr2, new Stmnt(assignment2));
		atomic.addStmnt(functionResultRandomCondition);
		
		//5. Check event
		
		// 5.1 - Cond
		Stmnt receivedEventConditionStatement = new Stmnt();
		IfStmnt receivedEventCondition = new IfStmnt();
		receivedEventConditionStatement.setStmnt(receivedEventCondition);
		atomic.addStmnt(receivedEventConditionStatement);

		// One option per trigger: receivedEvent == T, then a print and a nested if over the states
		// that have an outgoing transition fired by T.
		for(String triggerName : triggers){

			BinaAny_expr receivedEventComparison = new BinaAny_expr("receivedEvent", "==", triggerName);
			Expr receivedEventConditionExpression = new Expr(receivedEventComparison);
		
			List<Stmnt> receivedEventConditionSteps = new ArrayList<Stmnt>(); 
			
			// 5.3 - Print event received
			Stmnt receivedEventConditionStep = new Stmnt();
			PrintStmnt receivedEventConditionStepPrint = new PrintStmnt(triggerName + " event received");
			receivedEventConditionStep.setStmnt(receivedEventConditionStepPrint);
			receivedEventConditionSteps.add(receivedEventConditionStep);
			
			// 5.3 - Get active state
			Stmnt activeStateConditionStatement = new Stmnt();
			IfStmnt activeStateCondition = new IfStmnt();		
			
			// Names of the states whose outgoing transitions are triggered by this operation;
			// FIRST appears when the initial pseudostate's transition has this trigger.
			List<String> activeStates = getActiveStatesForTrigger(sm, triggerName, umlClass);
			for(String activeState : activeStates){								
				
				BinaAny_expr activeExpr = new BinaAny_expr("state", "==", activeState);
				Expr activeStateConditionExpression = new Expr(activeExpr);			
				List<Stmnt> activeStateConditionSteps = new ArrayList<Stmnt>();				
				List<Stmnt> transitionToNextState = getTransitionResult(activeState, triggerName, sm, umlClass);					
				activeStateConditionSteps.addAll(transitionToNextState);							
				activeStateCondition.addOption(activeStateConditionExpression, activeStateConditionSteps);
			}
			// The else skip option keeps the nested if from blocking when the current state has no
			// transition for this event, so the event is simply ignored.
			Expr activeStateElseExpression = new Expr(new Const(new ELSE().toCode()));
			List<Stmnt> activeStateElseSteps = new ArrayList<Stmnt>();
			activeStateElseSteps.add(new Stmnt(new Expr(new Const(new SKIP().toCode()))));
			activeStateCondition.addOption(activeStateElseExpression, activeStateElseSteps);
			
			activeStateConditionStatement.setStmnt(activeStateCondition);
			receivedEventConditionSteps.add(activeStateConditionStatement);
				
			receivedEventCondition.addOption(receivedEventConditionExpression, receivedEventConditionSteps);
			
			
			
		}
		
		//6. Current state print
		Stmnt currentStatePrinter = new Stmnt();
		IfStmnt currentStatePrinterCondition = new IfStmnt();
		currentStatePrinter.setStmnt(currentStatePrinterCondition);
		atomic.addStmnt(currentStatePrinter);
		// States come from extractStatesMType, which covers FIRST and FINAL but no choice
		// pseudostate, so each option prints one mtype name.
		for(String stateName : states){
			Expr currentStatePrinterExpression = new Expr(new BinaAny_expr("state", "==", stateName));		
			List<Stmnt> currentStatePrinterStatements = new ArrayList<Stmnt>();
			currentStatePrinterStatements.add(new Stmnt(new PrintStmnt("State is " + stateName)));
			currentStatePrinterCondition.addOption(currentStatePrinterExpression, currentStatePrinterStatements);
		}
		
		//7. Add process to specification
		spec.addModule(process);
		
		//Print before finishing execution of a process 
		PRUtils.addPrintStatement(process, umlClass.getName() + " finished", null);
		
	}
	
	/**
	 * Init starts only StateManager; the class process is started through StateManager's run
	 * expression.
	 */
	private void addInitProcess() {
		
		Init init = new Init();
		PRUtils.addRunExpression(init, "StateManager");
		spec.addModule(init);
				
	}

	/**
	 * Finds the vertex named by the mtype, keeps the outgoing transitions fired by triggerName and
	 * turns each into statements. Example: state OPEN with a transition on close() to a final
	 * state yields "state = FINAL" followed by break, which exits the class process's do loop.
	 */
	private List<Stmnt> getTransitionResult(String activeState,	String triggerName, StateMachine sm, Class umlClass) {
		
		Vertex activeVertex = getStateByName(sm, activeState);
		List<Transition> transitions = activeVertex.getOutgoings();
		List<Stmnt> result = new ArrayList<Stmnt>();
		for(Transition transition : transitions){
			// Only the transitions that this trigger fires change the state.
			boolean fired = false;
			for(Trigger trigger : transition.getTriggers()){
				// The |= makes a transition fire if any of its triggers names the operation. Every
				// trigger event must be a CallEvent, or the cast fails. When the mtype maps to no
				// operation the comparison is against null and is false.
				fired |= ((CallEvent)trigger.getEvent()).getOperation().getName().equals(convertPromelaMtype2Operation(umlClass, triggerName));
			}
			if(!fired){
				continue;
			}
			Vertex transitionTarget = transition.getTarget();
			if(transitionTarget instanceof State){
				Assign assignment = new Assign ("state", new Const(convertStateName2PromelaMtype(umlClass, transitionTarget)));
				result.add(new Stmnt(assignment));
				if(transitionTarget instanceof FinalState){
					result.add(new Stmnt(new Expr(new Const(new BREAK().toCode()))));
				}
			}else if(transitionTarget instanceof Pseudostate){
				result.add(followPseudoStates(transitionTarget, sm, umlClass));
			}							
		}
		
		return result;
	}

	
	/**
	 * Starting from a State, the last outgoing transition that matches wins. Starting from a
	 * choice pseudostate, each outgoing transition becomes one guarded option, and chained choice
	 * pseudostates are followed recursively.
	 */
	private Stmnt followPseudoStates(Vertex activeVertex, StateMachine sm, Class umlClass) {
		List<Transition> transitions = activeVertex.getOutgoings();
		Stmnt result = new Stmnt();
		
		if(activeVertex instanceof State){
			//when transition goes straight to pseudo-state (active state is the source)
			for(Transition transition : transitions){
				Vertex target = transition.getTarget();
				if(target instanceof Pseudostate && (((Pseudostate)target).getKind() == PseudostateKind.CHOICE_LITERAL)){						
					// Recursion descends into the choice; if several outgoing transitions match,
					// the last one processed overwrites result.
					result = followPseudoStates(target, sm, umlClass);
				}else if(target instanceof State){
					result = new Stmnt(new Assign("state", convertStateName2PromelaMtype(umlClass, target)));							
				}
			}	
		}else if(activeVertex instanceof Pseudostate && ((Pseudostate)activeVertex).getKind() == PseudostateKind.CHOICE_LITERAL){								
			IfStmnt condition = new IfStmnt();		
			for(Transition transition : transitions){
				// Stays an empty Expr when the transition has no guard or its specification is not
				// an OpaqueExpression.
				Expr constraintExpression = new Expr();
				List<Stmnt> statements = new ArrayList<Stmnt>();
				Vertex target       = transition.getTarget();					
				Constraint constraint    = transition.getGuard();
				if(constraint != null){
					ValueSpecification spec = constraint.getSpecification();
					if(spec != null && spec instanceof OpaqueExpression){
						// Only the first body is read; an OpaqueExpression with no bodies throws
						// IndexOutOfBoundsException.
						String ocl = ((OpaqueExpression) spec).getBodies().get(0);
						constraintExpression = convertOCLtoPromelaExpression(ocl);
					}
				}
				Behavior effect = transition.getEffect();
				IStmnt effectStatement = null;
				if(effect != null && effect instanceof OpaqueBehavior){
					String ocl = ((OpaqueBehavior) effect).getBodies().get(0);
					// Example: effect body "count = count + 1" becomes the assignment count =
					// count + 1, placed before the state change so it runs first.
					effectStatement = convertOCLtoPromelaAssignment(ocl);
					statements.add(new Stmnt(effectStatement));
				}
				if(target instanceof Pseudostate && ((Pseudostate)target).getKind() == PseudostateKind.CHOICE_LITERAL){
					statements.add(followPseudoStates(target, sm, umlClass));
				}else if(target instanceof State){																
					statements.add(new Stmnt(new Assign("state", convertStateName2PromelaMtype(umlClass, target))));
					if(target instanceof FinalState){
						statements.add(new Stmnt(new Expr(new Const(new BREAK().toCode()))));
					}
				}
				condition.addOption(constraintExpression, statements);														
			}
			// When no guard holds, the else skip option leaves state unchanged instead of blocking
			// inside the atomic block.
			Expr elseExpression = new Expr(new Const(new ELSE().toCode()));
			Expr skip = new Expr(new Const(new SKIP().toCode()));
			condition.addOption(elseExpression, new Stmnt(skip));						
			result = new Stmnt(condition);
		}
		return result;
	}

	/**
	 * Maps a guard string to a PROMELA expression by testing operator forms in a fixed order; "=="
	 * is checked before "=" so it is not split at its first character. Each "not " is first
	 * replaced by "!". Example: "self.count = 3" becomes count == 3; "not result" becomes
	 * !functionResult.
	 */
	private Expr convertOCLtoPromelaExpression(String ocl) {
		Expr expr = null;
		if(ocl.contains("not")){
			ocl = ocl.replace("not ", "!");
		}
		// Case-insensitive, so "Result" also maps to the nondeterministic functionResult bit.
		if(ocl.trim().equalsIgnoreCase("result")){			
			Const constant = new Const("functionResult");
			expr = new Expr(constant);
		}else if(ocl.trim().equalsIgnoreCase("!result")){
			Const constant = new Const("!functionResult");
			expr = new Expr(constant);
		}else if(ocl.contains("<>") || ocl.contains("<=") || ocl.contains(">=")){
			// Two-character operators are matched before "=", "<" and ">"; OCL "<>" becomes "!=".
			String operator = ocl.contains("<>") ? "<>" : ocl.contains("<=") ? "<=" : ">=";
			String pre  = ocl.substring(0,ocl.indexOf(operator)).trim();
			String post = ocl.substring(ocl.indexOf(operator)+2).trim();
			// Keeps only the text after the last dot, dropping navigation such as "self."; with no
			// dot lastIndexOf returns -1 and the whole operand is kept. Example: "self.level <>
			// other.max" becomes level != max.
			pre = pre.substring(pre.lastIndexOf(".")+1);
			post = post.substring(post.lastIndexOf(".")+1);
			expr = new Expr(new BinaAny_expr(pre, operator.equals("<>") ? "!=" : operator, post) );
		}else if(ocl.contains("==")){
			String pre  = ocl.substring(0,ocl.indexOf("==")).trim();
			String post = ocl.substring(ocl.indexOf("==")+2).trim();				
			pre = pre.substring(pre.lastIndexOf(".")+1);
			post = post.substring(post.lastIndexOf(".")+1);			
			expr = new Expr(new BinaAny_expr(pre, "==", post) );
		}else if(ocl.contains("=")){
			String pre  = ocl.substring(0,ocl.indexOf("=")).trim();
			String post = ocl.substring(ocl.indexOf("=")+1).trim();
			pre = pre.substring(pre.lastIndexOf(".")+1);
			post = post.substring(post.lastIndexOf(".")+1);			
			expr = new Expr(new BinaAny_expr(pre, "==", post) );
		}else if(ocl.contains("<")){
			String pre  = ocl.substring(0,ocl.indexOf("<")).trim();
			String post = ocl.substring(ocl.indexOf("<")+1).trim();
			pre = pre.substring(pre.lastIndexOf(".")+1);
			post = post.substring(post.lastIndexOf(".")+1);			
			expr = new Expr(new BinaAny_expr(pre, "<", post) );
		}else if(ocl.contains(">")){
			String pre  = ocl.substring(0,ocl.indexOf(">")).trim();
			String post = ocl.substring(ocl.indexOf(">")+1).trim();
			pre = pre.substring(pre.lastIndexOf(".")+1);
			post = post.substring(post.lastIndexOf(".")+1);			
			expr = new Expr(new BinaAny_expr(pre, ">", post) );
		}else{
			// Any other form, such as a plain boolean attribute, is used as it stands, less "self.".
			expr = new Expr(new Const(ocl.trim().replace("self.", "")));
		}
		return expr;
	}
	
	
	
	
	/**
	 * Splits at the first "=": "x = y + 1" becomes the assignment of "y + 1" to x. Text with no
	 * "=" is emitted as a bare expression statement.
	 */
	private IStmnt convertOCLtoPromelaAssignment(String ocl) {
		if(ocl.contains("=")){
			String pre  = ocl.substring(0,ocl.indexOf("=")).trim();
			String post = ocl.substring(ocl.indexOf("=")+1).trim();				
			Assign assignment = new Assign (pre, post);
			return assignment;
		}else{
			Expr expr = new Expr(new Const(ocl.trim()));
			return expr;		
		}
	}

	/**
	 * Scans only the direct subvertices of the first region, so nested regions and substates are
	 * not considered.
	 */
	private List<String> getActiveStatesForTrigger(StateMachine sm, String triggerName, Class umlClass) {

		
		List<String> stateNames = new ArrayList<String>();
		List<Vertex> vertices = sm.getRegions().get(0).getSubvertices();
		for(Vertex vertex: vertices){
			if(vertex instanceof State || (vertex instanceof Pseudostate && ((Pseudostate) vertex).getKind() == PseudostateKind.INITIAL_LITERAL) || vertex instanceof FinalState){
				List<Transition> outgoings = vertex.getOutgoings();
				for(Transition outgoing: outgoings){
					List<Trigger> triggers = outgoing.getTriggers();
					for(Trigger trigger: triggers){
						if(((CallEvent)trigger.getEvent()).getOperation().getName().equals(convertPromelaMtype2Operation(umlClass, triggerName))){
							stateNames.add(convertStateName2PromelaMtype(umlClass, vertex));
						}
					}										
				}		
			}
		}
		return stateNames;
	}

	/**
	 * Inverse of convertStateName2PromelaMtype: FINAL selects the final state, FIRST the initial
	 * pseudostate, any other name is compared with the upper-cased state name. FinalState is
	 * tested before State because it is a subclass of State. The last match wins, and null is
	 * returned when nothing matches.
	 */
	private Vertex getStateByName(StateMachine sm, String stateName) {
		List<Vertex> vertices = sm.getRegions().get(0).getSubvertices();
		Vertex result = null;
		for(Vertex vertex: vertices){
			if(vertex instanceof FinalState){
				if(stateName.equals("FINAL")){
					result = vertex;
				}
			}else if(vertex instanceof State){
				String vertexName = vertex.getName();
				if(vertexName != null && vertexName.toUpperCase().replace("\uFFFD", "I").equals(stateName)){
					result = vertex;
				}
			}else if(vertex instanceof Pseudostate && ((Pseudostate) vertex).getKind() == PseudostateKind.INITIAL_LITERAL){
				if(stateName.equals("FIRST")){
					result = vertex;
				}
			}
		}
		return result;
	}
	
	/**
	 * A byte global that holds the mtype of the current state and is shared by both processes.
	 */
	private void addActiveStateGlobal() {
		// Starts at FIRST, the mtype given to the initial pseudostate.
		spec.addGlobalVariable(new BYTE().toCode(), "state", "FIRST");
	}
	
	
	/**
	 * Capacity 0 makes "trigger" a rendezvous channel carrying one mtype per message.
	 */
	private void addTriggerChannel() {
		List<String> parameterTypes = new ArrayList<String>();
		parameterTypes.add("mtype");
		spec.addGlobalChannel("trigger", 0, parameterTypes);
	}
	
	/**
	 * Declares one mtype holding every operation's name and returns the names in the same order,
	 * which sets the option order in both processes.
	 */
	private List<String> extractOperationsMType(Class umlClass) {
		List<String> operationNames = new ArrayList<String>();
		Mtype operationMtype = new Mtype();
		EList<Operation> operations = umlClass.getAllOperations();
		for(Operation operation : operations){
			String name = this.convertOperation2PromelaMtype(umlClass, operation.getName());				
			operationMtype.addName(name);				
			operationNames.add(name);
		}
		spec.addMtype(operationMtype);		
		return operationNames;
	}
	
	/**
	 * The state machine's owner must be a Class or the cast fails. Vertices that map to null, such
	 * as choice pseudostates, get no mtype name.
	 */
	private List<String> extractStatesMType(StateMachine sm) {
		
		List<String> stateNames = new ArrayList<String>();
		EList<Vertex> vertices = sm.getRegions().get(0).getSubvertices();
		Mtype stateMtype = new Mtype();
		for(Vertex vertex: vertices){
			String name = convertStateName2PromelaMtype((Class)sm.getOwner(), vertex);
			if(name != null){
				stateMtype.addName(name);												
				stateNames.add(name);
			}
		}
		spec.addMtype(stateMtype);
		return stateNames;
	}


	/**
	 * Only the first SecurityAttribute property counts: the loop breaks after it even when its
	 * type is not Integer, in which case no global is added. The default value becomes the initial
	 * value.
	 */
	private void extractGlobalsFromClass(Class umlClass) {
		EList<Property> properties = umlClass.getAllAttributes();
		for(Property property : properties){
			if(isSecurityAttribute(property)){				
				if(property.getType().getName().equalsIgnoreCase("Integer")){
					spec.addGlobalVariable(new INT().toCode(), property.getName(), property.getDefault());
				}
				break;	//one global per class object
			}
		}	
	}
	
	/**
	 * Stereotype names are compared case-insensitively, as in isSecurityBehaviour.
	 */
	private Boolean isSecurityAttribute(Property property){
		EList<Stereotype> appliedStereotypes = property.getAppliedStereotypes();
		for(Stereotype stereotype : appliedStereotypes){
			if(stereotype.getName().equalsIgnoreCase("SecurityAttribute")){
				return true;
			}
		}
		return false;
	}
	
	private Boolean isSecurityBehaviour(StateMachine sm){
		EList<Stereotype> appliedStereotypes = sm.getAppliedStereotypes();
		for(Stereotype stereotype : appliedStereotypes){
			if(stereotype.getName().equalsIgnoreCase("SecurityBehaviour")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Example for class Door: operation "Door" gives CREATE, "~Door" gives DESTRUCT, "open" gives
	 * OPEN. A null or empty name gives null.
	 */
	private String convertOperation2PromelaMtype(Class umlClass, String name){
		String result = "";
		if(name == null || name.equals("")){
			return null;
		}
		if(name.equalsIgnoreCase(umlClass.getName())){
			result = "CREATE";
		}else if(name.equalsIgnoreCase("~"+umlClass.getName())){
			result = "DESTRUCT";
		}else{
			result = name.toUpperCase();
		}
		return result.replace("\uFFFD", "I");//Replaces the replacement character with I
	}
	
	/**
	 * Reverses the operation mapping for matching transitions; the first operation whose converted
	 * name equals the mtype wins, and null is returned when none does.
	 */
	private String convertPromelaMtype2Operation(Class umlClass, String mtype){
		String result = null;
		if(mtype.equals("CREATE")){			
			result = umlClass.getName();
		}else if(mtype.equals("DESTRUCT")){
			result = "~" + umlClass.getName();
		}else{
			EList<Operation> operations = umlClass.getAllOperations();
			for(Operation operation: operations){
				if(operation.getName().toUpperCase().replace("\uFFFD", "I").equals(mtype)){
					result = operation.getName();
					break;
				}
			}			
		}
		return result;
	}
	
	/**
	 * Example: a state named "Idle" becomes IDLE; an unnamed State gives null and gets no mtype.
	 */
	private String convertStateName2PromelaMtype(Class umlClass, Vertex vertex){
		String result = null;
		// Only an initial pseudostate gets a name (FIRST). Other pseudostate kinds give null.
		if(vertex instanceof Pseudostate){
			if(((Pseudostate) vertex).getKind() == PseudostateKind.INITIAL_LITERAL){
				result = "FIRST";
			}
		}else if(vertex instanceof FinalState){
			result = "FINAL";
		}else if(vertex instanceof State && vertex.getName() != null && !vertex.getName().equals("")){
			result = vertex.getName().toUpperCase();
			result = result.replace("\uFFFD", "I");//Replaces the replacement character with I
		}
		return result;
	}

}
