// Stand-in for the host program's project: its attribute types, networks and actors.
package data;

import java.util.Vector;

public class Projekt {
	private Vector<AttributeType> attributeTypes = new Vector<AttributeType>();
	private Vector<Netzwerk> netzwerke = new Vector<Netzwerk>();
	private Vector<Akteur> akteure = new Vector<Akteur>();
	private Netzwerk currentNetzwerk;
	private int lastAttributeTypeId = 0;

	public Vector<AttributeType> getAttributeTypes() {
		return attributeTypes;
	}

	public void setAttributeTypes(Vector<AttributeType> attributeTypes) {
		this.attributeTypes = attributeTypes;
	}

	/**
	 * The attribute types of one kind, "ACTOR" for instance
	 */
	public Vector<AttributeType> getAttributeTypes(String type) {
		Vector<AttributeType> result = new Vector<AttributeType>();
		for (AttributeType at : attributeTypes) {
			if (type.equals(at.getType())) {
				result.add(at);
			}
		}
		return result;
	}

	public int getNewAttributeTypeId() {
		return ++lastAttributeTypeId;
	}

	public Vector<Netzwerk> getNetzwerke() {
		return netzwerke;
	}

	public Vector<Akteur> getAkteure() {
		return akteure;
	}

	public Netzwerk getCurrentNetzwerk() {
		return currentNetzwerk;
	}

	public void setCurrentNetzwerk(Netzwerk currentNetzwerk) {
		this.currentNetzwerk = currentNetzwerk;
	}
}
