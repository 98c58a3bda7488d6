/*
 * Gives each test a fresh temporary folder and an Ant Project whose base directory is that folder,
 * plus helpers that resolve relative paths against it and write or read UTF-8 text. Subclasses
 * write their inputs, hand project() to a task, and read back what the task wrote.
 */
package org.CyveDor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * A temporary base directory and an Ant project on it, as a build file would give the tasks.
 */
public abstract class AntTestCase
{
	/**
	 * JUnit creates this folder before each test and deletes it afterward, so files never carry
	 * over between tests.
	 */
	@Rule
	public TemporaryFolder coBaseDir = new TemporaryFolder();

	protected Project project()
	{
		Project oProj = new Project();
		// Setting the base directory makes relative paths given to a task resolve into the
		// temporary folder.
		oProj.setBasedir(coBaseDir.getRoot().getPath());
		return oProj;
	}

	protected File file(String sPath)
	{
		return new File(coBaseDir.getRoot(), sPath);
	}

	protected void write(String sPath, String sText) throws IOException
	{
		File oFile = file(sPath);
		// Creating the parent directories lets a test write a nested path in one call.
		oFile.getParentFile().mkdirs();
		// The text is stored exactly as given, so inputs keep their LF endings.
		Files.write(oFile.toPath(), sText.getBytes(StandardCharsets.UTF_8));
	}

	protected String read(String sPath) throws IOException
	{
		return new String(Files.readAllBytes(file(sPath).toPath()), StandardCharsets.UTF_8);
	}
}
