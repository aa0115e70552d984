// Stand-in for the host program's network.
package data;

public class Netzwerk {
	private String bezeichnung;
	private BackgroundInfo hintergrund;

	public Netzwerk(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public String getBezeichnung() {
		return bezeichnung;
	}

	public BackgroundInfo getHintergrund() {
		return hintergrund;
	}

	public void setHintergrund(BackgroundInfo hintergrund) {
		this.hintergrund = hintergrund;
	}
}
