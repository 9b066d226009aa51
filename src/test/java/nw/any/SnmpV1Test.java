/*
 * Tests the SnmpV1 collector end to end by writing its two server files under a relative "sys:"
 * folder in the working directory, calling executeV2() and comparing the rows of the message it
 * returns. Before each test, standard error is redirected into a buffer so warnings sent through
 * logMessage can be checked. After each test, it is restored and the sys: tree is removed, so no
 * test sees another's files. collect() is the shared path: it writes whichever texts are non-null,
 * asserts that exactly one NW_SNMP_V1 message came back, and returns its data vector, whose
 * element 0 is the header row.
 */
package nw.any;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs SnmpV1 as a host does, against sys:/etc/netinfo.cfg and sys:/system/autoexec.ncf
 * written under the working directory.
 */
public class SnmpV1Test {
	private static final String NETINFO = "sys:/etc/netinfo.cfg";
	private static final String AUTOEXEC = "sys:/system/autoexec.ncf";
	/**
	 * The flags are boxed as Short because assertArrayEquals compares with equals, and an Integer
	 * 1 never equals a Short 1.
	 */
	private static final Short T = 1;
	private static final Short F = 0;
	/**
	 * This order must match both the columns from getTables() and the header row at index 0 of the
	 * data vector.
	 */
	private static final String[] COLUMNS = {"FILE_NAME",
		"IS_MONITOR_COMMUNITY_ANY", "IS_MONITOR_COMMUNITY_DISABLED", "MONITOR_COMMUNITY_NAME",
		"IS_CONTROL_COMMUNITY_ANY", "IS_CONTROL_COMMUNITY_DISABLED", "CONTROL_COMMUNITY_NAME",
		"IS_TRAP_COMMUNITY_ANY", "IS_TRAP_COMMUNITY_DISABLED", "TRAP_COMMUNITY_NAME"};

	private final ByteArrayOutputStream err = new ByteArrayOutputStream();
	private PrintStream oldErr;

