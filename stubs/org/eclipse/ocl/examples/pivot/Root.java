// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

/** Root of a model's pivot form; it only marks a resource in the model's ResourceSet. */
public class Root extends MinimalEObjectImpl.Container
{
}
