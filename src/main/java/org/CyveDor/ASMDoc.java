package org.CyveDor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Every path is resolved against the project base directory, so setProject must be called before
 * execute, as main does.
 */
public class ASMDoc extends Task
{
	/**
	 * Subdirectory appended to each directory named in the list file, or used alone under the base
	 * directory when there is no list file.
	 */
	private String  csCommonSubDir  = "";
	/**
	 * Relative to the base directory: in extraction mode the output text file, in generate mode a
	 * directory under which csOutputFilesDir is created.
	 */
	private String  csDestFile      = "";
	/**
	 * Extracted documentation file, relative to the base directory, which generate mode reads
	 * twice to build the kernel and apps maps.
	 */
	private String  csSourceFile    = "";
	private String  csListFile      = "";
	private String  csPropFile      = "";
	/**
	 * Ends every output line, and is also inserted between continuation lines when generateHashMap
	 * joins a tag's text.
	 */
	private String  CRLF            = "\r\n";
	/**
	 * Extension without the leading dot, compared case-insensitively, so "s" accepts both mem.s
	 * and MEM.S.
	 */
	private String  csExt           = "";
	private boolean cbStripComments = false;
	private String  csTitle         = "";
	private String  csDescription   = "";
	private boolean cbAppend        = true;
	private boolean cbGenerateDocs  = false;
	/**
	 * Subdirectory of the destination that receives every generated page except index.html, which
	 * goes one level up and points into this directory.
	 */
	private String  csOutputFilesDir= "api";
	/**
	 * Set by the first parseFile call of a run so that later files append even when cbAppend is
	 * false; execute clears it at the start.
	 */
	private boolean cbDestWritten   = false;

	/**
	 * Loaded at the start of generate mode; putFooter and generateWelcomeFile read it, so they may
	 * only run after execute has loaded it.
	 */
	Properties coPropFile = null;

	/**
	 * Generate mode runs only when cbGenerateDocs is set and the destination already exists as a
	 * directory; otherwise extraction runs, even with cbGenerateDocs true. IOExceptions are
	 * rethrown as BuildException.
	 */
	public void execute() throws BuildException
	{
		try
		{
			String sRootDir = getProject().getBaseDir().getAbsolutePath();
			cbDestWritten = false;
			File oDestFile = new File(sRootDir, csDestFile);

			if(cbGenerateDocs && oDestFile.isDirectory())
			{
				oDestFile = new File(oDestFile, csOutputFilesDir);
				// The result of mkdir is not checked, so an existing output directory is simply
				// reused.
				oDestFile.mkdir();

				// read the properties and generate the title
				coPropFile = new Properties();
				// A missing properties file raises FileNotFoundException, which the catch below
				// turns into a BuildException.
				FileReader oPropReader = new FileReader(new File(new StringBuilder(getProject().getBaseDir().getAbsolutePath()).append("/").append(csPropFile).toString()));
				coPropFile.load(oPropReader);
				oPropReader.close();
				// Both numbers pass through parseInt, so title=Kernel, number.version=03 and
				// number.unitbuild=12 give "Kernel Rev 3.12". A missing or non-numeric value
				// throws NumberFormatException, which the catch blocks below do not handle, and a
				// missing title becomes the text "null".
				csTitle = new StringBuilder(String.valueOf(coPropFile.getProperty("title"))).append(" Rev ").append(Integer.parseInt(coPropFile.getProperty("number.version"))).append(".").append(Integer.parseInt(coPropFile.getProperty("number.unitbuild"))).toString();
				csDescription = coPropFile.getProperty("description");

				// open documentation source file
				File oDocFile = new File(sRootDir + "/" + csSourceFile);

				// fills hashmap with kernel data
				HashMap<String, ArrayList<String[]>> oKernelMap = generateHashMap(oDocFile, "\\kernel\\");

				// fills hashmap with app data
				HashMap<String, ArrayList<String[]>> oAppsMap = generateHashMap(oDocFile, "\\apps\\");

				// Each page is built in memory and written whole. index.html frames root.html and
				// welcome.html, root.html frames division.html and kernel.html, and division.html
				// links the remaining pages.
				generateMainIndexFile(oDestFile);

				generateRootIndexFile(oDestFile);

				generateDivisionFile(oDestFile);

				generateKernelFile(oKernelMap, oDestFile);

				generateAppsFile(oAppsMap, oDestFile);

				generateWelcomeFile(oDestFile);

				generateASMDocGuideFile(oDestFile);

				// Returning here keeps generate mode from also running the extraction below.
				return;
			}

			// parse directory list file
			File oListFile = new File(sRootDir + "/" + csListFile);
			// A missing list file, or a list path that names a directory, falls back to scanning
			// base/commonSubDir; scanFiles throws BuildException if that is not a directory.
			if(oListFile.isDirectory() || !oListFile.exists())
			{
				// if the list file does not exist, scan the common sub dir directly
				File oDir = new File(sRootDir + "/" + csCommonSubDir);
				scanFiles(oDir, oDestFile);
			}
			else
			{
				// each line of the list file names a directory to scan
				BufferedReader oReader = new BufferedReader(new FileReader(oListFile));
				String sLine = "";
				while( (sLine = oReader.readLine()) != null)
				{
					sLine = sLine.trim();
					if(sLine.length() > 0)
					{
						// Lines starting with ';' are comments. A line "kernel" with commonSubDir
						// "src" scans base/kernel/src, and listed paths that are missing or not
						// directories are skipped without error.
						if(sLine.charAt(0) != ';')
						{
							File oDir = new File(sRootDir + "/" + sLine + "/" + csCommonSubDir);
							if(oDir.exists())
							{
								if(oDir.isDirectory())
									scanFiles(oDir, oDestFile);
							}
						}
					}
				}
				oReader.close();
			}
		}
		catch(FileNotFoundException e)
		{
			throw new BuildException(e);
		}
		catch(IOException e)
		{
			throw new BuildException(e);
		}
	}

