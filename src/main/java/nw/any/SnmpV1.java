package nw.any;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 <pre>
 - SnmpV1 -
 Returns the SNMP community settings of a NetWare server.
 </pre>
 */
public class SnmpV1 extends CollectorV2 {

	/** Collector name and its message catalog */
	private final String COLLECTOR_NAME = this.getClass().getName();
	/**
	 * getClass() gives the runtime class, so for SnmpV1 this is "nw.any.SnmpV1Messages", the
	 * bundle defined in SnmpV1Messages.
	 */
	private final String COLLECTOR_MESSAGE_CATALOG  = COLLECTOR_NAME + "Messages";
	private static final String COMMON_MESSAGE_CATALOG = "com.ibm.jac.msg.CollectorMessages";
	private static final String EXECUTE_METHOD_NAME = "executeV2()";

	/**
	 * Flag values for the SMALLINT columns; rows hold them as Short objects.
	 */
	private static final short TRUE = 1;
	private static final short FALSE = 0;

	/** Supported operating systems */
	private static final String[] COMPATIBLE_OS = {"NetWare"};
	public String[] getCompatibleOS() { return COMPATIBLE_OS; }

	/**
	 This routine reveals details about the collector.

	 @return private static final int RELEASE
	 */

	private static final int RELEASE = 1;
	public int getReleaseNumber(){ return RELEASE;}

	/**
	 * Index i here must line up with TABLE_DEFINITION[i] and with ret[i] in executeV2. There is
	 * one table, so rows always go to ret[0].
	 */
	private static final String[] TABLENAME = {
		"NW_SNMP_V1" };

	/**
	 This routine reveals details about the collector.

	 @return private static final String DESCRIPTION
	 */

	private static final String DESCRIPTION = "Description: Returns the SNMP community settings from the sys:/system/autoexec.ncf and sys:/etc/netinfo.cfg files.";
	public String getDescription(){ return DESCRIPTION; }

	/**
	 This collector takes no parameters.

	 @return an empty Vector
	 */

	public Vector getParameters(){ return new Vector(); }

	/** Table definition (see table description below) */
	private static final CollectorTable.Column[][] TABLE_DEFINITION = {
		/* NW_SNMP_V1 */
		{
			/* FILE_NAME  */         new CollectorTable.Column("FILE_NAME",   		    Types.VARCHAR,  512),

			/* IS_MONITOR_COMMUNITY_ANY */new CollectorTable.Column("IS_MONITOR_COMMUNITY_ANY",   Types.SMALLINT,      0),
			/* IS_MONITOR_COMMUNITY_DISABLED */ new CollectorTable.Column("IS_MONITOR_COMMUNITY_DISABLED",   Types.SMALLINT,      0),
			/* MONITOR_COMMUNITY_NAME */  new CollectorTable.Column("MONITOR_COMMUNITY_NAME", Types.VARCHAR,  32),

			/* IS_CONTROL_COMMUNITY_ANY */ new CollectorTable.Column("IS_CONTROL_COMMUNITY_ANY",   Types.SMALLINT,      0),
			/* IS_CONTROL_COMMUNITY_DISABLED */  new CollectorTable.Column("IS_CONTROL_COMMUNITY_DISABLED", Types.SMALLINT,      0),
			/* CONTROL_COMMUNITY_NAME */  new CollectorTable.Column("CONTROL_COMMUNITY_NAME", Types.VARCHAR,  32),

			/* IS_TRAP_COMMUNITY_ANY */   new CollectorTable.Column("IS_TRAP_COMMUNITY_ANY",   Types.SMALLINT,      0),
			/* IS TRAP_COMMUNITY_DISABLED */ new CollectorTable.Column("IS_TRAP_COMMUNITY_DISABLED",   Types.SMALLINT,      0),
			/* TRAP_COMMUNITY_NAME */     new CollectorTable.Column("TRAP_COMMUNITY_NAME",   Types.VARCHAR,  32)
		}
	};

	/** constant for sys:/etc/netinfo.cfg */
	private static final String NETINFO_FILE = "sys:/etc/netinfo.cfg";

	/** constant for autoexec.ncf */
	private static final String AUTOEXEC_FILE = "sys:/system/autoexec.ncf";

