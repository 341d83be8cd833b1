/*
 * Checks a UML model against a file of OCL validity constraints and, only if it passes, evaluates
 * every OCL constraint attached to each stored threat against the same model. A failing constraint
 * prints a report of the threat's description, the security objectives it decomposes into, and
 * each objective's functional components and requirements, all read from persistence classes. The
 * static model and constraints paths are defaults that command-line arguments can replace before
 * any check runs.
 */
package com.lantevel.examples;

import com.lantevel.model.FunctionalComponent;
import com.lantevel.model.FunctionalRequirement;
import com.lantevel.model.SecurityObjective;
import com.lantevel.model.Threat;
import com.lantevel.model.ThreatConstraint;
import com.lantevel.ocl.StaticUMLModelChecker;
import com.lantevel.persistence.SFRDecompositionPersistence;
import com.lantevel.persistence.SecurityObjectiveDecompositionPersistence;
import com.lantevel.persistence.ThreatAnalysisPersistence;

import java.util.ArrayList;

public class ThreatAnalysisTool {

	/**
	 * Default path, used when no first argument is given.
	 */
	private static String model = "/Users/modeler/maceclipse/MDSF2015/ThreatAnalysis/Model/model.uml";
	private static String constraintsFile = "/Users/modeler/maceclipse/MDSF2015/ThreatAnalysis/Constraints/modelValidityConstraints.ocl";

	public static void main(String[] args) {
		// Arguments are positional, so a constraints file can only be given after a model path.
		if (args.length > 0) model = args[0];
		if (args.length > 1) constraintsFile = args[1];

		StaticUMLModelChecker staticUMLModelChecker = new StaticUMLModelChecker();

		// Model well-formedness
		if (!staticUMLModelChecker.checkOCLonUML(constraintsFile, model, null)) {
			System.out.println("Model does not satisfy validity constraints.");
			// Ends the run before any persistence is opened, so threat constraints are only
			// evaluated on a model that passed the validity check.
			return;
		}

		System.out.println("UML model is valid. Continue to check threats\n");

		try {
			ThreatAnalysisPersistence tdb = new ThreatAnalysisPersistence();

			// Execute each OCL and generate reports
			ArrayList<Threat> threatList = tdb.getThreatsWithConstraints();
			for (Threat t : threatList) {
				// For each threat
				for (ThreatConstraint threatConstraint : t.getThreatConstraintList()) {
					// For each constraint
					if (!staticUMLModelChecker.checkOCLonUML(threatConstraint.getOcl(), model, null)) {// OCL fails
						
						System.out.println("\n-------------------------------------------------------\n");
						System.out.println("\nExecution Report:\n");

						// Report evaluation failure
						System.out.println("Execution of '" + threatConstraint.getOcl() + "' returned false.");
						System.out.println(
								"This means that there's a possibility that this model has " + t.getName() + " threat. You can find the description of this threat below:");
						System.out.println("'" + t.getDescription() + "'\n");
						
						// Generate security objectives for this threat
						System.out.println("This threat is decomposed into below security objectives:");
						SecurityObjectiveDecompositionPersistence sodp = new SecurityObjectiveDecompositionPersistence();
						ArrayList<SecurityObjective> securityObjectiveList = sodp
								.getSecurityObjectives(t.getId());
						// Numbering is nested: objectives count from 1 per failing constraint,
						// components restart at 1 per objective, and requirements restart at 1 per
						// component, printed as "1)", " 1)" and "   1)".
						Integer counter = 1;
						for (SecurityObjective so : securityObjectiveList) {
							// For each security objective
							 System.out.println(counter++ + ") " + so.getName() + ": " + so.getDescription() );
							
							// Generate sfrs for this so
							 System.out.println("Security objective is decomposed into below functional components:");
							SFRDecompositionPersistence sfrd= new SFRDecompositionPersistence();
							ArrayList<FunctionalComponent> functionalComponentList = sfrd.getFunctionalComponentsWithRequirements(so.getId());
							Integer fcCounter = 1; 
							for(FunctionalComponent fc:functionalComponentList){
								System.out.println(" " + fcCounter++ + ") " + fc.getName() + ": " + fc.getDescription() );
								ArrayList<FunctionalRequirement>functionalRequirementList = fc.getFunctionalRequirementList();
								Integer frCounter = 1; 
								for(FunctionalRequirement fr:functionalRequirementList){
									System.out.println("   " + frCounter++ + ") " + fr.getName() + ": " + fr.getDescription() );
									
								}
							}
						}

					}
					else {
						// A passing constraint is only logged, and no decomposition is printed for
						// it.
						System.out.println("Execution of '" + threatConstraint.getOcl() + "' returned true.");
					}

					// Separator closes the output of every constraint, whether it passed or
					// failed.
					System.out.println("\n-------------------------------------------------------\n");

				}
			}

			tdb.shutdown();

		} catch (Exception e1) {
			// Any exception from loading threats, objectives or components stops all remaining
			// checks and only prints the stack trace.
			e1.printStackTrace();
		}

	}

}
