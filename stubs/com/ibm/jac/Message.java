/*
 * Stand-in for the collector host's API: the message a collector returns. Its data vector
 * holds the column names first, then one Object[] a row.
 */
package com.ibm.jac;

import java.util.Vector;

public class Message {
	private final String name;
	private final Vector dataVector = new Vector();

	public Message(String fsName) {
		name = fsName;
	}

	public String getName() {
		return name;
	}

	public Vector getDataVector() {
		return dataVector;
	}
}
