package de.daldevo.vennmakerhist.osmap;

import data.Akteur;
import data.AttributeType;
import data.EventListener;
import data.EventProcessor;
import data.Netzwerk;
import data.Projekt;
import data.VennMakerCoordinateSystem;

import de.module.IModuleSave;
import de.daldevo.vennmakerhist.ConfigData;

import events.ActorInNetworkEvent;
import events.AddActorEvent;
import events.NewNetworkEvent;
import events.VennMakerEvent;

import gui.VennMaker;
import gui.VennMakerView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.openstreetmap.gui.jmapviewer.JMapViewer;
import org.openstreetmap.gui.jmapviewer.MemoryTileCache;

/**
 * Singleton holding one MapVennMaker per network in the static list maps. index points at the
 * entry for the network last looked up, and many methods read it after another call has set it.
 */
public class JMapViewerHist extends JFrame {
	private static final long serialVersionUID = 1L;
	static JPanel mainPanel = new JPanel(new BorderLayout());
	private static ArrayList<MapVennMaker> maps;
	static int width = 800;
	static int height = 600;
	private static Netzwerk currentNetworkMap;
	private static int index = 0;
	private static AttributeType attribute;
	private static JMapViewerHist instance;

	/**
	 * The first call creates the instance and adds the actor attribute types map_lat and map_lon
	 * with network scope if they are missing. Later calls make sure the network of the active view
	 * has a map entry.
	 */
	public static synchronized JMapViewerHist getInstance() {
		if (VennMaker.getInstance().getActualVennMakerView() != null) {
			width = (int) VennMaker.getInstance().getActualVennMakerView().getViewArea().getWidth();
			height = (int) VennMaker.getInstance().getActualVennMakerView().getViewArea().getHeight();
		}
		if (instance == null) {
			// The list must exist before the constructor runs, because the constructor adds to it.
			maps = new ArrayList<MapVennMaker>();
			instance = new JMapViewerHist(width, height);
			// Überprüfen ob im nicht schon bestehenden Netzwerk bereits die Attribute angelegt wurden
			// check if the attributes allready exist
			attribute = checkAttribute("map_lat");
			AttributeType attributeTypeMap;
			if (attribute == null) {
				attributeTypeMap = new AttributeType(VennMaker.getInstance().getProject().getNewAttributeTypeId());
				attributeTypeMap.setLabel("map_lat");
				attributeTypeMap.setScope(AttributeType.Scope.NETWORK);
				attributeTypeMap.setType("ACTOR");
				Projekt p = VennMaker.getInstance().getProject();
				Vector<AttributeType> aTypes = p.getAttributeTypes();
				aTypes.add(attributeTypeMap);
				p.setAttributeTypes(aTypes);
			}
			attribute = checkAttribute("map_lon");
			if (attribute == null) {
				attributeTypeMap = new AttributeType(VennMaker.getInstance().getProject().getNewAttributeTypeId());
				attributeTypeMap.setLabel("map_lon");
				attributeTypeMap.setScope(AttributeType.Scope.NETWORK);
				attributeTypeMap.setType("ACTOR");
				Projekt p = VennMaker.getInstance().getProject();
				Vector<AttributeType> aTypes = p.getAttributeTypes();
				aTypes.add(attributeTypeMap);
				p.setAttributeTypes(aTypes);
			}
		} else {
			if (VennMaker.getInstance().getActualVennMakerView() != null) {
				currentNetworkMap = VennMaker.getInstance().getActualVennMakerView().getNetzwerk();
			}
			// Without an active view the previous network is kept. getIndex(null) is always -1,
			// because isEqual rejects null.
			index = getIndex(currentNetworkMap);
			if (index == -1) {
				JMapViewer map = new JMapViewer(new MemoryTileCache());
				map.setSize(new Dimension(width, height));
				map.setPreferredSize(map.getSize());
				MapVennMaker currentMap = new MapVennMaker(map);
				currentMap.setNetwork(currentNetworkMap);
				currentMap.setZoomControls(true);
				maps.add(currentMap);
				index = maps.size() - 1;
			}
		}
		return instance;
	}

