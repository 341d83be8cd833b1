// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot;

/** Raised when a model or an OCL text cannot be turned into something evaluable. */
public class ParserException extends Exception
{
	public ParserException(String message)
	{
		super(message);
	}
}
