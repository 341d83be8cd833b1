// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.domain.utilities;

/** Placeholder: standalone classic OCL needs no project map. */
public class StandaloneProjectMap
{
	public static StandaloneProjectMap getAdapter(org.eclipse.emf.ecore.resource.ResourceSet resourceSet)
	{
		return new StandaloneProjectMap();
	}
}
