package org.CyveDor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class AppendEachFile extends Task
{
	private String csFileSep = "";
	private String csCommonSubDir = "";
	private String csDestFile = "";
	private String csListFile = "";
	private String csExt = "";
	private String CRLF = "\r\n";
	private boolean cbAppend = true;
	private boolean cbFileCopy = false;
	private boolean cbDestWritten = false;
	
	private File coFileSep = null;
	
	/**
	 * Runs the task. Without a readable list file the base directory itself is scanned. Otherwise
	 * each listed directory's common subdirectory is scanned.
	 */
	public void execute() throws BuildException
	{
		try
		{
			//	Get the root directory.
			String sRootDir = this.getProject().getBaseDir().getAbsolutePath();
			this.cbDestWritten = false;
			
			// The destination is resolved against the process working directory, not the project
			// base directory. The separator and list entries are resolved against the base
			// directory.
			File oDestFile = new File(this.csDestFile);
			File oListFile = new File(this.csListFile);
			
			// A blank or whitespace-only separator name leaves coFileSep null, so no separator is
			// written.
			if (!this.csFileSep.trim().equals(""))
			{
				this.coFileSep = new File(sRootDir + "/" + this.csFileSep);
			}
			
			// A missing list file is not an error. The project base directory becomes the only
			// source directory.
			if (!oListFile.exists())
			{
				File oDir = new File(sRootDir);
				this.appendFiles(oDir, oDestFile);
			}
			else
			{
				BufferedReader oReader = 
					new BufferedReader(new FileReader(oListFile));
				
				//	Append the files from each directory.
				String sLine = "";
				while ((sLine = oReader.readLine()) != null)
				{
					// In the list file, blank lines and lines starting with ';' are skipped.
					// Example: "; old" is ignored, while "lib" reads <base>/lib/<common subdir>.
					sLine = sLine.trim();
					
					if (sLine.length() > 0 && sLine.charAt(0) != ';')
					{
						File oDir = new File(sRootDir + "/" + sLine + "/" + this.csCommonSubDir);
						
						// Listed directories that do not exist are skipped silently.
						if (oDir.exists() && oDir.isDirectory())
						{
							this.appendFiles(oDir, oDestFile);
						}
					}
				}
				oReader.close();
			}
		}
		catch (FileNotFoundException e)
		{
			throw new BuildException(e);
		}
		catch (IOException e)
		{
			throw new BuildException(e);
		}
	}
	
	/**
	 * Append the files in the directory.
	 * @param oDir (The source directory containing the files to be appended)
	 * @param oDestFile (The destination file that will be appended to)
	 * @throws IOException
	 */
	public void appendFiles(File oDir, final File oDestFile) 
    	throws IOException
	{
		//	Get files.
		String oFiles[] = oDir.list(new FilenameFilter() 
		{
			// The match ignores case, so with extension "id" both "a.ID" and "b.id" are taken.
			public boolean accept(File oDir, String sFilename)
			{
				sFilename = sFilename.toUpperCase();
				return sFilename.endsWith("." + csExt.toUpperCase());
			}
		});
		
		for (int i = 0; i < oFiles.length; i++)
		{
			File oSrcFile = new File(oDir.getAbsolutePath() + "/" + oFiles[i]);
			File oDFile = oDestFile;
			
			if (this.cbFileCopy)
			{
				oDFile = new File(oDestFile.getAbsolutePath() + "/" + oSrcFile.getName());
			}
			
			this.copyFile(oSrcFile, oDFile);
			
			if (this.coFileSep != null && 
				this.coFileSep.exists() && 
				!this.cbFileCopy)
			{
				this.copyFile(this.coFileSep, oDFile);
			}
		}
	}
	
	public void copyFile(File oSrcFile, File oDestFile)
    	throws FileNotFoundException, IOException
	{
		FileReader oReader = new FileReader(oSrcFile);
		// Without append a joined destination is overwritten by its first write of the run only,
		// and the later files and separators are added to it.
		FileWriter oWriter = new FileWriter(oDestFile, this.cbAppend || (this.cbDestWritten && !this.cbFileCopy));
		this.cbDestWritten = true;
		
		int nData = 0;
		
		while ((nData = oReader.read()) != -1)
		{
			oWriter.write(nData);
		}
		
		oWriter.write(CRLF);
		oWriter.close();
		oReader.close();
	}
	
	/**
	 * Sets the subdirectory under each directory to take the files from.
	 * @param sCommonSubDir
	 */
	public void setCommonSubDir(String sCommonSubDir)
	{
		this.csCommonSubDir = sCommonSubDir;
	}
	
	/**
	 * Sets the separator file.
	 * @param sFileSep The separator file name
	 */
	public void setSeparator(String sFileSep)
	{
		this.csFileSep = sFileSep;
	}
	
	/**
	 * Sets the destination file.
	 * @param sDestFile
	 */
	public void setDestination(String sDestFile)
	{
		this.csDestFile = sDestFile;
	}
	
	/**
	 * Sets the list file.
	 * @param sListFile
	 */
	public void setListFile(String sListFile)
	{
		this.csListFile = sListFile;
	}
	
	/**
	 * Sets the extension of the files to take from the directories.
	 * @param sExt
	 */
	public void setExtension(String sExt)
	{
		this.csExt = sExt;
	}
	
	/**
	 * Sets the line terminators.
	 * @param sCRLF
	 */
	public void setCRLF(String sCRLF)
	{
		this.CRLF = sCRLF;
	}
	
	/**
	 * Sets whether it is necessary to create a file for each included file.
	 * @param bFileCopy
	 */
	public void setFileCopy(boolean bFileCopy)
	{
		this.cbFileCopy = bFileCopy;
	}
	
	/**
	 * Sets whether the files are appended to or overwritten.
	 * @param bAppend
	 */
	public void setAppend(boolean bAppend)
	{
		this.cbAppend = bAppend;
	}
	
	public static void main(String[] args)
	{
		AppendEachFile oAppender = new AppendEachFile();
		oAppender.setProject(new Project());
		oAppender.setCommonSubDir("src");
		oAppender.setListFile("bin/build.nfo");
		oAppender.setExtension("id");
		oAppender.setDestination("build");
		oAppender.setAppend(false);
		oAppender.execute();
	}
}
