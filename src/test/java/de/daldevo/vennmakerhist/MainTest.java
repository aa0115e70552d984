package de.daldevo.vennmakerhist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import data.Akteur;
import data.AttributeType;
import data.BackgroundInfo;
import data.EventProcessor;
import data.Netzwerk;
import data.Projekt;

import de.daldevo.vennmakerhist.osmap.JMapViewerHist;

import events.ActorInNetworkEvent;
import events.AddActorEvent;
import events.NewNetworkEvent;

import files.VMPaths;

import gui.VennMaker;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openstreetmap.gui.jmapviewer.JMapViewer;
import org.openstreetmap.gui.jmapviewer.interfaces.ICoordinate;

/**
 * Drives the module as the host does, on the host stand-in, with a 640x480 view area.
 */
class MainTest {
	/**
	 * Read once at class load, so net stays the host's first network even while a test switches
	 * the current network for a moment.
	 */
	private static VennMaker host = VennMaker.getInstance();
	private static Projekt project = host.getProject();
	private static Netzwerk net = project.getCurrentNetzwerk();
	private static Main main;

	@BeforeAll
	static void openModule() throws Exception {
		// Must come before the frame opens, because the map is expected at the view's size,
		// 640x480.
		host.getActualVennMakerView().getViewArea().setRect(0, 0, 640, 480);
		main = new Main();
		// the host may ask for the config before any network view is active
		host.setCurrentNetwork(null);
		try {
			// With no current network the saved config still parses and its content array is
			// empty.
			assertEquals(0, new JSONObject(main.getConfig().getSaveData()).getJSONArray("content").length());
		} finally {
			// Restored even if the assertion fails, so later tests find net as the current
			// network.
			host.setCurrentNetwork(net);
		}
		openFrame();
	}

