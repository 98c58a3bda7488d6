package org.CyveDor;

import org.apache.tools.ant.filters.TokenFilter;

/**
 * Keeps only the first line of each linker warning or error. The continuation lines giving the
 * module and line are dropped.
 */
public class LinkerErrorFilter implements TokenFilter.Filter
{
	/**
	 * Groups the linker warnings and errors
	 */
	public String filter(String sToken)
	{
		//	Filter those begin with "Warning W***" or "Error E***"
		//	Each begins on a new line and can have multiple lines
		//	EX:
		//	-----------------------------
		//	(0) Warning W037: "symbol" defined but not used \r
		//		"module directory" line:***	
		//	-----------------------------
		//	To this:
		//	-----------------------------------------------------------------------
		//	(0) Warning W037: "symbol" defined but not used \r
		//	-----------------------------------------------------------------------
		
		String[] oLines = sToken.split("\n");
		String sRetVal = "";
		
		for (int n = 0; n < oLines.length; n++)
		{
			// The code must be exactly three digits after W or E, followed by a colon and at least
			// one character.
			if (oLines[n].matches("Warning W[0-9]{3}:.+[\\s]*") || 
				oLines[n].matches("Error E[0-9]{3}:.+[\\s]*"))
			{
				sRetVal += oLines[n] + "\n";
			}
		}
		
		return sRetVal;
	}
}
