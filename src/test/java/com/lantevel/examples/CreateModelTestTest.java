/*
 * Runs CreateModelTest.main with a path in a temporary folder, then reads the written file back
 * through a fresh SAFESUML and checks it holds package myNewPackage with exactly one class, Jane,
 * so nothing is taken from memory.
 */
package com.lantevel.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lantevel.uml.SAFESUML;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CreateModelTestTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesModelWithJane() throws Exception {
		String path = new File(folder.getRoot(), "instance.uml").getPath();
		CreateModelTest.main(new String[] { path });

		SAFESUML uml = new SAFESUML();
		uml.initialize();
		uml.loadModel(path);
		assertEquals("myNewPackage", uml.getLoadedPackage().getName());
		assertEquals(1, uml.getClasses().size());
		assertNotNull(uml.getLoadedPackage().getOwnedType("Jane"));
	}
}
