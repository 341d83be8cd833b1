// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot.delegate;

/** Delegates are not used: constraints are evaluated directly by classic OCL. */
public class OCLDelegateDomain
{
	/**
	 * Empty here, while the Eclipse OCL method registers its delegate factories with the given
	 * set.
	 */
	public static void initialize(org.eclipse.emf.ecore.resource.ResourceSet resourceSet)
	{
	}
}
