/*
 * Creates a new UML model with one package at the given path, adds a class named "Jane" to it and
 * saves it. The first argument overrides the path.
 */
package com.lantevel.examples;

import com.lantevel.uml.SAFESUML;

import java.io.IOException;

import org.eclipse.uml2.uml.UMLFactory;

public class CreateModelTest {
	
	private static String modelInstance = "C:\\Users\\jdoe\\Documents\\My Dropbox\\Eclipse Workspace\\SAFESOCLFramework\\IdentificationAndAuthentication\\Library\\FIA_AFL_1_1_Instance.uml";

	public static void main(String[] args) throws IOException {
		if (args.length > 0) modelInstance = args[0];
		SAFESUML uml = new SAFESUML();
		uml.initialize();
		uml.createModel(modelInstance, "myNewPackage");
		
		// The class is created standalone and only becomes part of the model once it is added to
		// the packaged elements before saving.
		org.eclipse.uml2.uml.Class umlClass = UMLFactory.eINSTANCE.createClass();
		
		umlClass.setName("Jane");
		
		uml.getLoadedPackage().getPackagedElements().add(umlClass);
		
		uml.saveModel();
	}
}
