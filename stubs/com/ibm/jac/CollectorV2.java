/*
 * Stand-in for the collector host's API: the base class of a collector. The host is not
 * served by any registry, so this holds only the members that the collectors and the example
 * call. Traces and logged messages go to standard error.
 */
package com.ibm.jac;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public abstract class CollectorV2 {

	/** A table that a collector fills: its columns in the order added (nothing here reads its name) */
	public static class CollectorTable {
		private final Vector columns = new Vector();

		public CollectorTable(String fsName) {
		}

		public void addColumn(Column foColumn) {
			columns.addElement(foColumn);
		}

		public Vector getColumns() {
			return columns;
		}

		/** One column; only its name is read here, not its java.sql.Types type or size */
		public static class Column {
			private final String name;

			public Column(String fsName, int fiSqlType, int fiSize) {
				name = fsName;
			}

			public String getName() {
				return name;
			}
		}
	}

	/* The methods a host calls on every collector */
	public abstract Message[] executeV2();
	public abstract CollectorTable[] getTables();
	public abstract String getDescription();
	public abstract int getReleaseNumber();
	public abstract String[] getCompatibleOS();

	protected void entry(Object foObject, String fsMethod) {
		trace("entry", foObject, fsMethod);
	}

	protected void exit(Object foObject, String fsMethod) {
		trace("exit", foObject, fsMethod);
	}

	protected void entryExit(Object foObject, String fsMethod) {
		trace("entryExit", foObject, fsMethod);
	}

	protected void stackTrace(Throwable foThrowable, Object foObject, String fsMethod) {
		trace("exception", foObject, fsMethod);
		foThrowable.printStackTrace();
	}

	private void trace(String fsWhat, Object foObject, String fsMethod) {
		System.err.println(fsWhat + " " + foObject.getClass().getName() + "." + fsMethod);
	}

	/** Writes the message, in the catalog's words where the catalog holds the key, to standard error */
	protected void logMessage(String fsKey, String fsCatalog, String fsText, Object[] faArgs) {
		System.err.println(formatMessage(fsKey, fsCatalog, fsText, faArgs));
	}

	/** Returns a message named by the key whose one data element holds the resolved text */
	protected Message errorMessage(String fsKey, String fsCatalog, String fsText, Object[] faArgs) {
		Message loMessage = new Message(fsKey);
		loMessage.getDataVector().addElement(new String[]{formatMessage(fsKey, fsCatalog, fsText, faArgs)});
		return loMessage;
	}

	private String formatMessage(String fsKey, String fsCatalog, String fsText, Object[] faArgs) {
		String lsPattern = fsText;
		try {
			lsPattern = ResourceBundle.getBundle(fsCatalog).getString(fsKey);
		} catch (MissingResourceException mre) {
			/* No such catalog or key: the text given stands */
		}
		return MessageFormat.format(lsPattern, faArgs);
	}
}
