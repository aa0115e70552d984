// Stand-in for the host program's event: an actor was added to a network.
package events;

import data.Akteur;
import data.Netzwerk;

public class AddActorEvent extends VennMakerEvent {
	private Akteur akteur;
	private Netzwerk netzwerk;

	public AddActorEvent(Akteur akteur, Netzwerk netzwerk) {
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