	/**
	 * Parses each matching file of oDir into oDestFile in the order File.list returns them, an
	 * order the API does not guarantee to be sorted.
	 */
	public void scanFiles(File oDir, File oDestFile) throws IOException
	{
		String[] oFiles = oDir.list(new FilenameFilter()
		{
			public boolean accept(File oDir, String sFilename)
			{
				// case-insensitive comparison
				sFilename = sFilename.toUpperCase();
				// Both sides are uppercased, so with csExt "s" the name "boot.S" becomes "BOOT.S"
				// and matches ".S".
				return sFilename.endsWith(new StringBuilder(".").append(csExt).toString().toUpperCase());
			}
		});
		// File.list returns null when oDir is not a directory or cannot be read.
		if(oFiles == null)
			throw new BuildException(new StringBuilder(oDir.getPath()).append(" is not a directory").toString());

		for(int i = 0; i < oFiles.length; i++)
		{
			File oSrcFile = new File(oDir.getAbsolutePath() + "/" + oFiles[i]);
			parseFile(oSrcFile, oDestFile);
		}
	}

	private void parseFile(File oSrcFile, File oDestFile) throws FileNotFoundException, IOException
	{
		BufferedReader oReader = new BufferedReader(new FileReader(oSrcFile));
		// With append true, each parsed file adds to the output. With append false, the first file
		// parsed in a run overwrites it and the later files add to it.
		BufferedWriter oWriter = new BufferedWriter(new FileWriter(oDestFile, cbAppend || cbDestWritten));
		cbDestWritten = true;
		if(!cbStripComments)
			oWriter.write(new StringBuilder("@location ").append(oSrcFile.getPath().replace(getProject().getBaseDir().getPath(), "").replace(File.separatorChar, '\\')).append(CRLF).toString());
		String sLine = "";
		while( (sLine = oReader.readLine()) != null)
		{
			if(sLine.length() > 0 && sLine.trim().startsWith("/*!"))
			{
				while( (sLine = oReader.readLine()) != null && !sLine.trim().startsWith("!*/"))
				{
					if(!cbStripComments)
					{
						// The pattern is not anchored, so it removes the first asterisk in the
						// line together with the spaces before it and up to two after it: "   *
						// @param x" becomes "@param x", and a line without an asterisk is kept as
						// it is.
						sLine = sLine.replaceFirst("[ ]*[*][ ]?[ ]?", "");
						oWriter.write(new StringBuilder(sLine).append(CRLF).toString());
					}
				}
			}
			else
			{
				// In strip mode only lines outside blocks are kept, copied verbatim.
				if(cbStripComments)
					oWriter.write(new StringBuilder(sLine).append(CRLF).toString());
			}
		}
		oWriter.write(CRLF); // separate the files
		oWriter.close();
		oReader.close();
	}

