// Stand-in for the host program's attribute type. It has no predefined values: it is a free
// attribute.
package data;

public class AttributeType {
	public enum Scope {
		NETWORK
	}

	private int id;
	private String label;
	private Scope scope;
	private String type;

	public AttributeType(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Scope getScope() {
		return scope;
	}

	public void setScope(Scope scope) {
		this.scope = scope;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String[] getPredefinedValues() {
		return null;
	}
}