	@Before
	public void captureStandardError() {
		oldErr = System.err;
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void removeServerFiles() {
		System.setErr(oldErr);
		// Runs even when a test fails, so every test starts with neither file present.
		delete(new File("sys:"));
	}

	/**
	 * Deletes depth-first because File.delete removes only empty directories; listFiles returns
	 * null for a plain or missing file, which ends the recursion.
	 */
	private static void delete(File foFile) {
		File[] laChildren = foFile.listFiles();
		if (laChildren != null)
			for (File loChild : laChildren)
				delete(loChild);
		foFile.delete();
	}

	private static void write(String fsFile, String fsText) throws IOException {
		File loFile = new File(fsFile);
		loFile.getParentFile().mkdirs();
		Files.writeString(loFile.toPath(), fsText);
	}

	/** Writes the files that are not null, runs the collector and returns its table's data */
	private static Vector collect(String fsNetinfo, String fsAutoexec) throws IOException {
		if (fsNetinfo != null)
			write(NETINFO, fsNetinfo);
		if (fsAutoexec != null)
			write(AUTOEXEC, fsAutoexec);
		CollectorV2 loCollector = new SnmpV1();
		Message[] laMessages = loCollector.executeV2();
		assertEquals(1, laMessages.length);
		assertEquals("NW_SNMP_V1", laMessages[0].getName());
		return laMessages[0].getDataVector();
	}

	@Test
	public void describesItsTable() throws IOException {
		CollectorV2.CollectorTable[] laTables = new SnmpV1().getTables();
		assertEquals(1, laTables.length);
		Vector lvColumns = laTables[0].getColumns();
		String[] laNames = new String[lvColumns.size()];
		for (int i = 0; i < laNames.length; i++)
			laNames[i] = ((CollectorV2.CollectorTable.Column)lvColumns.get(i)).getName();
		assertArrayEquals(COLUMNS, laNames);
		// Even with no files, the data vector still starts with the column names.
		assertArrayEquals(COLUMNS, (Object[])collect(null, null).get(0));
	}

	@Test
	public void collectsOneRowPerFileWithAnSnmpLine() throws IOException {
		Vector lvData = collect("load sys:\\system\\snmp.nlm monitor=abc c= t\n", "SNMP m\n");
		// One header row plus one row for each file whose SNMP line is found.
		assertEquals(3, lvData.size());
		// The expected row shows that "c=" with an empty value marks control as ANY with a null
		// name, and a bare "t" disables trap.
		assertArrayEquals(new Object[]{NETINFO, F, F, "abc", T, F, null, F, T, null}, (Object[])lvData.get(1));
		assertArrayEquals(new Object[]{AUTOEXEC, F, T, null, F, T, null, F, F, "public"}, (Object[])lvData.get(2));
	}

	@Test
	public void givesTheDefaultRowWithoutAnSnmpLine() throws IOException {
		Vector lvData = collect("# snmp m=x\n", "load tcpip\n");
		assertEquals(2, lvData.size());
		// With no SNMP line in either file, there is a single default row with a null FILE_NAME:
		// monitor and trap are "public", and control is disabled.
		assertArrayEquals(new Object[]{null, F, F, "public", F, T, null, F, F, "public"}, (Object[])lvData.get(1));
	}

	@Test
	public void warnsThroughItsCatalog() throws IOException {
		String lsName = "abcdefghij0123456789abcdefghij0123456789";
		// The 40-character trap name is cut to its first 32 characters in column 9; autoexec holds
		// only a blank line, so it draws the no-entry warning.
		Vector lvData = collect("snmp t=" + lsName + "\n", "\n");
		assertEquals(lsName.substring(0, 32), ((Object[])lvData.get(1))[9]);
		String lsErr = err.toString();
		assertTrue(lsErr, lsErr.contains("HCVNW0010W The " + NETINFO + " file contains a community name that is not valid. "
				+ "The incorrect value, " + lsName + ", was specified for the Trap community."));
		assertTrue(lsErr, lsErr.contains("HCVNW0011W The " + AUTOEXEC + " file does not contain an entry for SNMP."));
	}

	@Test
	public void warnsAboutFilesItCannotRead() throws IOException {
		// A directory at the file's path exists but cannot be read, so the opening error is
		// reported instead of the missing-file one.
		new File(NETINFO).mkdirs();
		Vector lvData = collect(null, null);
		assertEquals(2, lvData.size());
		String lsErr = err.toString();
		assertTrue(lsErr, lsErr.contains("An error occurred opening the file " + NETINFO + "."));
		assertTrue(lsErr, lsErr.contains("File " + AUTOEXEC + " does not exist."));
	}

	@Test
	public void reportsAnUnexpectedExceptionAsOneMessage() {
		// Throwing from getTables checks that executeV2 turns any unexpected exception into a
		// single HCVHC0000E message.
		Message[] laMessages = new SnmpV1() {
			public CollectorTable[] getTables() {
				throw new IllegalStateException("broken table");
			}
		}.executeV2();
		assertEquals(1, laMessages.length);
		assertEquals("HCVHC0000E", laMessages[0].getName());
		Vector lvData = laMessages[0].getDataVector();
		assertEquals(1, lvData.size());
		assertTrue(((Object[])lvData.get(0))[0].toString().endsWith(
				"in the executeV2() method. The exception that was not handled: java.lang.IllegalStateException."));
	}

	@Test
	public void parsesTheArgumentsOfAnSnmpLine() throws IOException {
		// Abbreviations, unknown keywords, "=abc" skipped, a later token replacing an earlier one;
		// "monitor = abc" is three tokens and disables the monitor community.
		Vector lvData = collect("snmp.nlm mon=a co=b tr=c monitors=x foo=y =abc c=d\n",
				"load sys:/system/snmp monitor = abc\n");
		// "co=b" is replaced by the later "c=d", "monitors" and "foo" are ignored as unknown
		// keywords, and "=abc" has no keyword, so it is skipped.
		assertArrayEquals(new Object[]{NETINFO, F, F, "a", F, F, "d", F, F, "c"}, (Object[])lvData.get(1));
		assertArrayEquals(new Object[]{AUTOEXEC, F, T, null, F, T, null, F, F, "public"}, (Object[])lvData.get(2));
	}

	@Test
	public void readsOnlyTheFirstSnmpLine() throws IOException {
		// Lines starting with # or ;, blank lines and lines without snmp are passed over, and the
		// keyword matches whatever its case, so "first" wins and "second" is never read.
		Vector lvData = collect("# snmp m=hash\n; load snmp m=semicolon\n\n   \nload tcpip\n  LOAD SNMP m=first\nsnmp m=second\n", null);
		assertEquals(2, lvData.size());
		assertEquals("first", ((Object[])lvData.get(1))[3]);
	}
}
