/*
 * Finds operations stereotyped "OperationWithFormalBody" (matched case-insensitively) and turns
 * the first body of their formalExpression into a Promela spec. The spec has one active process
 * that runs the body as embedded C code and then sets a completion flag. Each spec is written to a
 * file named after its operation in the output directory. createActiveProcess writes into the
 * static spec, so main creates a fresh Spec before each call.
 */
package com.lantevel.examples;

import com.lantevel.uml.SAFESUML;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

import model.promela.Active;
import model.promela.Assign;
import model.promela.C_Code;
import model.promela.Name;
import model.promela.Proctype;
import model.promela.Spec;
import model.promela.literal.BOOL;
import model.promela.literal.BYTE;
import model.promela.literal.INT;
import model.promela.literal.TRUE;

import org.apache.commons.io.FileUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.uml2.uml.OpaqueExpression;
import org.eclipse.uml2.uml.Operation;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;

public class FormalOperationModelCheckerTool {
	
	private static String model = "/Users/jdoe/maceclipse/MDSF2015/FIA_SOS/FIA_SOS.uml";
	private static String promelaPath = "/Users/jdoe/maceclipse/MDSF2015/FIA_SOS/";
	
	/**
	 * The spec of the operation being written; each operation gets a new one, so each file holds
	 * only its own process and its class's variables.
	 */
	private static Spec spec = null;
	
	public static void main(String[] args) throws Exception {
		if (args.length > 0) model = args[0];
		if (args.length > 1) promelaPath = args[1];
		SAFESUML uml = new SAFESUML();
		uml.initialize();
		uml.loadModel(model);
    	
		List<org.eclipse.uml2.uml.Class> classes = uml.getClasses();
		for (org.eclipse.uml2.uml.Class umlClass : classes) {
			// getOperations returns only the class's own operations, not inherited ones.
			EList<Operation> operations = umlClass.getOperations();
			for (Operation operation : operations) {
				EList<Stereotype> stereotypes = operation.getAppliedStereotypes();
				for (Stereotype stereotype : stereotypes) {
					if(stereotype.getName().equalsIgnoreCase("OperationWithFormalBody")){
						System.out.println("Found formal operation: " + operation.getName());
						EList<Property> properties = stereotype.getAllAttributes();
						for (Property property : properties) {
							if(property.getName().equals("formalExpression")){
								System.out.println("Found property: " + property.getName());
								OpaqueExpression expression = (OpaqueExpression) operation.getValue(stereotype, property.getName());
								// Only the first body of the opaque expression is used; an unset
								// expression or one with no bodies is skipped.
								if(expression != null && expression.getBodies().size() > 0){
									System.out.println(expression.getBodies().get(0));
									spec = new Spec();
									createActiveProcess(umlClass, operation, expression.getBodies().get(0));
									System.out.print(spec.toCode());
									File newFile = new File(promelaPath + operation.getName());

						        	if(!newFile.exists()){
						        		FileUtils.writeStringToFile(newFile, spec.toCode());
							        }
							        else{
							        	newFile.delete();
							        	FileUtils.writeStringToFile(newFile, spec.toCode());
							        }
								}
							}
						}
					}
				}
			}
        }
    }
	
	/**
	 * Declares the class's attributes as Promela globals and rewrites their names in the C body.
	 * It then adds a completion flag, adds the process to the spec, and gives the process the C
	 * code followed by the flag assignment.
	 */
	static void createActiveProcess(org.eclipse.uml2.uml.Class umlClass, Operation operation, String cCode) throws Exception{
		Proctype active = new Proctype();
        active.setActive(new Active());
        Name name = new Name(operation.getName());
        active.setName(name);
        
        EList<Property> attributes = umlClass.getAllAttributes();
        for (Property classProperty : attributes) {
        	// String attributes become 255-byte arrays and Integer ones become ints; other types
        	// get no declaration but are still prefixed below.
        	if(classProperty.getType().getName().equalsIgnoreCase("String")){
        		spec.addGlobalVariable(new BYTE().toCode(), classProperty.getName() + "[255]");
        	}
        	else if(classProperty.getType().getName().equalsIgnoreCase("Integer")){
        		spec.addGlobalVariable(new INT().toCode(), classProperty.getName());
        	}
        	
        	// The "now." prefix makes the embedded C code use the Promela global state. Only whole
        	// identifiers not after a dot are prefixed, so a longer name or a member is left alone.
        	cCode = cCode.replaceAll("(?<![\\w.])" + Pattern.quote(classProperty.getName()) + "\\b", "now." + classProperty.getName());
        }
        
        // The flag name is the operation name plus "Complete", for example "loginComplete".
        spec.addGlobalVariable(new BOOL().toCode(), operation.getName()+"Complete");
        
        spec.addModule(active);
        
        C_Code code = new C_Code(cCode);
        active.addStmnt(code);
		
        // The flag is assigned after the C code, so it turns true only once the body has run.
        active.addStmnt(new Assign(operation.getName()+"Complete", new TRUE().toCode()));
	}
}
