// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot.utilities;

import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.ocl.examples.pivot.manager.MetaModelManager;
import org.eclipse.ocl.uml.UMLEnvironmentFactory;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;

/**
 * Builds a classic UML environment factory in a set of its own holding the UML metamodel. Only the
 * EPackages of the given registry are copied; the model package kept under the key null is not.
 */
public class PivotEnvironmentFactory
{
	private final UMLEnvironmentFactory factory;

	/**
	 * The manager is ignored here, while the Eclipse OCL factory builds its environment on it.
	 */
	public PivotEnvironmentFactory(EPackage.Registry registry, MetaModelManager metaModelManager)
	{
		ResourceSet set = new ResourceSetImpl();
		UMLResourcesUtil.init(set);
		org.eclipse.ocl.uml.OCL.initialize(set);
		set.getResource(URI.createURI(UMLResource.UML_METAMODEL_URI), true);
		EPackage.Registry packages = set.getPackageRegistry();
		for (Map.Entry<String, Object> entry : registry.entrySet())
			if (entry.getKey() != null && !packages.containsKey(entry.getKey())
					&& (entry.getValue() instanceof EPackage || entry.getValue() instanceof EPackage.Descriptor))
				packages.put(entry.getKey(), entry.getValue());
		factory = new UMLEnvironmentFactory(packages, set);
	}

	public UMLEnvironmentFactory getUMLEnvironmentFactory()
	{
		return factory;
	}
}
