// Stand-in for the Eclipse OCL pivot API (org.eclipse.ocl.examples); hands the work on to classic Eclipse OCL.
package org.eclipse.ocl.examples.pivot.manager;

/** Placeholder: classic OCL keeps no pivot metamodel, so this holds nothing. */
public class MetaModelManager
{
}