	/**
	 * Written to the parent of oDestDir, the destination directory itself, as a two-column
	 * frameset whose right frame is named contentsframe, the target of the content links in the
	 * other pages.
	 */
	private void generateMainIndexFile(File oDestDir) throws IOException
	{
		// generate main index file
		StringBuilder sHtml = new StringBuilder();
		sHtml.append(new StringBuilder("<html>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<head><title>").append(csTitle).append(" API Specification</title></head>").append(CRLF).toString());
		sHtml.append(new StringBuilder(CRLF).append("<frameset cols='20%,*'>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<frame src='").append(csOutputFilesDir).append("/root.html'>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<frame src='").append(csOutputFilesDir).append("/welcome.html' name='contentsframe'>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</frameset>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</html>").append(CRLF).toString());
		BufferedWriter oWriter = new BufferedWriter(new FileWriter(new File(oDestDir.getParent(), "index.html")));
		oWriter.write(sHtml.toString());
		oWriter.close();
	}

	private void generateRootIndexFile(File oDestDir) throws IOException
	{
		// generate root index file refering to division.html and kernel.html
		StringBuilder sHtml = new StringBuilder();
		sHtml.append(new StringBuilder("<html>").append(CRLF).toString());
		sHtml.append(new StringBuilder(CRLF).append("<frameset rows='25%,*'>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<frame src='division.html'>").append(CRLF).toString());
		// The lower frame is named listframe so that division.html can swap kernel.html for
		// apps.html inside it.
		sHtml.append(new StringBuilder("<frame src='kernel.html' name='listframe'>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</frameset>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</html>").append(CRLF).toString());
		BufferedWriter oWriter = new BufferedWriter(new FileWriter(new File(oDestDir, "root.html")));
		oWriter.write(sHtml.toString());
		oWriter.close();
	}

	private void generateDivisionFile(File oDestDir) throws IOException
	{
		// generate division index file
		StringBuilder sHtml = new StringBuilder();
		sHtml.append(new StringBuilder("<html>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<body><h2>CONTENTS</h2>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<a href ='welcome.html' target ='contentsframe'>MAIN PAGE</a><br><br>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<a href ='kernel.html' target ='listframe'>KERNEL</a><br>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<a href ='apps.html' target ='listframe'>APPLICATIONS</a><br><br><br>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<a href ='asmdoc.html' target ='contentsframe'>ASMDOC GUIDE</a>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</body>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</html>").append(CRLF).toString());
		BufferedWriter oWriter = new BufferedWriter(new FileWriter(new File(oDestDir, "division.html")));
		oWriter.write(sHtml.toString());
		oWriter.close();
	}

	/**
	 * generateHtmlFileList also writes one page per kernel location and adds a link here only for
	 * locations that have entity entries.
	 */
	private void generateKernelFile(HashMap<String, ArrayList<String[]>> oHashMap, File oDestDir) throws IOException
	{
		StringBuilder sHtml = new StringBuilder();
		sHtml.append(new StringBuilder("<html>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<body><h2>KERNEL</h2>").append(CRLF).toString());
		generateHtmlFileList(sHtml, oHashMap, "\\kernel\\", oDestDir);
		sHtml.append(new StringBuilder("</body>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</html>").append(CRLF).toString());
		BufferedWriter oWriter = new BufferedWriter(new FileWriter(new File(oDestDir, "kernel.html")));
		oWriter.write(sHtml.toString());
		oWriter.close();
	}

