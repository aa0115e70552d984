package de.daldevo.vennmakerhist;

import de.module.IModuleSave;

/**
 * ConfigData
 * 
 * This class is used to save the data of the maps.
 * The data will be save in a JSONformat by the function getSaveData()
 * All informations will be later used to restore the state of the module after loading a project.
 */
public class ConfigData implements IModuleSave {
	private int version = 1;
	private String name = "vennmakerhist";
	/**
	 * Default payload until setSaveData replaces it; JMapViewerHist.getConfig always overwrites it
	 * with a JSON object holding a "content" array.
	 */
	private String data = "Network map;";

	/**
	 * Returns the JSONData with all informations for all maps
	 */
	public String getSaveData() {
		return data;
	}

	public int getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}

	public void setSaveData(String saveData) {
		this.data = saveData;
	}

	public void setVersion(int newVersion) {
		this.version = newVersion;
	}

	public void setName(String newName) {
		this.name = newName;
	}
}
