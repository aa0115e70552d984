// Example that plays the host program's part on its stand-in: puts actors at the positions given
// as x,y (origin at the centre of the drawing), loads the module and drives it with the host's events.
package gui;

import data.Akteur;
import data.AttributeType;
import data.EventListener;
import data.EventProcessor;
import data.Netzwerk;
import data.Projekt;

import de.daldevo.vennmakerhist.Main;

import events.AddActorEvent;
import events.NewNetworkEvent;
import events.SetAttributeEvent;
import events.VennMakerEvent;

import java.awt.geom.Point2D;

public class HostExample {
	public static void main(String[] args) {
		final Projekt project = VennMaker.getInstance().getProject();
		Netzwerk net = project.getCurrentNetzwerk();
		for (String arg : args) {
			String[] xy = arg.split(",");
			Akteur akteur = new Akteur();
			akteur.setLocation(net, new Point2D.Double(Double.parseDouble(xy[0]), Double.parseDouble(xy[1])));
			project.getAkteure().add(akteur);
		}
		Main module;
		try {
			module = new Main();
		} catch (InstantiationException e) {
			System.out.println("The module refused to load on host version " + VennMaker.getInstance().internVERSION);
			return;
		}
		module.getConfigDialog();
		for (int q = 0; q < args.length; q++) {
			Akteur akteur = project.getAkteure().get(q);
			EventProcessor.getInstance().fireEvent(new AddActorEvent(akteur, net));
			System.out.print("Actor " + (q + 1) + " at " + args[q] + ":");
			for (AttributeType at : project.getAttributeTypes("ACTOR")) {
				System.out.print(" " + at.getLabel() + " = " + akteur.getAttributeValue(at, net));
			}
			System.out.println();
		}
		Netzwerk clone = new Netzwerk(net.getBezeichnung() + " (clone)");
		project.getNetzwerke().add(clone);
		EventProcessor.getInstance().fireEvent(new NewNetworkEvent(clone, net));
		String saved = module.getConfig().getSaveData();
		System.out.println("Saved state: " + saved);
		module.setConfig(saved);
		EventProcessor.getInstance().addEventListener(new EventListener<SetAttributeEvent>() {
			@Override
			public void eventOccured(VennMakerEvent event) {
				SetAttributeEvent ev = (SetAttributeEvent) event;
				System.out.println("Actor " + (project.getAkteure().indexOf(ev.getAkteur()) + 1) + " in "
						+ ev.getNetzwerk().getBezeichnung() + ": " + ev.getAttributeType().getLabel() + " = " + ev.getValue());
			}

			@Override
			public Class<SetAttributeEvent> getEventType() {
				return SetAttributeEvent.class;
			}
		});
		System.out.println("Drag or zoom the map with the mouse; close with Ctrl-C.");
	}
}