	/**
	 * Konstruktor der Karte
	 * 
	 * Constructor for the map
	 * 
	 * @param w
	 * @param h
	 */
	private JMapViewerHist(int w, int h) {
		// These are the static fields, so the size is shared by all maps created later.
		width = w;
		height = h;
		// Netzwerk das bearbeitet werden soll
		// Network to be processed
		if (VennMaker.getInstance().getActualVennMakerView() != null) {
			currentNetworkMap = VennMaker.getInstance().getActualVennMakerView().getNetzwerk();
			index = getIndex(currentNetworkMap);
		}
		if (index == -1) {
			JMapViewer map = new JMapViewer(new MemoryTileCache());
			map.setSize(new Dimension(width, height));
			map.setPreferredSize(map.getSize());
			MapVennMaker currentMap = new MapVennMaker(map);
			currentMap.setNetwork(currentNetworkMap);
			currentMap.setZoomControls(true);
			maps.add(currentMap);
			index = maps.size() - 1;
		}
		// Listeners are registered here only, and the constructor runs once per singleton, so each
		// listener exists once. Without an active view no map exists yet: getPanel adds one later.
		registerEventListeners();
		if (currentNetworkMap != null) {
			mainPanel.add(maps.get(index).getViewer(), BorderLayout.CENTER);
		}
	}

	/**
	 * Anlegen des DrawingPanels, mit Karte
	 * 
	 * Makeing the drawing panel, with map
	 * 
	 * @return mainPanel
	 */
	public JPanel getPanel() {
		// mainPanel is shared by all networks, so it is cleared first so that only the current
		// network's map is shown.
		mainPanel.removeAll();
		maps.get(index).setZoomControls(true);
		mainPanel.add(maps.get(index).getViewer(), BorderLayout.CENTER);
		return mainPanel;
	}

	/**
	 * Holen des Panels mit der Karte um ihn für den Background zu nutzen.
	 * 
	 * Get the panel with the map to use it as a background.
	 * 
	 * @return mainPanel
	 */
	public JPanel getMapPanel() {
		// Prepares the map for a screenshot: markers are removed and zoom controls hidden. The panel
		// is cleared and the current network's viewer added at CENTER.
		if (VennMaker.getInstance().getActualVennMakerView() != null) {
			currentNetworkMap = VennMaker.getInstance().getActualVennMakerView().getNetzwerk();
		}
		index = getIndex(currentNetworkMap);
		if (index > -1) {
			mainPanel.removeAll();
			maps.get(index).getViewer().removeAllMapMarkers();
			maps.get(index).setZoomControls(false);
			mainPanel.add(maps.get(index).getViewer(), BorderLayout.CENTER);
		} else {
			JMapViewer v = new JMapViewer(new MemoryTileCache());
			v.setSize(new Dimension(width, height));
			v.setPreferredSize(v.getSize());
			MapVennMaker currentMap = new MapVennMaker(v);
			currentMap.setNetwork(currentNetworkMap);
			currentMap.setZoomControls(false);
			maps.add(currentMap);
			index = maps.size() - 1;
			mainPanel.removeAll();
			mainPanel.add(v, BorderLayout.CENTER);
		}
		return mainPanel;
	}

