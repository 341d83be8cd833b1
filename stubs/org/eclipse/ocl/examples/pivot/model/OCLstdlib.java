// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot.model;

/** Classic OCL brings its own standard library, so installing it does nothing. */
public class OCLstdlib
{
	/**
	 * Empty here, while Eclipse OCL registers its standard library resource.
	 */
	public static void install()
	{
	}
}
