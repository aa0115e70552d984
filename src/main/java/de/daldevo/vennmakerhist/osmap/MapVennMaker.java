package de.daldevo.vennmakerhist.osmap;

import data.Akteur;
import data.AttributeType;
import data.EventProcessor;
import data.Netzwerk;
import data.VennMakerCoordinateSystem;

import events.SetAttributeEvent;

import gui.VennMaker;
import gui.VennMakerView;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import org.openstreetmap.gui.jmapviewer.DefaultMapController;
import org.openstreetmap.gui.jmapviewer.JMapViewer;
import org.openstreetmap.gui.jmapviewer.interfaces.ICoordinate;

/**
 * Controller bound to one JMapViewer and one network. It maps positions in that network's view to
 * lat/lon and rewrites the actors' map attributes when the mouse is released.
 */
public class MapVennMaker extends DefaultMapController {
	private JMapViewer map;
	private Netzwerk network;
	private int width = 800;
	private int height = 600;
	private int zufall = (int) (Math.random() * 1000000 + 10000);

	/**
	 * construction of the map
	 * 
	 * @param m
	 */
	public MapVennMaker(JMapViewer m) {
		super(m);
		// Size is captured at construction. Callers set the map size first, so these values match
		// the viewer.
		width = m.getWidth();
		height = m.getHeight();
		map = m;
		map.setScrollWrapEnabled(false);
	}

	/**
	 * returns map
	 * 
	 * @return map
	 */
	public JMapViewer getViewer() {
		return map;
	}

	/**
	 * returns latitude
	 * 
	 * @param locationX
	 * @param locationY
	 * @return position
	 */
	public double getLat(double locationX, double locationY) {
		// Scales the view area linearly onto the map's pixels. With a view area from x 0 to 400
		// and a map width of 800, locationX = 100 gives x = 200. The result is truncated toward
		// zero. A view area of zero width or height gives an infinite or NaN factor.
		double minX = VennMaker.getInstance().getViewOfNetwork(network).getViewArea().getMinX();
		double maxX = VennMaker.getInstance().getViewOfNetwork(network).getViewArea().getMaxX();
		double minY = VennMaker.getInstance().getViewOfNetwork(network).getViewArea().getMinY();
		double maxY = VennMaker.getInstance().getViewOfNetwork(network).getViewArea().getMaxY();
		double newWidth = maxX - minX;
		double newHeight = maxY - minY;
		double factorX = width / newWidth;
		double factorY = height / newHeight;
		double x = (locationX - minX) * factorX;
		double y = (locationY - minY) * factorY;
		ICoordinate position = map.getPosition((int) (float) x, (int) (float) y);
		return position.getLat();
	}

	/**
	 * returns longitude
	 * 
	 * @param locationX
	 * @param locationY
	 * @return
	 */
	public double getLon(double locationX, double locationY) {
		// Same pixel mapping as getLat, returning the longitude of that point.
		double minX = VennMaker.getInstance().getViewOfNetwork(network).getViewArea().getMinX();
		double maxX = VennMaker.getInstance().getViewOfNetwork(network).getViewArea().getMaxX();
		double minY = VennMaker.getInstance().getViewOfNetwork(network).getViewArea().getMinY();
		double maxY = VennMaker.getInstance().getViewOfNetwork(network).getViewArea().getMaxY();
		double newWidth = maxX - minX;
		double newHeight = maxY - minY;
		double factorX = width / newWidth;
		double factorY = height / newHeight;
		double x = (locationX - minX) * factorX;
		double y = (locationY - minY) * factorY;
		ICoordinate position = map.getPosition((int) (float) x, (int) (float) y);
		return position.getLon();
	}

	/**
	 * set zoomcontrols
	 * 
	 * @param visible
	 */
	public void setZoomControls(boolean visible) {
		map.setZoomContolsVisible(visible);
	}

	/**
	 * defines which network is in use
	 * 
	 * @param n
	 */
	public void setNetwork(Netzwerk n) {
		network = n;
	}

	/**
	 * getsthe actual network
	 * 
	 * @return network
	 */
	public Netzwerk getNetwork() {
		return network;
	}

	/**
	 * checks if the network are equal
	 * 
	 * @param n
	 * @return true/false
	 */
	public boolean isEqual(Netzwerk n) {
		// A map with no network never matches, and neither does a null argument.
		if (network == null)
			return false;
		if (n == null)
			return false;
		return network.equals(n);
	}

	/**
	 * After a pan or zoom ends, recomputes lat and lon for every project actor that has a location
	 * in this network.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		Netzwerk netzwerk = getNetwork();
		// If an attribute type is missing, null is passed on to the event.
		AttributeType attributeLat = checkAttribute("map_lat");
		AttributeType attributeLon = checkAttribute("map_lon");
		for (Akteur akteur : VennMaker.getInstance().getProject().getAkteure()) {
			if (akteur.getLocation(netzwerk) != null) {
				VennMakerCoordinateSystem vmcs = VennMakerView.getVmcs();
				Point2D actorsLocation = vmcs.toJava2D(akteur.getLocation(netzwerk));
				double lat = getLat(actorsLocation.getX(), actorsLocation.getY());
				double lon = getLon(actorsLocation.getX(), actorsLocation.getY());
				updateAttribute(akteur, netzwerk, attributeLon, lon);
				updateAttribute(akteur, netzwerk, attributeLat, lat);
			}
		}
	}

	/**
	 * find the attribut and returns it
	 * 
	 * @param name
	 * @return Attribute if it exists
	 */
	private static AttributeType checkAttribute(String name) {
		for (AttributeType at : VennMaker.getInstance().getProject()
				.getAttributeTypes("ACTOR")) {
			if (at.getPredefinedValues() == null) {
				String atName = at.getLabel();
				if (atName.equals(name)) {
					return at;
				}
			}
		}
		return null;
	}

	/**
	 * setting the attribute
	 * 
	 * @param actor
	 * @param network
	 * @param at
	 * @param value
	 */
	private void updateAttribute(Akteur actor, Netzwerk network, AttributeType at, double value) {
		// Goes through a SetAttributeEvent instead of setting the value directly, so the change
		// passes through the event processor.
		EventProcessor.getInstance().fireEvent(new SetAttributeEvent(actor, at, network, value));
	}

	/**
	 * provides no JSON data and always returns null
	 */
	public String getJSONData() {
		return null;
	}
}
