/*
 * Merges a stored security aspect, which is a UML model plus a profile and OCL constraints, into a
 * target model that is loaded once by the constructor. mergeAspect fetches the aspect through
 * persistence and checks its pre-condition constraints. It then applies the aspect's profile to
 * the target and copies over the enumerations, classes and associations the target lacks. Finally
 * it saves the target and checks the post-condition constraints. A failed mandatory constraint
 * returns false, while a failed optional one is only logged. The target model object is kept
 * across calls, so repeated merges build on one another.
 */
package com.lantevel.aspectmerger;

import com.lantevel.model.SecurityAspect;
import com.lantevel.model.SecurityAspectConstraint;
import com.lantevel.ocl.StaticUMLModelChecker;
import com.lantevel.persistence.SecurityAspectPersistence;
import com.lantevel.uml.SAFESUML;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Profile;
import org.eclipse.uml2.uml.Stereotype;

public class SecurityAspectMerger {
	
	SAFESUML uml = null;
	StaticUMLModelChecker checker = null;
	/**
	 * Constraints are checked against the model file at this path, not against the in-memory
	 * model.
	 */
	String originalUMLPath = null;
	/**
	 * Can be overridden with the "definitionsFile" system property; it is passed to every OCL
	 * check.
	 */
	String definitionsFile = System.getProperty("definitionsFile", "/Users/jdoe/maceclipse/MDSF2015/ThreatAnalysis/Constraints/definitions.ocl");
	
	public SecurityAspectMerger(String modelFile){
		uml = new SAFESUML();
		uml.initialize();
		uml.loadModel(modelFile);
		checker = new StaticUMLModelChecker();
		originalUMLPath = modelFile;
	}
	
