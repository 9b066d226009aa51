package nw.any;

import java.util.ListResourceBundle;

/**
 * <B>NAME</></B>
 * <PRE>
 *    SnmpV1Messages.java
 * </PRE>
 *
 * <B>SYNOPSIS</>
 * <PRE>
 * Defines the message texts used by the SnmpV1 collector.
 *
 * </PRE>
 *
 * <B>DESCRIPTION</>
 * <PRE>
 * The message keys are referenced by the Collector Functions. Each entry pairs a unique
 * message key with the message text. The keys are also available as static final constants
 * which are used when referencing these messages.
 * </PRE>
 *
 */
public class SnmpV1Messages extends ListResourceBundle {
	private final static String COPYRIGHT =
			"IBM Confidential OCO Source Materials 5724-F82 " +
				"(C) Copyright IBM Corp. 2004 " +
				"The source code for this program is not published " +
				"or otherwise divested of its trade secrets, " +
				"irrespective of what has been deposited with the " +
				"U.S. Copyright Office.";

	/**
	 * Must equal the catalog name SnmpV1 builds from its class name, or lookups of the keys below
	 * miss this bundle.
	 */
	public static final String CLASS_NAME = "nw.any.SnmpV1Messages";
	public static final String description = "description";
	/**
	 * These keys must match the ones passed to logMessage in SnmpV1. The {0}, {1} and {2} in
	 * HCVNW0010W take the file name, the community name and the community type, in that order.
	 */
	public static final String HCVNW0010W = "HCVNW0010W";
	public static final String HCVNW0011W = "HCVNW0011W";

	/** Implementation of small method used internally by resource bundles */
	public Object[][] getContents() {
		// Returns the shared array itself; ListResourceBundle reads keys and texts from it.
		return contents_;
	}

	/**
	 * This contents_ property will get a message token - which is actually a string key to be
	 * associated with the the actual message text.
	 */
	private static final Object[][] contents_	=
			{
				{description, "Description: Returns the SNMP community settings from the sys:/system/autoexec.ncf " +
					"and sys:/etc/netinfo.cfg files."} ,

				/* The {0} file contains a community name that is not valid. The incorrect value, {1}, was specified for the {2} community.*/
				{HCVNW0010W, "HCVNW0010W The {0} file contains a community name that is not valid. " +
					"The incorrect value, {1}, was specified for the {2} community."} ,

				/* The {0} file does not contain an entry for SNMP. */
				{HCVNW0011W, "HCVNW0011W The {0} file does not contain an entry for SNMP."}

			};
} // End Class SnmpV1Messages