	/** opens the module's frame and waits until the window system has taken its packed size */
	private static void openFrame() throws Exception {
		main.getConfigDialog();
		Toolkit.getDefaultToolkit().sync();
		Thread.sleep(500);
		// The empty task returns only after everything already queued on the event dispatch thread
		// has run.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * The cast holds only while the viewer is the panel's first component.
	 */
	private static JMapViewer viewer() {
		return (JMapViewer) JMapViewerHist.getInstance().getPanel().getComponent(0);
	}

	private static JFrame frame() {
		return (JFrame) SwingUtilities.getWindowAncestor(viewer());
	}

	/**
	 * Positions are relative to the centre of the drawing area, so on the 640x480 view (100, -50)
	 * lands on pixel (420, 190).
	 */
	private static Akteur actorAt(Netzwerk n, double x, double y) {
		Akteur a = new Akteur();
		a.setLocation(n, new Point2D.Double(x, y));
		project.getAkteure().add(a);
		return a;
	}

	/**
	 * Searches only ACTOR types and gives null if no type has the label.
	 */
	private static AttributeType type(String label) {
		for (AttributeType at : project.getAttributeTypes("ACTOR")) {
			if (label.equals(at.getLabel())) {
				return at;
			}
		}
		return null;
	}

	/** asserts that the actor's map_lat and map_lon are the map's position at the pixel */
	private static void assertAt(ICoordinate expected, Akteur a) {
		assertEquals(expected.getLat(), (Double) a.getAttributeValue(type("map_lat"), net), 1e-9);
		assertEquals(expected.getLon(), (Double) a.getAttributeValue(type("map_lon"), net), 1e-9);
	}

	/**
	 * Parses the save data afresh on each call and gives null if no entry's nwkName matches.
	 */
	private static JSONObject savedEntry(String name) {
		JSONArray content = new JSONObject(main.getConfig().getSaveData()).getJSONArray("content");
		for (int q = 0; q < content.length(); q++) {
			if (name.equals(content.getJSONObject(q).get("nwkName"))) {
				return content.getJSONObject(q);
			}
		}
		return null;
	}

	@Test
	void loadingNeedsHostVersion1411() throws Exception {
		// Any version below 1411 makes the constructor throw, so this checks the lowest version
		// the module refuses.
		host.internVERSION = 1410;
		try {
			assertThrows(InstantiationException.class, Main::new);
		} finally {
			host.internVERSION = 1411;
		}
		new Main();
	}

	@Test
	void configDialogShowsMapAtViewSizeAndAddsAttributesOnce() throws Exception {
		openFrame();
		JFrame frame = frame();
		assertEquals("Map", frame.getJMenuBar().getMenu(0).getText());
		assertEquals("About", frame.getJMenuBar().getMenu(1).getText());
		assertEquals(new Dimension(640, 480), viewer().getSize());
		for (String label : new String[] { "map_lat", "map_lon" }) {
			// Counts over all attribute types, so opening the frame again, here and in openModule,
			// must not add the labels twice.
			long count = project.getAttributeTypes().stream().filter(at -> label.equals(at.getLabel())).count();
			assertEquals(1, count);
			assertEquals(AttributeType.Scope.NETWORK, type(label).getScope());
		}
	}

	@Test
	void addedActorGetsMapPositionOfItsPixel() {
		Akteur centre = actorAt(net, 0, 0);
		Akteur other = actorAt(net, 100, -50);
		EventProcessor.getInstance().fireEvent(new AddActorEvent(centre, net));
		EventProcessor.getInstance().fireEvent(new AddActorEvent(other, net));
		// Position (0, 0) is the view's centre pixel (320, 240), so its coordinates are the map's
		// own centre position.
		assertAt(viewer().getPosition(), centre);
		assertAt(viewer().getPosition(320 + 100, 240 - 50), other);
	}

	@Test
	void movedActorFollowsItsNewPosition() {
		Akteur a = actorAt(net, 0, 0);
		EventProcessor.getInstance().fireEvent(new AddActorEvent(a, net));
		a.setLocation(net, new Point2D.Double(-200, 100));
		EventProcessor.getInstance().fireEvent(new ActorInNetworkEvent(a, net));
		// (-200, 100) from the centre (320, 240) gives pixel (120, 340).
		assertAt(viewer().getPosition(120, 340), a);
	}

	@Test
	void clonedNetworkGetsMapWithFathersZoom() {
		viewer().setZoom(6);
		Netzwerk clone = new Netzwerk("Clone");
		Netzwerk fresh = new Netzwerk("Fresh");
		project.getNetzwerke().add(clone);
		project.getNetzwerke().add(fresh);
		EventProcessor.getInstance().fireEvent(new NewNetworkEvent(clone, net));
		EventProcessor.getInstance().fireEvent(new NewNetworkEvent(fresh, null));
		assertEquals(6, savedEntry("Clone").getInt("nwkZoom"));
		// A network added without a clone father gets no saved map.
		assertNull(savedEntry("Fresh"));

		// Fresh has no saved map, yet a clone of it still gets an entry.
		Netzwerk freshClone = new Netzwerk("Fresh clone");
		project.getNetzwerke().add(freshClone);
		EventProcessor.getInstance().fireEvent(new NewNetworkEvent(freshClone, fresh));
		assertNotNull(savedEntry("Fresh clone"));
	}

	@Test
	void releasingTheMouseRewritesActorsOfThatNetwork() {
		Akteur a = actorAt(net, 50, 50);
		Netzwerk elsewhere = new Netzwerk("Elsewhere");
		Akteur b = actorAt(elsewhere, 0, 0);
		// Set beforehand so the check shows the value is rewritten on release rather than left as
		// it was.
		a.setAttributeValue(type("map_lat"), net, 0.0);
		JMapViewer viewer = viewer();
		viewer.setZoom(viewer.getZoom() + 1);
		// Only the release matters; its pixel (10, 10) plays no part in the expected values.
		viewer.dispatchEvent(new MouseEvent(viewer, MouseEvent.MOUSE_RELEASED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1));
		// Actor at (50, 50) is pixel (370, 290), read from the map at its new zoom.
		assertAt(viewer.getPosition(370, 290), a);
		// b has a position only in the other network, so nothing is written for it there.
		assertNull(b.getAttributeValue(type("map_lat"), elsewhere));
	}

	@Test
	void configIsRestoredByNetworkName() {
		JMapViewer viewer = viewer();
		viewer.setZoom(7);
		viewer.setCenter(new Point(12345, 23456));
		// Saved with zoom 7 and centre (12345, 23456); after the zoom is changed to 2, setConfig
		// must bring back the saved values under net's name.
		String saved = main.getConfig().getSaveData();
		viewer.setZoom(2);
		main.setConfig(saved);
		JSONObject entry = savedEntry(net.getBezeichnung());
		assertEquals(7, entry.getInt("nwkZoom"));
		assertEquals(12345, entry.getInt("nwkX"));
		assertEquals(23456, entry.getInt("nwkY"));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			// Text that is not JSON only prints the exception and leaves the state as it was, as
			// the last assertion checks.
			main.setConfig("no json");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("setConfig: Exception"));
		assertEquals(saved, main.getConfig().getSaveData());
	}

