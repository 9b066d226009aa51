/*
 * Example that does the collector host's part of a run: it creates the SnmpV1 collector, prints
 * what the collector describes, calls executeV2() and prints every message that comes back.
 * Run it from a folder that holds sys:/etc/netinfo.cfg or sys:/system/autoexec.ncf.
 */
package com.ibm.jac;

import java.util.Arrays;

public class CollectorRunner {

	public static void main(String[] args) {
		CollectorV2 loCollector = new nw.any.SnmpV1();

		System.out.println(loCollector.getDescription());
		System.out.println("Release: " + loCollector.getReleaseNumber());
		System.out.println("Compatible OS: " + Arrays.toString(loCollector.getCompatibleOS()));
		for (CollectorV2.CollectorTable loTable : loCollector.getTables()) {
			StringBuilder lsColumns = new StringBuilder("Table columns:");
			for (Object loColumn : loTable.getColumns())
				lsColumns.append(' ').append(((CollectorV2.CollectorTable.Column)loColumn).getName());
			System.out.println(lsColumns);
		}

		for (Message loMessage : loCollector.executeV2()) {
			System.out.println("Message " + loMessage.getName());
			for (Object loRow : loMessage.getDataVector())
				System.out.println("  " + Arrays.toString((Object[])loRow));
		}
	}
}
