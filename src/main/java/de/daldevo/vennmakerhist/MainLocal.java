/*
 * Opens the map frame directly; if the host version check refuses the module, a stack trace is
 * printed.
 */
package de.daldevo.vennmakerhist;

public class MainLocal {
	public static void main(String[] args) {
		System.out.println("VennMaker Hist");
		Main test;
		try {
			test = new Main();
			test.getConfigDialog();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
}
