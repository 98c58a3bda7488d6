/*
 * Rewrites a text file under the project base directory in place. Each line starting with "as88 "
 * is turned into a file(line) : Error/Warning form, and every other line is copied unchanged.
 * Output goes to a sibling ".tmp" file, which then replaces the source.
 */
package org.CyveDor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class ErrorFileFilter extends Task
{
	private String csSourceFile = "";
	
	public void execute() throws BuildException
	{
		try
		{		
			//	Get the root directory.
			String sRootDir = this.getProject().getBaseDir().getAbsolutePath();
			
			File oSrcFile = new File(sRootDir + "/" + this.csSourceFile);
			File oDestFile = new File(sRootDir + "/" + this.csSourceFile + ".tmp");
			
			BufferedReader oReader = new BufferedReader(new FileReader(oSrcFile));
			BufferedWriter oWriter = new BufferedWriter(new FileWriter(oDestFile));
			
			String sLine = "";
			
			while ((sLine = oReader.readLine()) != null)
			{
				//	Make it a more traditional errors or warnings.
				if (sLine.startsWith("as88 "))
				{
					// The second space-separated field is the message code; a code starting with E
					// becomes an error, and anything else becomes a warning.
					String sErrorMsg = sLine.split(" ")[1];
					
					if (sErrorMsg.startsWith("E"))
					{
						sErrorMsg = "Error : " + sErrorMsg;
					}
					else
						sErrorMsg = "Warning : " + sErrorMsg;
					
					sLine = sLine.substring(12);
					sLine = sLine.replaceFirst("\" line ", "(");
					sLine = sLine.replaceFirst(" : ", ") : " + sErrorMsg + " as88: ");
				}
				
				oWriter.write(sLine + "\r\n");
			}
			
			oReader.close();
			oWriter.close();
			
			// The result of the delete is ignored; only a failed rename stops the build.
			oSrcFile.delete();
			if (!oDestFile.renameTo(oSrcFile))
				throw new BuildException("Cannot rename " + oDestFile + " to " + oSrcFile);
		}
		catch (IOException e)
		{
			throw new BuildException(e);
		}
	}
	
	public void setSource(String sSourceFile)
	{
		this.csSourceFile = sSourceFile;
	}
	
	public static void main(String[] args)
	{
		ErrorFileFilter oFilter = new ErrorFileFilter();
		
		Project oProj = new Project();
		oProj.setBasedir(args.length > 0 ? args[0] : ".");
		
		oFilter.setProject(oProj);
		oFilter.setSource("build/build.err");
		oFilter.execute();
	}
}
