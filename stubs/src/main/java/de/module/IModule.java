// Stand-in for the host program's module interface: what the host calls on a loaded module.
package de.module;

import javax.swing.JPanel;

public interface IModule {
	String getModuleName();

	int getVersion();

	IModuleSave getConfig();

	void setConfig(String configData);

	JPanel getConfigDialog();
}
