/*
 * Merges the stored aspect "FIA_ATD.1.1" into a design model; the first argument overrides the
 * model path. The merge result is ignored.
 */
package com.lantevel.examples;

import com.lantevel.aspectmerger.SecurityAspectMerger;

public class SecurityAspectMergerTool {
	static String modelFile = "/Users/jdoe/maceclipse/MDSF2015/SimpleAspectExample/SimpleDesign.uml";
	
	public static void main(String[] args) throws Exception {
		if (args.length > 0) modelFile = args[0];
		SecurityAspectMerger sam = new SecurityAspectMerger(modelFile);
		sam.mergeAspect("FIA_ATD.1.1");
	}
}
