// Stand-in for the host program: a project with one network, a view per network, and, like the
// host, every SetAttributeEvent that is fired applied to its actor.
package gui;

import data.EventListener;
import data.EventProcessor;
import data.Netzwerk;
import data.Projekt;

import events.SetAttributeEvent;
import events.VennMakerEvent;

import java.util.HashMap;
import java.util.Map;

public class VennMaker {
	private static VennMaker instance;
	public int internVERSION = 1411;
	private Projekt project = new Projekt();
	private Map<Netzwerk, VennMakerView> views = new HashMap<Netzwerk, VennMakerView>();
	private VennMakerView actualView;

	public static synchronized VennMaker getInstance() {
		if (instance == null) {
			instance = new VennMaker();
		}
		return instance;
	}

	private VennMaker() {
		Netzwerk netzwerk = new Netzwerk("Network 1");
		project.getNetzwerke().add(netzwerk);
		setCurrentNetwork(netzwerk);
		EventProcessor.getInstance().addEventListener(new EventListener<SetAttributeEvent>() {
			@Override
			public void eventOccured(VennMakerEvent event) {
				SetAttributeEvent ev = (SetAttributeEvent) event;
				ev.getAkteur().setAttributeValue(ev.getAttributeType(), ev.getNetzwerk(), ev.getValue());
			}

			@Override
			public Class<SetAttributeEvent> getEventType() {
				return SetAttributeEvent.class;
			}
		});
	}

	public Projekt getProject() {
		return project;
	}

	public VennMakerView getActualVennMakerView() {
		return actualView;
	}

	public VennMakerView getViewOfNetwork(Netzwerk netzwerk) {
		return views.computeIfAbsent(netzwerk, VennMakerView::new);
	}

	public void setCurrentNetwork(Netzwerk netzwerk) {
		project.setCurrentNetzwerk(netzwerk);
		actualView = netzwerk == null ? null : getViewOfNetwork(netzwerk);
	}

	public void refresh() {
	}
}