	private void generateAppsFile(HashMap<String, ArrayList<String[]>> oHashMap, File oDestDir) throws IOException
	{
		StringBuilder sHtml = new StringBuilder();
		sHtml.append(new StringBuilder("<html>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<body><h2>APPLICATIONS</h2>").append(CRLF).toString());
		generateHtmlFileList(sHtml, oHashMap, "\\apps\\", oDestDir);
		sHtml.append(new StringBuilder("</body>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</html>").append(CRLF).toString());
		BufferedWriter oWriter = new BufferedWriter(new FileWriter(new File(oDestDir, "apps.html")));
		oWriter.write(sHtml.toString());
		oWriter.close();
	}

	/**
	 * Values come straight from coPropFile, so a missing key prints as "null".
	 */
	private void generateWelcomeFile(File oDestDir) throws IOException
	{
		StringBuilder sHtml = new StringBuilder();
		sHtml.append(new StringBuilder("<html>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<body><h1 align='center'>").append(csTitle).append(" API Specification</h1>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<h3 align='center'>").append(csDescription).append("</h3>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<hr size='2'><br><br><br>").append(CRLF).toString());
		sHtml.append("<center><table border='1' cellpadding='5' width='25%'><tbody>");
		sHtml.append("<tr><td><strong>Machine</strong></td>");
		sHtml.append(new StringBuilder("<td>").append(coPropFile.getProperty("machine")).append("</td></tr>").toString());
		sHtml.append("<tr><td><strong>Module Number</strong></td>");
		sHtml.append(new StringBuilder("<td>FL").append(coPropFile.getProperty("number.module")).append("</td></tr>").toString());
		sHtml.append("<tr><td><strong>Version</strong></td>");
		sHtml.append(new StringBuilder("<td>").append(coPropFile.getProperty("number.version")).append("</td></tr>").toString());
		sHtml.append("<tr><td><strong>Build</strong></td>");
		sHtml.append(new StringBuilder("<td>").append(coPropFile.getProperty("number.unitbuild")).append("</td></tr>").toString());
		sHtml.append("</tbody></table></center>");
		putFooter(sHtml);
		sHtml.append(new StringBuilder("</body></html>").append(CRLF).toString());
		BufferedWriter oWriter = new BufferedWriter(new FileWriter(new File(oDestDir, "welcome.html")));
		oWriter.write(sHtml.toString());
		oWriter.close();
	}

	/**
	 * Builds a table from IASMDocTags.coAllTags, showing element 0 of each row after an "@" as the
	 * tag name and element 1 as its text.
	 */
	private void generateASMDocGuideFile(File oDestDir) throws IOException
	{
		StringBuilder sHtml = new StringBuilder();
		sHtml.append(new StringBuilder("<html>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<body><h1 align='center'>ASMDoc Guide</h1>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<hr size='2'><br>").append(CRLF).toString());
		String sList = "<table border='1' cellpadding='3' cellspacing='0' width='100%'><tbody><tr bgcolor='#ccccff'><th colspan='2' align='left'><font size='+2'><b>Tags Definition</b></font></th></tr>";
		sHtml.append(new StringBuilder(sList).append(CRLF).toString());
		for(int i = 0; i < IASMDocTags.coAllTags.length; i++)
			sHtml.append(new StringBuilder("<tr><td valign='top'><b>@").append(IASMDocTags.coAllTags[i][0]).append("</b></td><td>").append(IASMDocTags.coAllTags[i][1]).append("</td></tr>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</tbody></table>").append(CRLF).toString());
		putFooter(sHtml);
		sHtml.append(new StringBuilder("</body></html>").append(CRLF).toString());
		BufferedWriter oWriter = new BufferedWriter(new FileWriter(new File(oDestDir, "asmdoc.html")));
		oWriter.write(sHtml.toString());
		oWriter.close();
	}

