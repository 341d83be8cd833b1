// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** One parsed constraint, wrapping the UML constraint made by classic OCL. */
public class Constraint extends MinimalEObjectImpl.Container
{
	private final org.eclipse.uml2.uml.Constraint constraint;
	private final String name;

	/**
	 * Here Constraint is a plain class built by this constructor, whereas in Eclipse OCL's pivot
	 * API it is an EMF interface created through its factory.
	 */
	public Constraint(org.eclipse.uml2.uml.Constraint constraint, String name)
	{
		this.constraint = constraint;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public org.eclipse.uml2.uml.Constraint getUMLConstraint()
	{
		return constraint;
	}

	@Override
	public String toString()
	{
		return "Constraint " + name;
	}
}
