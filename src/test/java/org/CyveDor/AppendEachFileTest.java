/*
 * Tests a task that joins, or copies one by one, the files with a given extension found under each
 * listed folder's src. task() builds a shared fixture. Each test then sets a destination and a
 * mode, runs execute, and compares the exact output.
 */
package org.CyveDor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class AppendEachFileTest extends AntTestCase
{
	/**
	 * Listed folders kernel and apps; old is commented out and missing does not exist.
	 */
	private AppendEachFile task() throws IOException
	{
		// Trace: "; old" is commented out, the blank line is skipped, "  missing  " names no
		// folder, and "  apps  " is trimmed to apps.
		write("bin/build.nfo", "; old\nkernel\n\n  missing  \n  apps  \n");
		write("old/src/old.id", "OLD");
		write("kernel/src/disk.id", "DISK");
		// disk.s has a different extension, so it must not appear in any output.
		write("kernel/src/disk.s", "SOURCE");
		write("apps/src/MENU.ID", "MENU");

		AppendEachFile oTask = new AppendEachFile();
		oTask.setProject(project());
		// This test passes absolute paths, unlike the relative paths used in ASMDocTest.
		oTask.setListFile(file("bin/build.nfo").getPath());
		oTask.setCommonSubDir("src");
		oTask.setExtension("id");
		return oTask;
	}

	@Test
	public void joinsTheListedFilesWithTheSeparator() throws IOException
	{
		write("sep.txt", ";--");
		AppendEachFile oTask = task();
		oTask.setSeparator("sep.txt");
		oTask.setDestination(file("all.id").getPath());
		oTask.execute();

		// Each file's text is followed by CRLF, then the separator text and CRLF. Kernel comes
		// before apps, MENU.ID matches "id" despite its case, and old.id is left out.
		assertEquals("DISK\r\n;--\r\nMENU\r\n;--\r\n", read("all.id"));
	}

	@Test
	public void withoutAppendOverwritesTheDestinationOnceAndJoinsEveryFile() throws IOException
	{
		write("sep.txt", ";--");
		// The expected output has no "OLD", so the existing destination is replaced rather than
		// added to.
		write("all.id", "OLD");
		AppendEachFile oTask = task();
		oTask.setSeparator("sep.txt");
		oTask.setAppend(false);
		oTask.setDestination(file("all.id").getPath());
		oTask.execute();

		assertEquals("DISK\r\n;--\r\nMENU\r\n;--\r\n", read("all.id"));
	}

	@Test
	public void copiesEachFileWithFileCopy() throws IOException
	{
		file("ids").mkdir();
		AppendEachFile oTask = task();
		// With fileCopy the destination is a directory. Names are kept, and each copy gains a
		// trailing CRLF.
		oTask.setFileCopy(true);
		oTask.setDestination(file("ids").getPath());
		oTask.execute();

		String[] oNames = file("ids").list();
		Arrays.sort(oNames);
		assertArrayEquals(new String[] { "MENU.ID", "disk.id" }, oNames);
		assertEquals("DISK\r\n", read("ids/disk.id"));
		assertEquals("MENU\r\n", read("ids/MENU.ID"));
	}

	@Test
	public void withoutListFileScansTheBaseDirectory() throws IOException
	{
		AppendEachFile oTask = task();
		write("base.id", "BASE");
		// The list file points at a file that is never written. Only the top-level base.id is then
		// picked up, not the .id files under kernel or apps, and no separator is added since none
		// is set.
		oTask.setListFile(file("none.nfo").getPath());
		oTask.setDestination(file("all.txt").getPath());
		oTask.execute();

		assertEquals("BASE\r\n", read("all.txt"));
	}
}
