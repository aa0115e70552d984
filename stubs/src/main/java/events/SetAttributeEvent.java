// Stand-in for the host program's event that asks the host to set an actor's attribute value.
package events;

import data.Akteur;
import data.AttributeType;
import data.Netzwerk;

public class SetAttributeEvent extends VennMakerEvent {
	private Akteur akteur;
	private AttributeType attributeType;
	private Netzwerk netzwerk;
	private Object value;

	public SetAttributeEvent(Akteur akteur, AttributeType attributeType, Netzwerk netzwerk, Object value) {
		this.akteur = akteur;
		this.attributeType = attributeType;
		this.netzwerk = netzwerk;
		this.value = value;
	}

	public Akteur getAkteur() {
		return akteur;
	}

	public AttributeType getAttributeType() {
		return attributeType;
	}

	public Netzwerk getNetzwerk() {
		return netzwerk;
	}

	public Object getValue() {
		return value;
	}
}