	/**
	 * Keys are sorted as plain strings so the links appear in path order. For key
	 * "\kernel\mem\alloc.s" and filter "\kernel\", the label is "alloc.s", the parent shown above
	 * it is "mem\", and the page is "_kernel_mem_alloc.s.html".
	 */
	public void generateHtmlFileList(StringBuilder sHtml, HashMap<String, ArrayList<String[]>> oHashMap, String sFilter, File oDestDir) throws IOException
	{
		ArrayList<String> oArray = new ArrayList<String>();
		oArray.addAll(oHashMap.keySet());
		Collections.sort(oArray);

		Iterator<String> oIter = oArray.iterator();
		while(oIter.hasNext())
		{
			String sKey = oIter.next();
			String sLine = sKey;

			// The regex splits on single backslashes; keys begin with one, so the first part is
			// empty, but only the last part is used.
			String[] sPathParts = sLine.split("[\\\\]");
			String sLabel = sPathParts[sPathParts.length - 1];
			String sParent = sLine.replace(sLabel, "");
			sParent = sParent.replace(sFilter, "");

			sLine = sLine.replace("\\", "_");
			String sFileName = new StringBuilder(sLine).append(".html").toString();
			// A link is added only when generateHtmlDocFiles actually wrote the page.
			if(generateHtmlDocFiles(oHashMap.get(sKey), sFilter, sParent, sLabel, oDestDir, sFileName))
				sHtml.append(new StringBuilder("<a href ='").append(sFileName).append("' target ='contentsframe'>").append(sLabel).append("</a><br>").append(CRLF).toString());
		}
	}

	/**
	 * Builds the page for one location: file-level rows, six summary tables, then six detail
	 * sections. It returns false without writing anything when none of the six summaries has an
	 * entry, so a location with only file-level tags gets no page and no link.
	 */
	public boolean generateHtmlDocFiles(ArrayList<String[]> oArray, String sFilter, String sParent, String sLabel, File oDestDir, String sFileName) throws IOException
	{
		StringBuilder sHtml = new StringBuilder();
		sHtml.append(new StringBuilder("<html>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<style type='text/css'>pre {background: lightgray}.paramname { text-transform: capitalize  }</style>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<body><h1 align='center'>").append(csTitle).append(" API Specification</h1>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<h3 align='center'>").append(csDescription).append("</h3>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<hr size='2'><br>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<body><b><font size='-1'>").append(sFilter).append("</font></b>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<b><font size='-1'>").append(sParent).append("</font></b><br>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<b><font size='+2'>").append(sLabel).append("</font></b><br><br>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<hr size='2'>").append(CRLF).toString());

		// The file-info result is ignored; only the summaries decide whether the page is kept.
		generateFileInfo(sHtml, oArray, new String[] {});

		sHtml.append(new StringBuilder("<hr size='2'><br>").append(CRLF).toString());

		int nContents = generateContentList(sHtml, oArray, "References Summary", "ref");
		nContents += generateContentList(sHtml, oArray, "Constants Summary", "const");
		nContents += generateContentList(sHtml, oArray, "Variables Summary", "var");
		nContents += generateContentList(sHtml, oArray, "Macros Summary", "macro");
		nContents += generateContentList(sHtml, oArray, "Procedures Summary", "procedure");
		nContents += generateContentList(sHtml, oArray, "Tables Summary", "table");

		if(nContents == 0)
			return false;

		sHtml.append(new StringBuilder("<br><hr size='2'><br>").append(CRLF).toString());

		// The detail sections use the same six tag names as the summaries, so the anchors they
		// emit match the summary links.
		generateParameterInfo(sHtml, oArray, "Reference Details", "ref", new String[] {});
		generateParameterInfo(sHtml, oArray, "Constant Details", "const", new String[] {});
		generateParameterInfo(sHtml, oArray, "Variable Details", "var", new String[] {});
		generateParameterInfo(sHtml, oArray, "Macro Details", "macro", new String[] {});
		generateParameterInfo(sHtml, oArray, "Procedure Details", "procedure", new String[] {});
		generateParameterInfo(sHtml, oArray, "Table Details", "table", new String[] {});

		putFooter(sHtml);

		sHtml.append(new StringBuilder("</body>").append(CRLF).toString());
		sHtml.append(new StringBuilder("</html>").append(CRLF).toString());
		// Written beside kernel.html and apps.html in the output directory, overwriting any
		// existing file of that name.
		BufferedWriter oWriter = new BufferedWriter(new FileWriter(new StringBuilder(oDestDir.getPath()).append("/").append(sFileName).toString()));
		oWriter.write(sHtml.toString());
		oWriter.close();

		return true;
	}

