// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot;

import java.io.InputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.ocl.Environment;
import org.eclipse.ocl.OCLInput;
import org.eclipse.ocl.examples.pivot.utilities.PivotEnvironmentFactory;
import org.eclipse.ocl.utilities.UMLReflection;
import org.eclipse.ocl.uml.UMLEnvironment;
import org.eclipse.uml2.uml.ValueSpecification;

/**
 * One classic OCL instance: Complete OCL files parsed by it share one environment, so a def: parsed
 * earlier can be used by later files.
 */
public class OCL
{
	/** The environment registered globally; classic OCL looks iterators' types up there. */
	private static Environment<?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?> registered;

	private final org.eclipse.ocl.uml.OCL ocl;

	private OCL(org.eclipse.ocl.uml.OCL ocl)
	{
		this.ocl = ocl;
	}

	public static void initialize(ResourceSet resourceSet)
	{
		org.eclipse.ocl.uml.OCL.initialize(resourceSet);
	}

	public static synchronized OCL newInstance(PivotEnvironmentFactory environmentFactory)
	{
		UMLEnvironment environment = environmentFactory.getUMLEnvironmentFactory().createEnvironment();
		// Each new instance replaces the environment registered by the previous one, so classic
		// OCL only finds the newest. The pivot newInstance of Eclipse OCL touches no such global
		// classic registry.
		if (registered != null)
			Environment.Registry.INSTANCE.deregisterEnvironment(registered);
		Environment.Registry.INSTANCE.registerEnvironment(registered = environment);
		return new OCL(org.eclipse.ocl.uml.OCL.newInstance(environment));
	}

	/**
	 * Parses a Complete OCL file into a resource holding one Constraint per parsed constraint (def:
	 * ones unnamed). If classic OCL refuses the text, the error is printed and the resource is empty.
	 */
	public Resource parse(URI uri)
	{
		Resource resource = new ResourceImpl(uri);
		UMLReflection<?, ?, ?, ?, ?, ?, ?, ?, ?, org.eclipse.uml2.uml.Constraint> reflection = ocl.getEnvironment()
				.getUMLReflection();
		try (InputStream in = URIConverter.INSTANCE.createInputStream(uri))
		{
			for (org.eclipse.uml2.uml.Constraint c : ocl.parse(new OCLInput(in, "UTF-8")))
			{
				boolean def = UMLReflection.DEFINITION.equals(reflection.getStereotype(c));
				resource.getContents().add(new Constraint(c, def ? null : c.getName()));
			}
		} catch (Exception e)
		{
			System.err.println("OCL: cannot parse " + uri + ": " + e.getMessage());
		}
		return resource;
	}

	public ExpressionInOCL getSpecification(Constraint constraint) throws ParserException
	{
		ValueSpecification specification = constraint.getUMLConstraint().getSpecification();
		if (specification instanceof org.eclipse.ocl.uml.ExpressionInOCL expression
				&& expression.getBodyExpression() != null)
			return new ExpressionInOCL(expression.getBodyExpression());
		throw new ParserException("No OCL body for " + constraint);
	}

	public Query createQuery(ExpressionInOCL specification)
	{
		return new Query(ocl.createQuery(specification.getBodyExpression()));
	}

	public boolean check(Object target, Constraint constraint)
	{
		return ocl.check(target, constraint.getUMLConstraint());
	}
}
