/*
 * Turns each class's classifier behavior in a UML model into a Promela spec. Each spec is printed
 * and written to a file named after the state machine in the output directory. The first two
 * arguments override the model path and the output directory.
 */
package com.lantevel.examples;

import com.lantevel.formal.UML2PROMELATransformer;
import com.lantevel.uml.SAFESUML;

import java.io.File;
import java.util.List;

import model.promela.Spec;

import org.apache.commons.io.FileUtils;
import org.eclipse.uml2.uml.StateMachine;

public class AspectModelCheckerTool {
	
	private static String model = "/Users/jdoe/maceclipse/MDSF2015/IdentificationAndAuthentication/Library/FIA_AFL_1_1.uml";
	private static String promelaPath = "/Users/jdoe/maceclipse/MDSF2015/IdentificationAndAuthentication/Library/";
	
	public static void main(String[] args) throws Exception {
		if (args.length > 0) model = args[0];
		if (args.length > 1) promelaPath = args[1];
		SAFESUML uml = new SAFESUML();
		uml.initialize();
		uml.loadModel(model);
    	List<org.eclipse.uml2.uml.Class> classes = uml.getClasses();
		for (org.eclipse.uml2.uml.Class umlClass : classes) {
			// The cast requires the classifier behavior to be a StateMachine; a different behavior
			// kind throws ClassCastException.
			StateMachine sm = (StateMachine) umlClass.getClassifierBehavior();
			if(sm != null){
				System.out.println("Security behavior found in class: " + umlClass.getName());
				// A new transformer is given this class alone, so the spec holds only its machine.
				UML2PROMELATransformer transformer = new UML2PROMELATransformer();
				Spec spec = transformer.uml2PromelaTransformation(List.of(umlClass));
				System.out.print(spec.toCode());
				
				// The path is plain concatenation, so promelaPath needs its trailing separator.
				File newFile = new File(promelaPath + sm.getName());

	        	if(!newFile.exists()){
	        		FileUtils.writeStringToFile(newFile, spec.toCode());
		        }
		        else{
		        	// An existing file is deleted and then rewritten with the new spec.
		        	newFile.delete();
		        	FileUtils.writeStringToFile(newFile, spec.toCode());
		        }
			}
			else{
				System.out.println("No security behavior found in class: " + umlClass.getName());
			}
		}
	}
}