	/** Community settings */
	private static final String MONITOR_COMMUNITY_NAME = "monitorcommunity";
	/**
	 * Parsed keywords are matched as prefixes of these names, so their spelling decides which
	 * abbreviations are accepted.
	 */
	private static final String CONTROL_COMMUNITY_NAME = "controlcommunity";
	private static final String TRAP_COMMUNITY_NAME = "trapcommunity";

	/** Default setting */
	private static final String DEFAULT_COMMUNITY_SETTING = "public";

	/**
	This routine returns the details about the tables that this
	collector populates.

	@param None
	@return CollectorTable[] the table definitions
	*/
	public CollectorV2.CollectorTable[] getTables() {

		CollectorV2.CollectorTable[] tables = new CollectorV2.CollectorTable[TABLENAME.length];
		for (int i = 0; i < TABLENAME.length; i++) {
			tables[i]= new CollectorV2.CollectorTable(TABLENAME[i]);
			for (int j = 0; j< TABLE_DEFINITION[i].length; j++)
				tables[i].addColumn(TABLE_DEFINITION[i][j]);
		}

		return tables;
	}

	/**
	 * Checks a community name and logs a warning if it is not valid.  A name longer
	 * than 32 characters is cut to its first 32 characters; otherwise the name is
	 * returned unchanged.
	 *
	 * @param fsFile name of the file being processed.
	 * @param fsCommunity the type of community being checked.
	 * @param fsCommunityName the community name being checked.
	 * @return the community name, which may be null or blank
	 */
	private String isValidCommunityName(String fsFile, String fsCommunity, String fsCommunityName) {
		entryExit(this, "isValidCommunityName(String ,String ,String)");
		/* Check for a valid name */
		if (fsCommunityName != null && !fsCommunityName.equals("")) {
			// Any of these characters, or a name over 32 characters, logs a warning, but the name
			// is still used; only an over-long one is changed. A 40-character name keeps its first
			// 32, the width of the name columns.
			if (fsCommunityName.indexOf(" ") != -1
					||	fsCommunityName.indexOf((char)13) != -1
					|| fsCommunityName.indexOf("[") != -1
					|| fsCommunityName.indexOf("=") != -1
					|| fsCommunityName.indexOf(":") != -1
					|| fsCommunityName.indexOf(";") != -1
					|| fsCommunityName.indexOf("#") != -1
					|| fsCommunityName.length() > 32) {
				/* logMessage(MessageKey, CatagoryName, MessageText , Arguments)
					CatagoryName - Fully qualified name MessageText - The message text which may include
					{n} replacement parameters Arguments - Object[] - may need to create this if need to
					pass more then one replacement parameter
				*/
				logMessage("HCVNW0010W", COLLECTOR_MESSAGE_CATALOG,
						"The {0} file contains a community name that is not valid. The " +
							"incorrect value, {1}, was specified for the {2} community.",
						new Object[]{fsFile, fsCommunityName, fsCommunity});

				/* If the length was > 32 then use the first 32 characters */
				if (fsCommunityName.length() > 32)
					fsCommunityName = fsCommunityName.substring(0, 32);
			}
		}
		// Null and empty names come back as given, which keeps the disabled and any states apart
		// for the caller.
		return fsCommunityName;
	}

