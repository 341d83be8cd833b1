/*
 * Keeps one EMF ResourceSet and one current UML package. initialize must run first, since
 * loadModel, createModel and initializeAspectProfile all use the set and would otherwise hit a
 * null reference; loadModel or createModel then sets the package that every lookup, check and
 * saveModel works on. Lookups scan only the package's direct packaged elements and match by name.
 */
package com.lantevel.uml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.Association;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.Enumeration;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.PackageableElement;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.UMLFactory;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;

/**
 * Wraps one Eclipse UML2 model file in its own ResourceSet: loads, creates and saves it, and lists
 * its classes, associations, enumerations and stereotypes.
 */
public class SAFESUML {

	ResourceSet resourceSet = null;
	org.eclipse.uml2.uml.Package loadedPackage = null;

	public void initialize() {
		resourceSet = new ResourceSetImpl();
		// Registers the UML resource factories and package URIs on this set, so .uml files and
		// standard UML pathmaps can be loaded into it.
		UMLResourcesUtil.init(resourceSet);
	}

	public void loadModel(String path) {
		Resource resource = resourceSet.getResource(URI.createFileURI(path), true);
		// Takes the file's first root object as the package; a file whose first root is not a
		// Package fails here with a ClassCastException.
		loadedPackage = (org.eclipse.uml2.uml.Package) resource.getContents().get(0);
	}

	public void createModel(String path, String name) {
		// Only creates the resource in memory; nothing reaches disk until saveModel.
		Resource resource = resourceSet.createResource(URI.createFileURI(path));
		Model model = UMLFactory.eINSTANCE.createModel();
		model.setName(name);
		resource.getContents().add(model);
		loadedPackage = model;
	}

	public org.eclipse.uml2.uml.Package getLoadedPackage() {
		return loadedPackage;
	}

	public void saveModel() throws IOException {
		// Saves the whole resource holding the current package, with default options, so other
		// roots in that resource are written too.
		loadedPackage.eResource().save(null);
	}

	public List<org.eclipse.uml2.uml.Class> getClasses() {
		return getPackagedElements(org.eclipse.uml2.uml.Class.class);
	}

	public List<Association> getAssociations() {
		return getPackagedElements(Association.class);
	}

	public List<Enumeration> getEnumerations() {
		return getPackagedElements(Enumeration.class);
	}

	/**
	 * A new list, so that callers may move the elements to another package while they loop.
	 */
	private <T> List<T> getPackagedElements(java.lang.Class<T> type) {
		List<T> elements = new ArrayList<T>();
		// Nested packages are not entered, so a class inside a sub-package is not listed.
		for (PackageableElement element : loadedPackage.getPackagedElements()) {
			if (type.isInstance(element)) {
				elements.add(type.cast(element));
			}
		}
		return elements;
	}

	public void initializeAspectProfile(String profilePath) {
		// The returned resource is dropped; loading the profile into this set is the point, so
		// references to it from models in the same set can resolve here.
		resourceSet.getResource(URI.createFileURI(profilePath), true);
	}

	public Boolean isProfileApplied(String profileName) {
		// getAppliedProfile takes a qualified name; for a top-level profile such as Auth that is
		// its plain name.
		return loadedPackage.getAppliedProfile(profileName) != null;
	}

	public Stereotype getStereotype(Element element) {
		List<Stereotype> stereotypes = element.getAppliedStereotypes();
		// Only the first applied stereotype is returned and any others are ignored; null means
		// none is applied.
		return stereotypes.isEmpty() ? null : stereotypes.get(0);
	}

	public Boolean doesClassExist(org.eclipse.uml2.uml.Class umlClass) {
		return doesElementExist(getClasses(), umlClass);
	}

	public Boolean doesEnumerationExist(Enumeration enumeration) {
		return doesElementExist(getEnumerations(), enumeration);
	}

	public Boolean doesAssociationExist(Association association) {
		return doesElementExist(getAssociations(), association);
	}

	private Boolean doesElementExist(List<? extends PackageableElement> elements, PackageableElement element) {
		for (PackageableElement existing : elements) {
			// Matching is by name, not identity: an element from another model named Login counts
			// as existing when this package holds a Login. Existing elements with a null name
			// never match.
			if (existing.getName() != null && existing.getName().equals(element.getName())) {
				return true;
			}
		}
		return false;
	}

	public String listToString(List<Stereotype> stereotypes) {
		StringBuilder names = new StringBuilder();
		for (Stereotype stereotype : stereotypes) {
			names.append(stereotype.getName()).append(" ");
		}
		// Names are joined by single spaces and the last space trimmed, so Login and
		// LoginExtension give "Login LoginExtension"; an empty list gives an empty string.
		return names.toString().trim();
	}
}
