// Stand-in for the host program's interface of the state that a module hands over for saving.
package de.module;

public interface IModuleSave {
	String getSaveData();

	int getVersion();

	String getName();
}
