// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot.uml;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.ocl.examples.pivot.ParserException;
import org.eclipse.ocl.examples.pivot.Root;
import org.eclipse.ocl.examples.pivot.manager.MetaModelManager;

/** Gives a UML resource a pivot root; classic OCL works on the UML model itself, so the root is empty. */
public class UML2Pivot
{
	private final Resource umlResource;

	private UML2Pivot(Resource umlResource)
	{
		this.umlResource = umlResource;
	}

	public static void initialize(ResourceSet resourceSet)
	{
	}

	/**
	 * The manager is ignored here, while the Eclipse OCL adapter uses it to convert the UML model.
	 */
	public static UML2Pivot getAdapter(Resource umlResource, MetaModelManager metaModelManager)
	{
		return new UML2Pivot(umlResource);
	}

	/** A root held in a resource of the model's ResourceSet. */
	public Root getPivotRoot() throws ParserException
	{
		ResourceSet set = umlResource.getResourceSet();
		if (set == null || umlResource.getContents().isEmpty())
			throw new ParserException("No loaded UML model in " + umlResource.getURI());
		URI uri = umlResource.getURI().appendFileExtension("pivot");
		Resource resource = set.getResource(uri, false);
		if (resource == null)
		{
			resource = new ResourceImpl(uri);
			set.getResources().add(resource);
			resource.getContents().add(new Root());
		}
		return (Root) resource.getContents().get(0);
	}
}