	/**
	 * Anmelden für die EventListener um informiert zu werden wenn sich die Akteure ändern.
	 * 
	 * Register of the EventListeners to be informed when the actors changing.
	 */
	private void registerEventListeners() {
		// Wenn ein Akteur hinzugefügt wird
		EventProcessor.getInstance().addEventListener(new EventListener<AddActorEvent>() {
			// Writes lat and lon only when the network has a map entry and the actor has a
			// location in it.
			@Override
			public void eventOccured(final VennMakerEvent event) {
				{
					final AddActorEvent ev = (AddActorEvent) event;
					Akteur akteur = ev.getAkteur();
					Netzwerk netzwerk = ev.getNetzwerk();
					if (netzwerk != null) {
						// Sets the shared index that updateActorAttribute then uses to pick the
						// map.
						index = getIndex(netzwerk);
						if (index > -1 && akteur.getLocation(netzwerk) != null) {
							updateActorAttribute(akteur, netzwerk);
						}
					}
				}
			}

			@Override
			public Class<AddActorEvent> getEventType() {
				return AddActorEvent.class;
			}
		});
		// Wenn der Akteur sich gewechselt hat.
		EventProcessor.getInstance().addEventListener(new EventListener<ActorInNetworkEvent>() {
			@Override
			public void eventOccured(final VennMakerEvent event) {
				{
					final ActorInNetworkEvent ev = (ActorInNetworkEvent) event;
					Akteur akteur = ev.getAkteur();
					Netzwerk netzwerk = ev.getNetzwerk();
					index = getIndex(netzwerk);
					// Any exception here is printed and not passed on.
					try {
						if (akteur != null && netzwerk != null && index > -1 && akteur.getLocation(netzwerk) != null) {
							updateActorAttribute(akteur, netzwerk);
						}
					} catch (Exception e) {
						System.out.println(e);
					}
				}
			}

			@Override
			public Class<ActorInNetworkEvent> getEventType() {
				return ActorInNetworkEvent.class;
			}
		});
		// Wenn ein neues Netzwerk angelegt wird
		EventProcessor.getInstance().addEventListener(new EventListener<NewNetworkEvent>() {
			@Override
			public void eventOccured(final VennMakerEvent event) {
				{
					final NewNetworkEvent ev = (NewNetworkEvent) event;
					// Only cloned networks get a map here. It copies the zoom and centre of the
					// parent network's viewer, if the parent has a map.
					if (ev.isClone() == true) {
						Netzwerk n = ev.getCloneFather();
						int newIndex = getIndex(n);
						JMapViewer v = new JMapViewer(new MemoryTileCache());
						v.setSize(new Dimension(width, height));
						v.setPreferredSize(v.getSize());
						MapVennMaker newMap = new MapVennMaker(v);
						newMap.setNetwork(ev.getNetzwerk());
						if (newIndex > -1) {
							newMap.getViewer().setZoom(maps.get(newIndex).getViewer().getZoom());
							newMap.getViewer().setCenter(maps.get(newIndex).getViewer().getCenter());
						}
						newMap.setZoomControls(false);
						maps.add(newMap);
					}
				}
			}

			@Override
			public Class<NewNetworkEvent> getEventType() {
				return NewNetworkEvent.class;
			}
		});
	}

	/**
	 * Diese Funktion aktualisiert die Attributstabelle des Akteures.
	 * 
	 * First the actor moved and the function is updating the attribute-table.
	 * 
	 * @param akteur
	 * @param netzwerk
	 */
	private void updateActorAttribute(Akteur akteur, Netzwerk netzwerk) {
		// Converts the actor's network position to Java2D, then to map pixels and geo values,
		// using the map at the current index.
		VennMakerCoordinateSystem vmcs = VennMakerView.getVmcs();
		Point2D actorsLocation = vmcs.toJava2D(akteur.getLocation(netzwerk));
		System.out.println("index:" + index + " maps:" + maps.size() + " actorsLocation:" + actorsLocation
				+ " location:" + akteur.getLocation(netzwerk));
		double lat = maps.get(index).getLat(actorsLocation.getX(), actorsLocation.getY());
		double lon = maps.get(index).getLon(actorsLocation.getX(), actorsLocation.getY());
		// Longitude is written first.
		attribute = checkAttribute("map_lon");
		updateAttribute(akteur, netzwerk, attribute, lon);
		attribute = checkAttribute("map_lat");
		updateAttribute(akteur, netzwerk, attribute, lat);
	}