	public Boolean mergeAspect(String aspectIdentifier) throws Exception{
		SAFESUML aspectUml = new SAFESUML();
		aspectUml.initialize();
		SecurityAspectPersistence sap = new SecurityAspectPersistence();
		SecurityAspect aspect = sap.getSecurityAspectWithConstraints(aspectIdentifier);
		// The persistence connection is closed as soon as the aspect and its constraints are read.
		sap.shutdown();
		aspectUml.loadModel(aspect.getModel());

		// Check pre-conditions of profile check.
		List<SecurityAspectConstraint> constraintList = aspect.getAspectConstraints();
		for (SecurityAspectConstraint securityAspectConstraint : constraintList) {
			// Pre-conditions run before any change, so a mandatory failure here returns false with
			// the target model untouched.
			if(securityAspectConstraint.getIsPre()){
		        if(checker.checkOCLonUML(securityAspectConstraint.getOcl(), originalUMLPath, definitionsFile) == false){
			        if(securityAspectConstraint.getIsMandatory()){
			        	log(securityAspectConstraint.getOcl());
			        	log("Mandatory aspect constraint checking failed on model");
			        	return false;
			        }
			        else{
			        	log(securityAspectConstraint.getOcl());
			        	log("Optional aspect constraint checking failed on model. Will continue to process");
			        }
		        }
		        else{
		        	log(securityAspectConstraint.getOcl());
			    	log("Constraint checking succeeded");
		        }
			}
		}
		
		// The aspect model's profile must be initialized before the profile lookup by name below.
		aspectUml.initializeAspectProfile(aspect.getProfile());
		
		// Initialize profile applied model.
		uml.initializeAspectProfile(aspect.getProfile());
		
		List<org.eclipse.uml2.uml.Class> classes = aspectUml.getClasses();
		List<Association> associations = aspectUml.getAssociations();
		List<Enumeration> enumerations = aspectUml.getEnumerations();
		
		List<String> targetClassNames = new ArrayList<String>();
		List<org.eclipse.uml2.uml.Class> targetClasses = new ArrayList<org.eclipse.uml2.uml.Class>();
		// Strips the ".profile.uml" suffix and the directories. Example: "/a/b/FIA.profile.uml"
		// gives "/a/b/FIA" and then "FIA". With no "/", lastIndexOf gives -1, so the whole string
		// is kept.
		String profileName = aspect.getProfile().replace(".profile.uml", "").substring(aspect.getProfile().replace(".profile.uml", "").lastIndexOf("/") + 1);
		Profile profile = aspectUml.getLoadedPackage().getAppliedProfile(profileName);
		
		// When the profile is already applied, target classes whose stereotype's qualified-name
		// prefix contains the profile name are recorded before the old profile application is
		// replaced by the aspect model's profile.
		if(uml.isProfileApplied(profileName)){
			List<org.eclipse.uml2.uml.Class> destinationClasses = uml.getClasses();
			for (org.eclipse.uml2.uml.Class umlClass : destinationClasses) {
				Stereotype classStereotype = uml.getStereotype(umlClass);
				if(classStereotype != null){
					if((classStereotype.getQualifiedName().substring(0, classStereotype.getQualifiedName().indexOf(":"))).contains(profileName)){
						// Example: stereotype "AuthExtension" gives "Auth", the name of the aspect
						// class that this target class will generalize.
						targetClassNames.add(classStereotype.getName().replace("Extension", ""));
						targetClasses.add(umlClass);
					}
				}
			}
			Profile tmpProfile = uml.getLoadedPackage().getAppliedProfile(profileName);
			uml.getLoadedPackage().unapplyProfile(tmpProfile);
			uml.getLoadedPackage().applyProfile(profile);
			log("Profile already applied: " + profileName);
		}
		else{
			uml.getLoadedPackage().applyProfile(profile);
			log("Profile applied: " + profileName);
		}
		
		for (Enumeration enumeration : enumerations) {
			if(uml.doesEnumerationExist(enumeration) == false){
				// Adding an element to the target's packaged elements makes the target model its
				// container.
				uml.getLoadedPackage().getPackagedElements().add(enumeration);
			}
		}
		
		for (org.eclipse.uml2.uml.Class umlClass : classes) {
			if(uml.doesClassExist(umlClass) == false){
				aspectUml.getStereotype(umlClass);
				log(uml.listToString(umlClass.getApplicableStereotypes()));
				uml.getLoadedPackage().getPackagedElements().add(umlClass);
				log(uml.listToString(umlClass.getApplicableStereotypes()));
				log("Class added: " + umlClass.getName());
				// targetClassNames and targetClasses are parallel lists, so index i pairs a name
				// with its target class. Only newly added aspect classes get the generalization.
				for (int i = 0; i < targetClassNames.size(); i++) {
					if(umlClass.getName().equals(targetClassNames.get(i))){
						targetClasses.get(i).createGeneralization(umlClass);
					}
				}
			}
			else{
				log("Class exist: " + umlClass.getName());
			}
		}
		
		for (Association association : associations) {
			if(uml.doesAssociationExist(association) == false){
				uml.getLoadedPackage().getPackagedElements().add(association);
				log("Association added: " + association.getName());
			}
			else{
				log("Association exist: " + association.getName());
			}
		}
		uml.saveModel();
		
		// Check post-conditions of profile check.
		for (SecurityAspectConstraint securityAspectConstraint : constraintList) {
			// Post-conditions run after saveModel, against the same path as the pre-conditions.
			if(securityAspectConstraint.getIsPre() != true){
		        if(checker.checkOCLonUML(securityAspectConstraint.getOcl(), originalUMLPath, definitionsFile) == false){
			        if(securityAspectConstraint.getIsMandatory()){
			        	log(securityAspectConstraint.getOcl());
			        	log("Mandatory aspect constraint checking failed on model");
			        	return false;
			        }
			        else{
			        	log(securityAspectConstraint.getOcl());
			        	log("Optional aspect constraint checking failed on model. Will continue to process");
			        }
		        }
		        else{
		        	log(securityAspectConstraint.getOcl());
			    	log("Constraint checking succeeded");
		        }
			}
		}
		
		// Reached when no mandatory constraint failed.
		return true;
	}

	/**
	 * Only logs the stored aspect's fields; the target model is not touched.
	 */
	public void writeAspect(String aspectIdentifier) throws Exception{
		SecurityAspectPersistence sap = new SecurityAspectPersistence();
		SecurityAspect sa = sap.getSecurityAspect(aspectIdentifier);
		sap.shutdown();
		
		log(sa.getAspectIdentifier());
		log(sa.getModel());
		log(sa.getOcl());
		log(sa.getProfile());
		log(sa.getId().toString());
	}
	
	public void log(String log){
		System.out.println(log);
	}
}