	/**
	 * Shows the leading tags of a location, those before the first tag listed in
	 * IASMDocTags.coEntities, as name and text rows; returns 1 if any row was written, else 0.
	 */
	private int generateFileInfo(StringBuilder sHtml, ArrayList<String[]> oArray, String[] sExcludeParams)
	{
		int i, j;

		String sListHeader = new StringBuilder("<table cellpadding='3' cellspacing='0' width='100%'><tbody>").append(CRLF).toString();
		String sList = "";

		for(i = 0; i < oArray.size(); i++)
		{
			String[] oContents = oArray.get(i);

			// check for first tag of each parameter set header
			boolean bBreakFound = false;
			for(j = 0; j < IASMDocTags.coEntities.length; j++)
			{
				if(oContents[0].equals(IASMDocTags.coEntities[j]))
				{
					bBreakFound = true;
					break;
				}
			}
			// The scan ends at the first entity tag, so file-level tags placed after an entity
			// never appear here.
			if(bBreakFound)
				break;

			boolean bExcludeFound = false;
			for(j = 0; j < sExcludeParams.length; j++)
			{
				if(oContents[0].equals(sExcludeParams[j]))
				{
					bExcludeFound = true;
					break;
				}
			}

			if(!bExcludeFound)
			{
				sList += "<tr bgcolor='white'><td align='left' valign='top' width='5%'><b><p class='paramname'>" + oContents[0];
				sList += "</p></b></td></font><td valign='bottom'>" + oContents[1];
				sList += "</td></tr>" + CRLF;
			}
		}
		if(sList.length() > 0)
		{
			sHtml.append(new StringBuilder(sListHeader).append(sList).append("</tbody></table>").append(CRLF).toString());
			return 1;
		}

		return 0;
	}

	/**
	 * Adds one row per entry whose tag equals sListParam and whose text is non-empty; the trimmed
	 * text is both the link label and the "#" anchor that generateParameterInfo defines.
	 */
	private int generateContentList(StringBuilder sHtml, ArrayList<String[]> oArray, String sListName, String sListParam)
	{
		String sListHeader = new StringBuilder("<table border='1' cellpadding='3' cellspacing='0' width='100%'><tbody><tr bgcolor='#ccccff'><th colspan='2' align='left'><font size='+2'><b>").append(sListName).append("</b></font></th></tr>").append(CRLF).toString();
		String sList = "";

		for(int i = 0; i < oArray.size(); i++)
		{
			String[] oContents = oArray.get(i);
			if(oContents[0].equals(sListParam))
				if(oContents[1] != null)
					if(oContents[1].length() > 0)
					{
						sList += "<tr bgcolor='white'><td valign='top' width='15%'><b><a href='#" + oContents[1].trim() + "'>" + oContents[1].trim() + "</a></b>";

						// The description cell comes from the first later "description" entry,
						// looking no further than the next entry with the same tag; without one,
						// the row has only the name cell.
						for(int ii = i + 1; ii < oArray.size(); ii++)
						{
							String[] oContents2 = oArray.get(ii);
							if(oContents2[0].equals("description"))
							{
								sList += "</td><td>" + oContents2[1];
								break;
							}
							else
							if(oContents2[0].equals(sListParam))
								break;
						}

						sList += "</td></tr>" + CRLF;
					}
		}
		// Returns 1 when the table was written, so the caller can count the non-empty summaries.
		if(sList.length() > 0)
		{
			sHtml.append(new StringBuilder(sListHeader).append(sList).append("</table>").append(CRLF).toString());
			sHtml.append(new StringBuilder("<br>").append(CRLF).toString());

			return 1;
		}

		return 0;
	}

