// Stand-in for the host program's background image of a network.
package data;

public class BackgroundInfo {
	public enum BackgroundImageOptions {
		EXACT
	}

	private String filename;
	private BackgroundImageOptions imgoption;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public BackgroundImageOptions getImgoption() {
		return imgoption;
	}

	public void setImgoption(BackgroundImageOptions imgoption) {
		this.imgoption = imgoption;
	}
}
