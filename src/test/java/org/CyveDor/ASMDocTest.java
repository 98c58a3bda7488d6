package org.CyveDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ASMDocTest extends AntTestCase
{
	private void writeSources() throws IOException
	{
		// A list line starting with ';' is a comment, so only kernel and apps are folders to scan,
		// in that order.
		write("bin/build.nfo", "; source folders\nkernel\napps\n");
		// disk.s has two doc blocks, boot.s has none and menu.s has one, and the assertions below
		// rely on these counts.
		write("kernel/src/disk.s", "/*!\n * @author Disk team\n !*/\n/*!\n * @procedure diskRead\n"
			+ " * @description Reads a sector.\n * @returns r0\n !*/\ndiskRead:\n\tret\n");
		write("kernel/src/boot.s", "start:\n\tb start\n");
		write("apps/src/menu.s", "/*!\n * @var menuIndex\n * @description Selected entry.\n !*/\nmenuIndex:\tds\t1\n");
	}

	/**
	 * Holds the shared settings: the list file path is relative to the base directory, sources sit
	 * under each listed folder's src, and the extension is "s". Callers set mode flags before
	 * execute.
	 */
	private ASMDoc task(String sDestFile)
	{
		ASMDoc oTask = new ASMDoc();
		oTask.setProject(project());
		oTask.setListFile("bin/build.nfo");
		oTask.setCommonSubDir("src");
		oTask.setExtension("s");
		oTask.setDestination(sDestFile);
		return oTask;
	}

	@Test
	public void extractsDocBlocksUnderTheirLocation() throws IOException
	{
		writeSources();
		task("doc.cfg").execute();

		String sDoc = read("doc.cfg");
		// The " * " prefix is dropped from tag lines. Both of a file's blocks run together under
		// one @location line, and a blank CRLF line ends the entry.
		assertTrue(sDoc.contains("@location \\kernel\\src\\disk.s\r\n@author Disk team\r\n"
			+ "@procedure diskRead\r\n@description Reads a sector.\r\n@returns r0\r\n\r\n"));
		// A source with no doc blocks still gets its location line and blank line.
		assertTrue(sDoc.contains("@location \\kernel\\src\\boot.s\r\n\r\n"));
		// endsWith shows that apps comes after kernel, following the order of the list file.
		assertTrue(sDoc.endsWith("@location \\apps\\src\\menu.s\r\n@var menuIndex\r\n@description Selected entry.\r\n\r\n"));
	}

	@Test
	public void withoutAppendOverwritesTheDestinationOnceAndKeepsEveryFile() throws IOException
	{
		writeSources();
		// startsWith proves the "OLD" text is gone. endsWith proves the last listed file was still
		// written, so each file did not reopen and truncate the destination.
		write("doc.cfg", "OLD");
		ASMDoc oTask = task("doc.cfg");
		oTask.setAppend(false);
		oTask.execute();

		String sDoc = read("doc.cfg");
		// The prefix leaves out the file name, so either kernel source may come first.
		assertTrue(sDoc.startsWith("@location \\kernel\\src\\"));
		assertTrue(sDoc.contains("@procedure diskRead\r\n"));
		assertTrue(sDoc.endsWith("@location \\apps\\src\\menu.s\r\n@var menuIndex\r\n@description Selected entry.\r\n\r\n"));
	}

	@Test
	public void stripsDocBlocks() throws IOException
	{
		writeSources();
		ASMDoc oTask = task("stripped.s");
		oTask.setStripComments(true);
		oTask.execute();

		String sText = read("stripped.s");
		// Code lines survive with CRLF endings, while every doc-block line and both markers are
		// removed.
		assertTrue(sText.contains("diskRead:\r\n\tret\r\n"));
		assertTrue(sText.contains("start:\r\n\tb start\r\n"));
		// "menuIndex:\tds\t1\n" becomes that line with CRLF, followed by one more CRLF that closes
		// the file's section.
		assertTrue(sText.endsWith("menuIndex:\tds\t1\r\n\r\n"));
		assertFalse(sText.contains("@") || sText.contains("/*!") || sText.contains("!*/"));
	}

	@Test
	public void generatesALinkedPagePerDocumentedSource() throws IOException
	{
		writeSources();
		// This first pass writes doc.cfg, which the HTML pass below reads as its source.
		task("doc.cfg").execute();
		// The version numbers 3 and 12 show up in the title as "Rev 3.12".
		write("doc.properties", "title=Monitor\nnumber.version=3\nnumber.unitbuild=12\n");
		file("html").mkdir();

		ASMDoc oTask = new ASMDoc();
		oTask.setProject(project());
		oTask.setGenerateDocs(true);
		oTask.setSource("doc.cfg");
		oTask.setPropertyFile("doc.properties");
		oTask.setDestination("html");
		oTask.execute();

		assertTrue(read("html/index.html").contains("<title>Monitor Rev 3.12 API Specification</title>"));
		// Each folder page links only its documented sources. boot.s has no blocks, so it gets no
		// page, as checked at the end.
		assertLinks("html/api/kernel.html", "_kernel_src_disk.s.html");
		assertLinks("html/api/apps.html", "_apps_src_menu.s.html");
		// The division page lists the welcome page, then the folders in list order, then the
		// asmdoc page.
		assertLinks("html/api/division.html", "welcome.html", "kernel.html", "apps.html", "asmdoc.html");
		String sPage = read("html/api/_kernel_src_disk.s.html");
		// The summary row links to the anchor on the same page, and the description keeps its
		// leading space.
		assertTrue(sPage.contains("<a href='#diskRead'>diskRead</a></b></td><td> Reads a sector."));
		assertTrue(sPage.contains("<a name='diskRead'>"));
		assertFalse(file("html/api/_kernel_src_boot.s.html").exists());
	}

	/**
	 * Asserts that the page links just these names, and that each names a file beside the page.
	 */
	private void assertLinks(String sPage, String... oNames) throws IOException
	{
		List<String> oLinks = new ArrayList<String>();
		// The pattern needs a space before "=", exactly as the generated pages write it, so an
		// href written any other way is not collected.
		Matcher oMatcher = Pattern.compile("href ='([^']*)'").matcher(read(sPage));
		while (oMatcher.find())
		{
			oLinks.add(oMatcher.group(1));
			// The link itself is the failure message, and it is resolved against the page's own
			// directory.
			assertTrue(oMatcher.group(1), new File(file(sPage).getParentFile(), oMatcher.group(1)).exists());
		}
		// Comparing whole lists checks the order and catches any extra link.
		assertEquals(Arrays.asList(oNames), oLinks);
	}

	@Test
	public void listFileSkipsCommentsBlankLinesMissingFoldersAndOtherExtensions() throws IOException
	{
		// "; kernel" comments out kernel, so disk.s is skipped. The blank line is skipped, "
		// missing  " is trimmed and ignored as an absent folder, and "  apps  " is trimmed to
		// apps.
		write("bin/build.nfo", "; kernel\n\n  missing  \n  apps  \n");
		write("kernel/src/disk.s", "/*!\n * @const A\n !*/\n");
		// MENU.S is expected to match extension "s" despite its case, while menu.txt does not
		// match.
		write("apps/src/MENU.S", "/*!\n * @const B\n !*/\n");
		write("apps/src/menu.txt", "/*!\n * @const C\n !*/\n");
		task("doc.cfg").execute();

		// Comparing the whole output proves that only MENU.S contributed.
		assertEquals("@location \\apps\\src\\MENU.S\r\n@const B\r\n\r\n", read("doc.cfg"));
	}

	@Test
	public void withoutListFileScansTheCommonSubdirectory() throws IOException
	{
		// No list file is written, so the sources come from src directly under the base directory,
		// and the location starts at \src.
		write("src/main.s", "/*!\n * @const A\n !*/\n");
		task("doc.cfg").execute();

		assertEquals("@location \\src\\main.s\r\n@const A\r\n\r\n", read("doc.cfg"));
	}
}
