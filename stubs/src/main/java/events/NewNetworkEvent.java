// Stand-in for the host program's event: a network was added, as a clone of another one where
// cloneFather is given.
package events;

import data.Netzwerk;

public class NewNetworkEvent extends VennMakerEvent {
	private Netzwerk netzwerk;
	private Netzwerk cloneFather;

	public NewNetworkEvent(Netzwerk netzwerk, Netzwerk cloneFather) {
		this.netzwerk = netzwerk;
		this.cloneFather = cloneFather;
	}

	public Netzwerk getNetzwerk() {
		return netzwerk;
	}

	public boolean isClone() {
		return cloneFather != null;
	}

	public Netzwerk getCloneFather() {
		return cloneFather;
	}
}