	private Vector parseSettingsFile(String fsFile) {
		Vector lvTableSnmpSettings = null;
		String lsValue = null;
		BufferedReader loBufferedReader = null;
		String lsLine = null;
		String lsKeyword = null;

		entry(this, "parseSettingsFile(String)");

		try {
			/* Look for the file */
			File loFile = new File(fsFile);
			// A missing or unopenable file returns null, and executeV2 then adds no row for it.
			// The finally block still closes the reader and logs the exit on these early returns.
			if (!loFile.exists()) {
				logMessage("HCVHC0011W", COMMON_MESSAGE_CATALOG,
						"File {0} does not exist.", new Object[]{fsFile});
				return lvTableSnmpSettings;
			}

			/* Open it for reading */
			try {
				loBufferedReader = new BufferedReader(new FileReader(loFile));
			}
			catch (IOException ioe) {
				logMessage("HCVHC0022W", COMMON_MESSAGE_CATALOG,
						"An error occurred opening the file {0}.", new Object[]{fsFile});
				return lvTableSnmpSettings;
			}

			/* Read until EOF */
			while ((lsLine = loBufferedReader.readLine()) != null) {
				/* Drop leading/trailing white space */
				lsLine = lsLine.trim();

				/* Ignore blanks and comments */
				if (lsLine.equals("") || lsLine.startsWith("#") || lsLine.startsWith(";"))
					continue;

				// Whitespace is the only separator, so "monitor = abc" becomes three tokens:
				// "monitor" disables the community, "=" is skipped, and "abc" is ignored. The
				// trimmed line is not empty here, so the first nextToken cannot throw.
				StringTokenizer loTokenizer = new StringTokenizer(lsLine);
				// Backslashes become slashes before matching, so sys:\system\snmp.nlm and
				// sys:/system/snmp.nlm are both recognised, with or without a leading load.
				boolean lbFoundSnmp = false;

				/* Grab the first token */
				lsValue = loTokenizer.nextToken().replace('\\','/');

				/* Check for 'snmp' */
				if (lsValue.equalsIgnoreCase("snmp")
						|| lsValue.equalsIgnoreCase("snmp.nlm")
						|| lsValue.equalsIgnoreCase("sys:/system/snmp")
						|| lsValue.equalsIgnoreCase("sys:/system/snmp.nlm")) {
					lbFoundSnmp = true;
				}
				/* See if this might be a load command */
				else if (loTokenizer.hasMoreTokens()) {
					/* Grab the next token */
					String lsModule = loTokenizer.nextToken().replace('\\','/');

					/* If the first token was 'load' and the second token was 'snmp'... */
					if (lsValue.equalsIgnoreCase("load")
							&& (lsModule.equalsIgnoreCase("snmp")
							|| lsModule.equalsIgnoreCase("snmp.nlm")
							|| lsModule.equalsIgnoreCase("sys:/system/snmp")
							|| lsModule.equalsIgnoreCase("sys:/system/snmp.nlm"))) {
						lbFoundSnmp = true;
					}
				}
				// Only the first SNMP line of a file is used; the break below stops reading. The
				// row holds nine entries in a fixed order: monitor at 0-2, control at 3-5, trap at
				// 6-8, each as ANY flag, DISABLED flag and name. This order must match columns 1-9
				// of TABLE_DEFINITION because executeV2 copies them by position.
				if (lbFoundSnmp) {
					/* Create a table row */
					lvTableSnmpSettings = new Vector();

					/* Short, Short, String */
					/* Monitor community defaults to 'public' */
					lvTableSnmpSettings.add (new Short(FALSE));
					lvTableSnmpSettings.add (new Short(FALSE));
					lvTableSnmpSettings.add (DEFAULT_COMMUNITY_SETTING);

					/* Control community defaults to disabled */
					lvTableSnmpSettings.add (new Short(FALSE));
					// Control starts disabled with no name, while monitor and trap start as
					// "public"; an argument on the line replaces all three fields of its
					// community.
					lvTableSnmpSettings.add (new Short(TRUE));
					lvTableSnmpSettings.add (null);

					/* Trap community defaults to 'public' */
					lvTableSnmpSettings.add (new Short(FALSE));
					lvTableSnmpSettings.add (new Short(FALSE));
					lvTableSnmpSettings.add (DEFAULT_COMMUNITY_SETTING);

					/* Check for SNMP arguments on the rest of this line */
					while (loTokenizer.hasMoreTokens()) {
						String lsParam = null;
						String lsToken = loTokenizer.nextToken();
						// A token splits at its first '=': "monitor" gives a null value (community
						// disabled), "monitor=" gives "" (any community), and "monitor=abc" gives
						// the name "abc". Keywords may be abbreviated, so "m", "c" and "t" select
						// monitor, control and trap, and a token that is a prefix of none is
						// ignored. A later token for the same community replaces an earlier one.
						int liArgPos;
						lsValue = null;

						/* Check for key/value; a keyword without '=' has no value */
						if ((liArgPos = lsToken.indexOf("=")) != -1) {
							lsParam = lsToken.substring(0, liArgPos);
							lsValue = lsToken.substring(liArgPos+1);
						} else {
							lsParam = lsToken;
						}

						/* Compare it with the ones you're caring about (abbreviations allowed) */
						lsKeyword = lsParam.toLowerCase();
						// A token such as "=abc" leaves an empty keyword, and every name starts
						// with the empty string, so without this skip it would overwrite the
						// monitor community.
						if (lsKeyword == null || lsKeyword.equals(""))
							continue;

						/* Process the monitor community */
						if (MONITOR_COMMUNITY_NAME.startsWith(lsKeyword)) {
							/* Get the community setting */
							lsValue = isValidCommunityName(fsFile, "Monitor", lsValue);

							/* If no value was given */
							if (lsValue == null) { /* MONITOR not ANY, DISABLED, not set */
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 0);
								lvTableSnmpSettings.setElementAt(new Short(TRUE), 1);
								lvTableSnmpSettings.setElementAt(null, 2);
							} else if (lsValue.equals("")) { /* MONITOR ANY, not disabled, not set */
								lvTableSnmpSettings.setElementAt(new Short(TRUE), 0);
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 1);
								lvTableSnmpSettings.setElementAt(null, 2);
							} else { /* MONITOR not ANY, not disabled, value set */
								/* Indicate that his is not set to USE ANY, is not disabled, and the value of the community name*/
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 0);
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 1);
								lvTableSnmpSettings.setElementAt(lsValue, 2);
							}
						}
						/* Process the control community */
						else if (CONTROL_COMMUNITY_NAME.startsWith(lsKeyword)) {
							/* Get the community setting */
							lsValue = isValidCommunityName(fsFile, "Control", lsValue);

							/* If no value was given */
							if (lsValue == null) { /* CONTROL not ANY, DISABLED, not set */
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 3);
								lvTableSnmpSettings.setElementAt(new Short(TRUE), 4);
								lvTableSnmpSettings.setElementAt(null, 5);
							} else if (lsValue.equals("")) { /* CONTROL ANY, not disabled, not set */
								lvTableSnmpSettings.setElementAt(new Short(TRUE), 3);
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 4);
								lvTableSnmpSettings.setElementAt(null, 5);
							} else { /* CONTROL not ANY, not disabled, value set */
								/* Indicate that his is not set to USE ANY, is not disabled, and the value of the community name*/
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 3);
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 4);
								lvTableSnmpSettings.setElementAt(lsValue, 5);
							}
						}
						/* Process the trap community */
						else if (TRAP_COMMUNITY_NAME.startsWith(lsKeyword)) {
							/* Get the community setting */
							lsValue = isValidCommunityName(fsFile, "Trap", lsValue);

							/* If no value was given */
							if (lsValue == null) { /* TRAP not ANY, DISABLED, not set */
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 6);
								lvTableSnmpSettings.setElementAt(new Short(TRUE), 7);
								lvTableSnmpSettings.setElementAt(null, 8);
							} else if (lsValue.equals("")) { /* TRAP ANY, not disabled, not set */
								lvTableSnmpSettings.setElementAt(new Short(TRUE), 6);
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 7);
								lvTableSnmpSettings.setElementAt(null, 8);
							} else { /* TRAP not ANY, not disabled, value set */
								/* Indicate that his is not set to USE ANY, is not disabled, and the value of the community name*/
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 6);
								lvTableSnmpSettings.setElementAt(new Short(FALSE), 7);
								lvTableSnmpSettings.setElementAt(lsValue, 8);
							}
						}
					}

					/* Found SNMP line, stop reading */
					break;
				}
			}

			/* If we did not locate a SNMP configuration segment... */
			if (lvTableSnmpSettings == null) {
				// Logged only after the whole file was read without an SNMP line. A read error
				// skips this, goes to the catch below and also returns null.
				logMessage("HCVNW0011W", COLLECTOR_MESSAGE_CATALOG,
						"The {0} file does not contain an entry for SNMP.", new Object[]{fsFile});
			}
		} catch ( IOException ioe ) {
			/* Log this message */
			logMessage("HCVHC0023W", COMMON_MESSAGE_CATALOG,
					"An error occurred reading the file {0}.", new Object[]{fsFile});
		} finally {
			if (loBufferedReader != null)
				try {loBufferedReader.close();}catch(Exception e) {}
			exit(this, "parseSettingsFile(String)");
		}
		return lvTableSnmpSettings;
	}

	/**
	 This routine collects the SNMP community settings from the
	 netinfo.cfg and autoexec.ncf files.

	 @param None
	 @return Message[] The JAC table(s) JMI containing the collected data
	 */
	public Message[] executeV2() {

		Message[] ret = null;

		Object[] lvTableRow = null;
		Vector loTable[] = null;
		Vector lvNetinfoSnmpSettings = null;
		Vector lvAutoexecSnmpSettings = null;

		try {

			entry(this, EXECUTE_METHOD_NAME);

			/* Get the tables as they are defined above. */
			CollectorTable[] laCollectorTables = getTables();
			loTable = new Vector[TABLENAME.length];

			/* Get a handle to the Jami table set */
			ret = new Message[TABLENAME.length];
			for (int i = 0; i < TABLENAME.length; i++) {
				ret[i] = new Message(TABLENAME[i]);

				// Get the first dataset of the message record
				loTable[i] = laCollectorTables[i].getColumns();
				String laColumnNames[] = new String[loTable[i].size()];
				for (int j = 0; j < loTable[i].size(); j++)
					laColumnNames[j] = ((CollectorTable.Column)loTable[i].elementAt(j)).getName();
				// The first data element of each message is the array of column names; data rows
				// follow it.
				ret[i].getDataVector().addElement(laColumnNames);
			}

			/* Attempt to load the settings from the Netinfo.cfg file */
			lvNetinfoSnmpSettings = parseSettingsFile(NETINFO_FILE);

			/* If a value was found */
			if (lvNetinfoSnmpSettings != null) {
				/* Create the table row */
				lvTableRow = new Object[loTable[0].size()];

				/* Set the FILE_NAME */
				lvTableRow[0] = NETINFO_FILE;
				// Column 0 holds the file name, so the nine parsed values fill columns 1 to 9 of
				// the ten-column row.
				for (int i = 0; i < 9; i++)
					lvTableRow[i + 1] = lvNetinfoSnmpSettings.get(i);

				/* Add this row to the table */
				ret[0].getDataVector().addElement(lvTableRow);
			}

			/* Attempt to load the settings from the Autoexec.ncf file */
			lvAutoexecSnmpSettings = parseSettingsFile(AUTOEXEC_FILE);

			/* If a value was found */
			if (lvAutoexecSnmpSettings != null) {
				/* Create the table row */
				lvTableRow = new Object[loTable[0].size()];

				/* Set the FILE_NAME */
				lvTableRow[0] = AUTOEXEC_FILE;
				// When both files hold an SNMP line the table gets two rows, netinfo.cfg first.
				for (int i = 0; i < 9; i++)
					lvTableRow[i + 1] = lvAutoexecSnmpSettings.get(i);

				/* Add this row to the table */
				ret[0].getDataVector().addElement(lvTableRow);
			}

			/* If no configuration was found, default it */
			if (lvNetinfoSnmpSettings == null && lvAutoexecSnmpSettings == null) {
				// With no SNMP line in either file, one row with a null FILE_NAME carries the same
				// defaults the parser starts from: monitor and trap "public", control disabled.
				lvTableRow = new Object[loTable[0].size()];
				lvTableRow[0] = null;
				lvTableRow[1] = new Short(FALSE);
				lvTableRow[2] = new Short(FALSE);
				lvTableRow[3] = DEFAULT_COMMUNITY_SETTING;
				lvTableRow[4] = new Short(FALSE);
				lvTableRow[5] = new Short(TRUE);
				lvTableRow[6] = null;
				lvTableRow[7] = new Short(FALSE);
				lvTableRow[8] = new Short(FALSE);
				lvTableRow[9] = DEFAULT_COMMUNITY_SETTING;
				ret[0].getDataVector().addElement(lvTableRow);
			}
		}
		catch (Exception e) {
			// Any exception discards the tables built so far and returns only one error message.
			stackTrace(e, this, EXECUTE_METHOD_NAME);
			exit(this, EXECUTE_METHOD_NAME);

			return new Message[]{errorMessage("HCVHC0000E",
					COMMON_MESSAGE_CATALOG,
					"The {0} collector encountered an exception in the {1} method. The exception that was not handled: {2}.",
					new Object[]{COLLECTOR_NAME, EXECUTE_METHOD_NAME, e.getClass().getName()})};
		}
		exit(this, EXECUTE_METHOD_NAME);
		return ret;
	}
}