	/**
	 * Writes one block per entry tagged sParamName: a heading with a named anchor, then a table of
	 * the entries that follow it, until another entity tag begins.
	 */
	private int generateParameterInfo(StringBuilder sHtml, ArrayList<String[]> oArray, String sListName, String sParamName, String[] sExcludeParams)
	{
		String sListHeader = new StringBuilder("<table border='1' cellpadding='3' cellspacing='0' width='100%'><tbody><tr bgcolor='#ccccff'><th colspan='2' align='left'><font size='+2'><b>").append(sListName).append("</b></font></th></tr></table><br>").append(CRLF).toString();
		int i, j;

		boolean bParamFound = false;
		// Moves i to the first entry with this tag; if there is none, nothing is written.
		for(i = 0; i < oArray.size(); i++)
		{
			String[] oContents = oArray.get(i);
			if(oContents[0].equals(sParamName))
			{
				bParamFound = true;
				break;
			}
		}
		if(!bParamFound)
			return 0;

		int nParamHits = 0;
		String sList = "";
		for(; i < oArray.size(); i++)
		{
			String[] oContents = oArray.get(i);

			// check for first tag of each parameter set header
			boolean bHasSubParams = true;
			// An entity tag of another kind ends the current block, and the inner loop jumps to
			// the next sParamName entry, which is handled below as a new heading; if none remains,
			// the scan ends. For procedure A, param x, macro M, procedure B, the "procedure" pass
			// gives heading A with row x, then heading B.
			for(j = 0; j < IASMDocTags.coEntities.length; j++)
			{
				if(!IASMDocTags.coEntities[j].equals(sParamName))
					if(oContents[0].equals(IASMDocTags.coEntities[j]))
					{
						bHasSubParams = false;

						// skip ahead to the next occurrence of this param name
						for(; i < oArray.size(); i++)
						{
							oContents = oArray.get(i);
							if(oContents[0].equals(sParamName))
							{
								bHasSubParams = true;
								break;
							}
						}
						break;
					}
			}

			if(!bHasSubParams)
				break;

			if(!oContents[0].equals(sParamName))
			{
				boolean bExcludeFound = false;
				for(j = 0; j < sExcludeParams.length; j++)
				{
					if(oContents[0].equals(sExcludeParams[j]))
					{
						bExcludeFound = true;
						break;
					}
				}

				if(!bExcludeFound)
				{
					sList += "<tr bgcolor='white'><td align='left' valign='top' width='10%'><b><p class='paramname'>" + oContents[0];
					sList += "</p></b></td></font><td valign='bottom'>" + oContents[1];
					sList += "</td></tr>" + CRLF;
				}
			}
			else
			{
				// Each heading after the first closes the table the previous heading opened; the
				// last table is closed when the section is appended below.
				if(nParamHits > 0)
					sList += "</tbody></table><hr size='2'><br>" + CRLF;

				// The anchor name is the trimmed entry text, matching the "#" links from
				// generateContentList.
				sList += "<table><tbody><tr bgcolor='white'><th colspan='2' align='left'><font size='+1'><b><a name='" + oContents[1].trim() + "'>" + oContents[1].trim() + "</a></b></font></th></tr>" + "</tbody></table>" + CRLF;
				sList += "<table cellpadding='5'><tbody>" + CRLF;

				nParamHits++;
			}
		}
		if(sList.length() > 0)
		{
			sHtml.append(new StringBuilder(sListHeader).append(sList).append("</tbody></table><hr size='2'>").append(CRLF).toString());
			sHtml.append(new StringBuilder("<br>").append(CRLF).toString());

			return 1;
		}

		return 0;
	}