	/**
	 * Diese Funktion ermittelt die Position in der Map-Liste für das übergebende Netzwerk
	 * 
	 * @param n
	 * @return index
	 */
	private static int getIndex(Netzwerk n) {
		for (int q = 0; q < maps.size(); q++) {
			if (maps.get(q).isEqual(n) == true) {
				return q;
			}
		}
		return -1;
	}

	/**
	 * Diese Funktion überprüft ob das Attribute schon existiert oder nicht. Wenn es existiert, wird es zurückgegeben
	 * ansonsten null.
	 * 
	 * At this the function search for the attribute and returns it if it exists or null
	 * 
	 * @param name
	 * @return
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
	 * Hier wird das Attribute gesetzt
	 * 
	 * Attribut is set
	 * 
	 * @param actor
	 * @param network
	 * @param at
	 * @param wert
	 */
	private void updateAttribute(Akteur actor, Netzwerk network, AttributeType at, double wert) {
		// Sets the value directly on the actor, unlike MapVennMaker, which fires a
		// SetAttributeEvent.
		actor.setAttributeValue(at, network, wert);
	}

	/**
	 * Diese Funktion wird benötigt um die Konfiguration zu erzeugen.
	 * 
	 * This function is needed to create the configuration
	 * 
	 * @return c
	 */
	public IModuleSave getConfig() {
		// Output format: {"content":[{"nwkName":..,"nwkZoom":..,"nwkX":..,"nwkY":..}, ...]}, one
		// entry per map in list order. Networks are identified only by name.
		ConfigData c = new ConfigData();
		c.setName("vennmakerhist");
		c.setVersion(1);
		JSONObject result = new JSONObject();
		JSONObject obj;
		JSONArray list = new JSONArray();
		for (int q = 0; q < maps.size(); q++) {
			obj = new JSONObject();
			obj.put("nwkName", maps.get(q).getNetwork().getBezeichnung());
			obj.put("nwkZoom", maps.get(q).getViewer().getZoom());
			// The center is stored as the integer x and y of the viewer's center Point.
			obj.put("nwkX", maps.get(q).getViewer().getCenter().x);
			obj.put("nwkY", maps.get(q).getViewer().getCenter().y);
			list.put(obj);
		}
		result.put("content", list);
		c.setSaveData(result.toString());
		return c;
	}

	/**
	 * Laedt den gespeicherten Status des Moduls nach
	 * 
	 * Load the saved state of modul
	 * 
	 * @param configData
	 *            mit Informationen zum Netzwerk und wie sich die Karte ausehen soll
	 */
	public void setConfig(String configData) {
		try {
			// Any parse or cast failure is only printed. If it happens after maps.clear(), the
			// list stays partly rebuilt.
			JSONObject result = new JSONObject(new JSONTokener(configData));
			JSONObject obj;
			JSONArray inhalt = result.getJSONArray("content");
			// Networks with no saved entry get no map here. getInstance adds one later for the
			// active view.
			maps.clear();
			for (Netzwerk net : VennMaker.getInstance().getProject().getNetzwerke()) {
				for (int q = 0; q < inhalt.length(); q++) {
					obj = inhalt.getJSONObject(q);
					// Matched by name: each network takes the first entry with an equal name.
					// Networks with the same name share that entry.
					if (obj.get("nwkName").equals(net.getBezeichnung())) {
						JMapViewer map = new JMapViewer(new MemoryTileCache());
						map.setSize(new Dimension(width, height));
						map.setPreferredSize(map.getSize());
						// These casts need the stored values to be integers. Any other type throws
						// ClassCastException, which is caught below.
						map.setZoom((int) obj.get("nwkZoom"));
						map.setCenter(new Point((int) obj.get("nwkX"), (int) obj.get("nwkY")));
						MapVennMaker currentMap = new MapVennMaker(map);
						currentMap.setZoomControls(true);
						currentMap.setNetwork(net);
						maps.add(currentMap);
						// currentNetworkMap is set only when the matching entry is the first in
						// the saved list.
						if (q == 0) {
							currentNetworkMap = net;
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			System.out.println("setConfig: Exception");
		}
	}
}
