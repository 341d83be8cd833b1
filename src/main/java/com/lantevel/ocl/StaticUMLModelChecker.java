package com.lantevel.ocl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.ocl.examples.domain.utilities.StandaloneProjectMap;
import org.eclipse.ocl.examples.pivot.Constraint;
import org.eclipse.ocl.examples.pivot.ExpressionInOCL;
import org.eclipse.ocl.examples.pivot.OCL;
import org.eclipse.ocl.examples.pivot.ParserException;
import org.eclipse.ocl.examples.pivot.Query;
import org.eclipse.ocl.examples.pivot.Root;
import org.eclipse.ocl.examples.pivot.delegate.OCLDelegateDomain;
import org.eclipse.ocl.examples.pivot.manager.MetaModelManager;
import org.eclipse.ocl.examples.pivot.model.OCLstdlib;
import org.eclipse.ocl.examples.pivot.uml.UML2Pivot;
import org.eclipse.ocl.examples.pivot.utilities.PivotEnvironmentFactory;
import org.eclipse.ocl.examples.xtext.completeocl.CompleteOCLStandaloneSetup;
import org.eclipse.ocl.examples.xtext.essentialocl.EssentialOCLStandaloneSetup;
import org.eclipse.ocl.examples.xtext.oclstdlib.OCLstdlibStandaloneSetup;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.eclipse.uml2.uml.resources.util.UMLResourcesUtil;

/**
 * Loads a UML model, builds its pivot form, parses an OCL file and evaluates each named constraint
 * against the chosen package.
 */
public class StaticUMLModelChecker 
{
	
	// Checks a given UML model located at umlPath against an ocl file. 
	public Boolean checkOCLonUML(String oclPath, String umlPath, String definitionsFile)
	{
		// This ends true only if at least one constraint was evaluated and every evaluated one
		// passed. An empty file, or one whose constraints are all skipped, yields false.
		Boolean result = false;
		
		URI oclURI = URI.createFileURI(oclPath);
		URI umlURI = URI.createFileURI(umlPath);
		
		// Each call builds a new ResourceSet, so loaded models do not carry over between calls.
		ResourceSet resourceSet = initializeOCL();
		
		Resource pivotResource = null;
		
		//
		// Initializing a uml model and its pivot representation.
		// 
		Model model = null;
		
		org.eclipse.uml2.uml.Package umlmodel = null;
		
        try 
        {
			// Load the EMF representation of a UML model and register it against its namespace.
        	resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(UMLResource.FILE_EXTENSION, UMLResource.Factory.INSTANCE);
    		// Files declaring this UML namespace URI then resolve to the UML2 metamodel.
    		resourceSet.getPackageRegistry().put("http://www.eclipse.org/uml2/5.0.0/UML", UMLPackage.eINSTANCE);
    		Resource umlResource = resourceSet.getResource(umlURI, true);
    		
    		// Only the first root object is used; any further roots in the file are ignored.
    		EObject myObject = umlResource.getContents().get(0);
    		
    		// The root is either the package itself or a model whose first
    		// nested package is used.
    		if(myObject instanceof org.eclipse.uml2.uml.Package)
    			umlmodel = (org.eclipse.uml2.uml.Package) myObject;
    		else if(myObject instanceof Model)
    		{
    			model = (Model) myObject;
    			
    			// TODO : Check where the model is really located inside the package
    			umlmodel = model.getNestedPackages().get(0);
    		}
    		
    		umlResource.getResourceSet().getPackageRegistry()
					.put(null, umlmodel);
    		
    		MetaModelManager metaModelManager = new MetaModelManager();
			UML2Pivot uml2pivot = UML2Pivot.getAdapter(umlResource,
					metaModelManager);
			
			Root pivotModel = uml2pivot.getPivotRoot();
			pivotResource = pivotModel.eResource();
		}
		catch (ParserException e1)
		{
			e1.printStackTrace();
			return false;
		}
        
        // The OCL environment sees the UML and pivot packages registered in the pivot resource's
        // set.
        PivotEnvironmentFactory environmentFactory = new PivotEnvironmentFactory(pivotResource.getResourceSet().getPackageRegistry(), null);
        
        // creating the Ocl Object
        OCL ocl = OCL.newInstance(environmentFactory);
        
        // This parses specific declarations specified by the user
        // such as annotated attributes types
        if(definitionsFile != null)
        {
	        URI definitionsURI = URI.createFileURI(definitionsFile);
	        // Definitions must be parsed into the same OCL instance before the constraints file so
	        // that file can refer to them. Their returned resource is not kept.
	        ocl.parse(definitionsURI);
        }
        
        // Parsing the specified constraints file
        pivotResource = ocl.parse(oclURI);
        		
        // iterating on the parsed expressions
		Map<String, ExpressionInOCL> constraintMap = new HashMap<String, ExpressionInOCL>();
		
		// getAllContents walks the whole containment tree, so constraints nested at any depth are
		// found.
		TreeIterator<EObject> tit = pivotResource.getAllContents();
		EObject next;

		while (tit.hasNext())
		{
			next = tit.next();

			if (!(next instanceof Constraint))
				continue;
			
			System.out.println("Constraint Found: " + next);

			Constraint c = (Constraint) next;

			// parse the expression
			ExpressionInOCL expressionInOCL = null;
			try {
				// If a body fails to parse, the error is printed and the constraint is skipped. It
				// does not count as a failure.
				expressionInOCL = ocl.getSpecification(c);
			} catch (ParserException e) 
			{
				e.printStackTrace();
			}
			
			if (expressionInOCL == null)
				continue;

			// Unnamed constraints are skipped because the map is keyed by name. A repeated name
			// replaces the earlier entry.
			String name = c.getName();
			if (name == null)
				continue;

			constraintMap.put(name, expressionInOCL);
			System.out.printf("%s: %s%n\n", name, expressionInOCL.getBodyExpression());
			
			// Here we build the query of the expression
			Query query = ocl.createQuery(expressionInOCL);
			
			// Checking the constraint on the model
			ocl.check(umlmodel, c);

			// Evaluation runs on umlmodel, the package chosen above. The first failure stops the
			// loop, so later constraints are never evaluated.
			if (!query.check(umlmodel))
			{
				System.out
						.println("Constraint " + name + " failed to evaluate\n");
				result = false;
				break;
			} else
			{
				System.out
						.println("Constraint " + name + " succeeded to evaluate\n");
				result= true;
			}
		}
		return result;
	}
	
