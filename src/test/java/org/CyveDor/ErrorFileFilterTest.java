/*
 * Checks that the filter rewrites an error file in place: each as88 message becomes file(line) :
 * Error or Warning : code: as88: text, and other lines pass through with CRLF endings.
 */
package org.CyveDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;

import org.junit.Test;

public class ErrorFileFilterTest extends AntTestCase
{
	@Test
	public void rewritesAs88ErrorsAndWarnings() throws IOException
	{
		// The first letter of the code decides the word: E208 becomes Error and W101 becomes
		// Warning.
		write("build/build.err", "Assembling disk.asm\n"
			+ "as88 E208: \"src\\disk.asm\" line 123 : undefined symbol: foo\n"
			+ "as88 W101: \"src\\menu.asm\" line 7 : value truncated\n");

		ErrorFileFilter oTask = new ErrorFileFilter();
		oTask.setProject(project());
		oTask.setSource("build/build.err");
		oTask.execute();

		assertEquals("Assembling disk.asm\r\n"
			+ "src\\disk.asm(123) : Error : E208: as88: undefined symbol: foo\r\n"
			+ "src\\menu.asm(7) : Warning : W101: as88: value truncated\r\n", read("build/build.err"));
		// The temporary file used for the rewrite must be gone afterward.
		assertFalse(file("build/build.err.tmp").exists());
	}
}
