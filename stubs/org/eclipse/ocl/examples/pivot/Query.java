// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot;

/** An evaluable constraint body. */
public class Query
{
	private final org.eclipse.ocl.uml.OCL.Query query;

	public Query(org.eclipse.ocl.uml.OCL.Query query)
	{
		this.query = query;
	}

	/** True only if the body evaluates to true on the target. */
	public boolean check(Object target)
	{
		return query.check(target);
	}
}
