// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.xtext.essentialocl;

/** Classic OCL parses Essential OCL without an Xtext setup, so this does nothing. */
public class EssentialOCLStandaloneSetup
{
	/**
	 * Empty here, while Xtext setups register the language's resource factories globally.
	 */
	public static void doSetup()
	{
	}
}