	/**
	 * Performs the same model loading as checkOCLonUML but only parses the constraints file.
	 * Nothing is evaluated or returned, so problems appear only as exceptions or printed traces.
	 */
	public void parseOCL(String oclPath, String umlPath)
	{
		URI oclURI = URI.createFileURI(oclPath);
		URI umlURI = URI.createFileURI(umlPath);
		
		ResourceSet resourceSet = initializeOCL();
		
		Resource pivotResource = null;
		
		//
		// Initializing a uml model and its pivot representation.
		// 
		Model model = null;
		
		org.eclipse.uml2.uml.Package umlmodel = null;
		
        try 
        {
			// Load the EMF representation of a UML model and register it against its namespace.
        	resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put(UMLResource.FILE_EXTENSION, UMLResource.Factory.INSTANCE);
    		resourceSet.getPackageRegistry().put("http://www.eclipse.org/uml2/5.0.0/UML", UMLPackage.eINSTANCE);
    		Resource umlResource = resourceSet.getResource(umlURI, true);
    		
    		EObject myObject = umlResource.getContents().get(0);
    		
    		// The root is either the package itself or a model whose first
    		// nested package is used.
    		if(myObject instanceof org.eclipse.uml2.uml.Package)
    			umlmodel = (org.eclipse.uml2.uml.Package) myObject;
    		else if(myObject instanceof Model)
    		{
    			model = (Model) myObject;
    			
    			// TODO : Check where the model is really located inside the package
    			umlmodel = model.getNestedPackages().get(0);
    		}
    		
    		umlResource.getResourceSet().getPackageRegistry()
					.put(null, umlmodel);
    		
    		MetaModelManager metaModelManager = new MetaModelManager();
			UML2Pivot uml2pivot = UML2Pivot.getAdapter(umlResource,
					metaModelManager);
			
			Root pivotModel = uml2pivot.getPivotRoot();
			pivotResource = pivotModel.eResource();
		}
		catch (ParserException e1)
		{
			e1.printStackTrace();
			return;
		}
        
        PivotEnvironmentFactory environmentFactory = new PivotEnvironmentFactory(pivotResource.getResourceSet().getPackageRegistry(), null);
        
        // creating the Ocl Object
        OCL ocl = OCL.newInstance(environmentFactory);
        
        // Parsing the specified constraints file
        pivotResource = ocl.parse(oclURI);
	}

	/**
	 * Installs the OCL standard library and the Complete OCL, Essential OCL and stdlib language
	 * setups, then prepares a new ResourceSet. The static setups run again on every call.
	 */
	private ResourceSet initializeOCL()
	{
		// initializing OCL STDLIB
		OCLstdlib.install();
		CompleteOCLStandaloneSetup.doSetup();
		EssentialOCLStandaloneSetup.doSetup();
		OCLstdlibStandaloneSetup.doSetup();

		// Initializing the emf resourceset
		// The resourceset holds the resources needed to process
		// the OCL resources on an existing UML model
		ResourceSet resourceSet = new ResourceSetImpl();
		
		UMLResourcesUtil.init(resourceSet);
		UML2Pivot.initialize(resourceSet);

		// activating the OCL within the resourceset
		OCL.initialize(resourceSet);
		
		// This is called for its side effect of attaching the project map adapter to the set; the
		// return value is not needed.
		StandaloneProjectMap.getAdapter(resourceSet);
		
        // Registers OCL as the delegate domain for models loaded into this set.
        OCLDelegateDomain.initialize(resourceSet);
        
        return resourceSet;
	}

}