	@Test
	void mapBecomesBackgroundOfCurrentNetwork(@TempDir Path home) throws Exception {
		openFrame();
		JFrame frame = frame();
		// First item of the Map menu: it writes the map as a PNG of the view's size, makes it
		// net's background with the EXACT option and hides the frame.
		frame.getJMenuBar().getMenu(0).getItem(0).doClick();
		BackgroundInfo background = net.getHintergrund();
		File png = new File(background.getFilename());
		assertEquals(new File(VMPaths.VENNMAKER_TEMPDIR, "projects/temp/images/backgroundimages"), png.getParentFile());
		assertEquals(new Dimension(640, 480), new Dimension(ImageIO.read(png).getWidth(), ImageIO.read(png).getHeight()));
		assertEquals(BackgroundInfo.BackgroundImageOptions.EXACT, background.getImgoption());
		assertFalse(frame.isVisible());

		// without the temp background folder the image goes to the user's home
		String userHome = System.getProperty("user.home");
		// Deleting the temp background folder forces the fallback to the home folder, pointed at a
		// temporary directory here.
		for (File file : png.getParentFile().listFiles()) {
			file.delete();
		}
		png.getParentFile().delete();
		System.setProperty("user.home", home.toString());
		try {
			openFrame();
			frame().getJMenuBar().getMenu(0).getItem(0).doClick();
		} finally {
			System.setProperty("user.home", userHome);
			// Recreated so later tests find the folder as VMPaths made it.
			png.getParentFile().mkdirs();
		}
		assertEquals(home.toFile(), new File(net.getHintergrund().getFilename()).getParentFile());

		// switched to another network while the frame is open, first without a map for it, then with
		// one: the image is painted from that network's map alone
		Netzwerk other = new Netzwerk("Other");
		project.getNetzwerke().add(other);
		host.getViewOfNetwork(other).getViewArea().setRect(0, 0, 640, 480);
		for (int time = 0; time < 2; time++) {
			openFrame();
			frame = frame();
			JMapViewer shown = viewer();
			// The current network is switched only around the click, so the frame opened for net
			// saves its image for the other network.
			host.setCurrentNetwork(other);
			try {
				frame.getJMenuBar().getMenu(0).getItem(0).doClick();
			} finally {
				host.setCurrentNetwork(net);
			}
			// The content pane ends with exactly one component, a viewer different from the one
			// shown before the click.
			assertEquals(1, frame.getContentPane().getComponentCount());
			assertNotSame(shown, frame.getContentPane().getComponent(0));
			assertNotNull(other.getHintergrund());
		}
	}

	@Test
	void infoNamesVersion2() throws Exception {
		openFrame();
		// Clicked through invokeLater so that a dialog which blocks until closed doesn't block
		// this thread, which polls for it about every 100 ms, ten seconds at most.
		SwingUtilities.invokeLater(frame().getJMenuBar().getMenu(1).getItem(0)::doClick);
		for (int tries = 0; tries < 100; tries++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Info".equals(((JDialog) w).getTitle())) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					// Disposed before the assertion, so a failing check doesn't leave the dialog
					// open.
					w.dispose();
					assertTrue(pane.getMessage().toString().contains("Version 2"));
					return;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no Info dialog");
	}
}
