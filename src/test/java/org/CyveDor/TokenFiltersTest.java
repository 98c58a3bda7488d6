/*
 * Calls both filters directly on multi-line strings, with no Ant project, and compares the whole
 * result.
 */
package org.CyveDor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * With a filetokenizer, tokenfilter hands the whole text to filter() as one token.
 */
public class TokenFiltersTest
{
	@Test
	public void cErrorFilterJoinsEachMessageOnOneLine()
	{
		// Each "*****" line starts a message and its indented continuation is joined onto it.
		// Header and source-echo lines are dropped, runs of spaces collapse, so ":    12" becomes
		// ": 12", and each message ends with " \n".
		String sText = "Compiling main.c\r\n"
			+ "*****  \"src\\main.c\" :    12 - 5 E146: undeclared identifier\r\n"
			+ "          \"count\" in function main\r\n"
			+ "     12  count = 3;\r\n"
			+ "*****  \"src\\main.c\" :    20 - 1 W517: missing return\r\n"
			+ "     20  }\r\n";

		assertEquals(" \"src\\main.c\" : 12 - 5 E146: undeclared identifier  \"count\" in function main \n"
			+ " \"src\\main.c\" : 20 - 1 W517: missing return \n", new CErrorFilter().filter(sText));
	}

	@Test
	public void linkerErrorFilterKeepsTheFirstLineOfEachMessage()
	{
		// "Linking", the indented location lines and the two-digit W37 line are dropped. The W037
		// and E101 first lines are kept with CRLF.
		String sText = "Linking firmware.abs\r\n"
			+ "Warning W037: \"spare\" defined but not used\r\n"
			+ "\t\"src\\menu.obj\" line:14\r\n"
			+ "Warning W37: short code\r\n"
			+ "Error E101: \"foo\" undefined\r\n"
			+ "\t\"src\\disk.obj\" line:123\r\n";

		assertEquals("Warning W037: \"spare\" defined but not used\r\n"
			+ "Error E101: \"foo\" undefined\r\n", new LinkerErrorFilter().filter(sText));
	}
}
