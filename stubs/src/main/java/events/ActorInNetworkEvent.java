// Stand-in for the host program's event: an actor changed in a network, moved for instance.
package events;

import data.Akteur;
import data.Netzwerk;

public class ActorInNetworkEvent extends VennMakerEvent {
	private Akteur akteur;
	private Netzwerk netzwerk;

	public ActorInNetworkEvent(Akteur akteur, Netzwerk netzwerk) {
		this.akteur = akteur;
		this.netzwerk = netzwerk;
	}

	public Akteur getAkteur() {
		return akteur;
	}

	public Netzwerk getNetzwerk() {
		return netzwerk;
	}
}
