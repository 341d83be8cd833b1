// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot;

import org.eclipse.ocl.expressions.OCLExpression;
import org.eclipse.uml2.uml.Classifier;

/** The specification of a constraint: its parsed OCL body. */
public class ExpressionInOCL
{
	private final OCLExpression<Classifier> body;

	public ExpressionInOCL(OCLExpression<Classifier> body)
	{
		this.body = body;
	}

	/** The body, whose toString gives its OCL text. */
	public OCLExpression<Classifier> getBodyExpression()
	{
		// Returns classic OCL's expression type, whereas the pivot ExpressionInOCL of Eclipse OCL
		// returns a pivot OCLExpression.
		return body;
	}
}
