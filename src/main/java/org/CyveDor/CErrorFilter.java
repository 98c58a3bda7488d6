package org.CyveDor;

import org.apache.tools.ant.filters.TokenFilter;

public class CErrorFilter implements TokenFilter.Filter
{
	/**
	 * Groups all the fields of the C-error message 
	 */
	public String filter(String sToken)
	{
		//	ARM APPLICATION CODE:
		//	-----------------------------
		//	(0) *****  "source file" : (4 spaces) curr line - (column of reference) (error message)
		//	(1) *****  "source file" : (4 spaces) refr line - (column of reference) (reference message)
		//	(2) (5 spaces) currLine (source string from curr line)
		//	(3) *****  "source file" : (4 spaces) curr line - (column of reference) (column marker)
		//	-----------------------------
		//	To this:
		//	-----------------------------------------------------------------------
		//	(0) Error/Warning/Fatal Error/Assembler Error  + (1) error message
		//	-----------------------------------------------------------------------
		
		String[] oLines = sToken.split("\n");
		String sRetVal = "";
		
		for (int n = 0; n < oLines.length; n++)
		{
			// A header line starts with five asterisks and whitespace, and must end in a
			// whitespace character such as a trailing \r.
			if (oLines[n].matches("[*]{5}[\\s]+.+[\\s]"))
			{
				// Runs of two or more spaces become one space, and CR/LF become spaces, so the
				// joined message stays on one line.
				sRetVal += oLines[n].replaceFirst("[*]{5}[\\s]","").
										replaceAll("[ ]{2,}", " ").
										replaceAll("[\n\r]", " ");
				
				//	Add lines until we encounter another *****.
				for (int m = n + 1; m < oLines.length; m++)
				{
					// Joining stops at the next header or at a source echo line (4 to 5 spaces,
					// then a line number). If neither occurs before the end, no trailing newline
					// is added.
					if (oLines[m].matches("[*]{5}[\\s]+.+[\\s]") || 
						oLines[m].matches("[ ]{4,5}[0-9]+[\\s].*[\\s]"))
					{
						sRetVal += "\n";
						break;
					}
					
					sRetVal += oLines[m].replaceAll("[ ]{2,}", " ").
											replaceAll("[\n\r]", " ");
				}
			}
		}
		
		return sRetVal;
	}
}