	// Fills hashmap with file documentation
	private HashMap<String, ArrayList<String[]>> generateHashMap(File oDocFile, String sFilter) throws IOException
	{
		// Each "@location" line matching sFilter starts a new entry list stored under the path
		// after "@location ", e.g. "\kernel\src\mem.s". A non-matching location starts a list that
		// is never stored, so its tags are dropped, as are tags before the first location, and a
		// repeated path replaces the earlier list.
		HashMap<String, ArrayList<String[]>> oHashMap = new HashMap<String, ArrayList<String[]>>();

		BufferedReader oReader = new BufferedReader(new FileReader(oDocFile));
		ArrayList<String[]> oContents = new ArrayList<String[]>();
		String sTag = "";
		String sContents = "";
		String sLine = "";
		while( (sLine = oReader.readLine()) != null)
		{
			if(sLine.startsWith("@location "))
			{
				if(sLine.startsWith(new StringBuilder("@location ").append(sFilter).toString()))
				{
					sLine = sLine.replace("@location ", "");
					oContents = new ArrayList<String[]>();
					oHashMap.put(sLine, oContents);
				}
				else
				{
					oContents = new ArrayList<String[]>();
				}
			}
			else
			{
				if(sLine.startsWith("@"))
				{
					// The tag is the first space-separated token without its '@'. A bare "@" or "@
					// text" gives an empty tag and is skipped, with the lines that continue it.
					sTag = sLine.split("[ ]")[0].replaceFirst("@", "");

					// get sContents (without @tag)
					sContents = sLine.replace(new StringBuilder("@").append(sTag).toString(), "");

					// Entries are [tag, text] pairs kept in file order, and the text keeps the
					// space after the tag: "@param size in bytes" gives ["param", " size in
					// bytes"]. String.replace removes every "@param" in the line, not only the
					// first.
					if(sTag.length() > 0)
						oContents.add(new String[] { sTag, sContents });
				}
				else
				{
					// remaining sContents
					sContents = new StringBuilder(sContents).append(CRLF).append(sLine).toString();

					// save sContents of current tag (add line breaks)
					if(oContents.size() > 0 && sTag.length() > 0)
					{
						// The stored array is updated in place, so the last entry's text grows
						// with each continuation line, joined by CRLF.
						String[] oOrigContents = oContents.get(oContents.size() - 1);
						oOrigContents[1] = sContents;
					}
				}
			}
		}
		oReader.close();

		return oHashMap;
	}

	/**
	 * Needs coPropFile loaded; the timestamp is the time each page is built, in the default Date
	 * format.
	 */
	private void putFooter(StringBuilder sHtml)
	{
		String sNotice = new StringBuilder("<i>Copyright @ ").append(coPropFile.getProperty("copyright")).append(" ").append(coPropFile.getProperty("company")).append("</i><br>").append(coPropFile.getProperty("notice")).toString();
		sHtml.append(new StringBuilder("<br><br><hr size='1'>").append(CRLF).toString());
		sHtml.append(new StringBuilder(sNotice).append(CRLF).toString());

		sHtml.append(new StringBuilder("<hr size='2'>").append(CRLF).toString());
		sHtml.append(new StringBuilder("<p style='text-align: right;'><small>Generated on ").append(Calendar.getInstance().getTime()).append("</small></p>").append(CRLF).toString());
	}

	public void setCommonSubDir(String sCommonSubDir)
	{
		this.csCommonSubDir = sCommonSubDir;
	}

	public void setSource(String sSourceFile)
	{
		this.csSourceFile = sSourceFile;
	}

	public void setDestination(String sDestFile)
	{
		this.csDestFile = sDestFile;
	}

	public void setListFile(String sListFile)
	{
		this.csListFile = sListFile;
	}

	public void setExtension(String sExt)
	{
		this.csExt = sExt;
	}

	public void setAppend(boolean bAppend)
	{
		this.cbAppend = bAppend;
	}

	public void setPropertyFile(String sPropFile)
	{
		this.csPropFile = sPropFile;
	}

	public void setCRLF(String sCRLF)
	{
		this.CRLF = sCRLF;
	}

	public void setStripComments(boolean bStripComments)
	{
		this.cbStripComments = bStripComments;
	}

	public void setGenerateDocs(boolean bGenerateDocs)
	{
		this.cbGenerateDocs = bGenerateDocs;
	}

	public static void main(String[] args)
	{
		ASMDoc oASMDoc = new ASMDoc();

		Project oProj = new Project();
		oProj.setBasedir(args.length > 0 ? args[0] : ".");
		oASMDoc.setProject(oProj);

		oASMDoc.setGenerateDocs(false);

		oASMDoc.setListFile("bin/build.nfo");

		oASMDoc.setDestination("docs/doc.cfg");
		oASMDoc.setCommonSubDir("src");
		oASMDoc.setExtension("s");

		// Because execute is called directly here, a failure surfaces as an uncaught
		// BuildException.
		oASMDoc.execute();
	}
}
