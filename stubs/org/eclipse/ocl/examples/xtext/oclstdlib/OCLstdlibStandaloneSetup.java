// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.xtext.oclstdlib;

/** Classic OCL needs no standard library editor setup, so this does nothing. */
public class OCLstdlibStandaloneSetup
{
	/**
	 * Empty here, while Xtext setups register the language's resource factories globally.
	 */
	public static void doSetup()
	{
	}
}
