// Stand-in for the host program's actor: a position and attribute values per network.
package data;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Akteur {
	private Map<Netzwerk, Point2D> locations = new HashMap<Netzwerk, Point2D>();
	private Map<List<Object>, Object> values = new HashMap<List<Object>, Object>();

	/**
	 * null where the actor isn't in the network
	 */
	public Point2D getLocation(Netzwerk network) {
		return locations.get(network);
	}

	public void setLocation(Netzwerk network, Point2D location) {
		locations.put(network, location);
	}

	public Object getAttributeValue(AttributeType type, Netzwerk network) {
		return values.get(Arrays.asList(type, network));
	}

	public void setAttributeValue(AttributeType type, Netzwerk network, Object value) {
		values.put(Arrays.asList(type, network), value);
	}
}
