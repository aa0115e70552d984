/*
 * Connects an OpenStreetMap map viewer to the VennMaker host. Saving and loading the module's
 * state go to the JMapViewerHist singleton. getConfigDialog opens a frame with a Map menu and an
 * About menu around that singleton's panel. Choosing "Get map as background..." captures the
 * current network's map as a PNG and makes it that network's background. actionPerformed uses
 * histmap without a null check, so getConfigDialog, getConfig or setConfig must have set it first.
 */
package de.daldevo.vennmakerhist;

import data.BackgroundInfo;
import data.Netzwerk;

import de.module.IModule;
import de.module.IModuleSave;
import de.daldevo.vennmakerhist.osmap.JMapViewerHist;

import files.VMPaths;

import gui.VennMaker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Main implements IModule, ActionListener, ItemListener {
	private int version = 2;
	private JFrame f;
	private JPanel contentPanel = new JPanel();
	private JPanel mapPanel = new JPanel();
	private JMenuItem menuItem;
	private JMapViewerHist histmap;
	private int width = 800;
	private int height = 600;

	/**
	 * The host refuses to create the module when its internal version is below 1411.
	 */
	public Main() throws InstantiationException {
		if (VennMaker.getInstance().internVERSION < 1411) {
			throw new InstantiationException();
		}
	}

	@Override
	public String toString() {
		return "VennMaker Hist Main Module";
	}

	@Override
	public String getModuleName() {
		return "VennMaker Hist";
	}


	@Override
	public int getVersion() {
		return version;
	}

	/**
	 * Gets the singleton lazily, so a project can be saved even if the map frame was never opened.
	 */
	@Override
	public IModuleSave getConfig() {
		if (histmap == null) {
			histmap = JMapViewerHist.getInstance();
		}
		return histmap.getConfig();
	}

	@Override
	public void setConfig(String configData) {
		histmap = JMapViewerHist.getInstance();
		histmap.setConfig(configData);
	}

	/**
	 * Sizes the frame from the active view's area, or from the 800x600 defaults. It shows the
	 * frame itself and returns null, so the host gets no panel.
	 */
	@Override
	public JPanel getConfigDialog() {
		// The map panel moves to the new frame, so the previous frame is released.
		if (f != null) {
			f.dispose();
		}
		f = new JFrame("VennMaker Hist OpenStreetMap PlugIn");
		f.getContentPane().setLayout(new BorderLayout());
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("Map");
		menu.setMnemonic(KeyEvent.VK_M);
		menuBar.add(menu);
		menuItem = new JMenuItem("Get map as background...");
		menuItem.setActionCommand("mapAsBackground");
		menuItem.addActionListener(this);
		menuItem.setMnemonic(KeyEvent.VK_G);
		menuItem.setEnabled(true);
		menu.add(menuItem);
		menu = new JMenu("About");
		menu.setMnemonic(KeyEvent.VK_A);
		menuBar.add(menu);
		menuItem = new JMenuItem("Info");
		menuItem.setActionCommand("info");
		menuItem.addActionListener(this);
		menuItem.setMnemonic(KeyEvent.VK_I);
		menuItem.setEnabled(true);
		menu.add(menuItem);
		f.setJMenuBar(menuBar);
		if (VennMaker.getInstance().getActualVennMakerView() != null) {
			width = (int) VennMaker.getInstance().getActualVennMakerView().getViewArea().getWidth();
			height = (int) VennMaker.getInstance().getActualVennMakerView().getViewArea().getHeight();
		}
		f.setSize(width + 110, height + 50);
		f.setVisible(true);
		f.repaint();
		histmap = JMapViewerHist.getInstance();
		contentPanel = histmap.getPanel();
		contentPanel.setSize(new Dimension(width, height));
		contentPanel.repaint();
		f.getContentPane().add(contentPanel, BorderLayout.CENTER);
		f.setContentPane(contentPanel);
		f.repaint();
		f.revalidate();
		f.pack();
		return null;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	/**
	 * The frame stays open after "info" and on a failed write. It is hidden only after a
	 * background was set.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (VennMaker.getInstance().getActualVennMakerView() != null) {
			width = (int) VennMaker.getInstance().getActualVennMakerView().getViewArea().getWidth();
			height = (int) VennMaker.getInstance().getActualVennMakerView().getViewArea().getHeight();
		}
		if ("info".equals(e.getActionCommand())) {
			JOptionPane.showMessageDialog(f, "VennMaker Hist OpenStreetMap PlugIn, Version " + version + "\n"
					+ "Author: Jane Doe, Example University, 2014\n"
					+ "Contact: contact@plugin.example\n" + "OpenStreetMap: www.openstreetmap.org", "Info",
					JOptionPane.PLAIN_MESSAGE);
		}
		if ("mapAsBackground".equals(e.getActionCommand())) {
			// getMapPanel removes the markers and hides the zoom controls, so neither shows up in
			// the captured image.
			mapPanel = histmap.getMapPanel();
			BufferedImage bi = getScreenShot(mapPanel);
			String pfad = VMPaths.VENNMAKER_TEMPDIR + "projects" + VMPaths.SEPARATOR + "temp" + VMPaths.SEPARATOR + "images" + VMPaths.SEPARATOR
					+ "backgroundimages" + VMPaths.SEPARATOR;
			// Math.random() gives a file number from 10000 to 100009999; for example, 0.5 gives
			// vennmakerHistMap50010000.png.
			String datei = "vennmakerHistMap" + (int) (Math.random() * 100000000 + 10000) + ".png";

			File outputDir = new File(pfad);
			File outputfile;
			// If the temp background directory is missing, the image goes to the user's home
			// directory. pfad is reassigned, so the stored filename points to the written file.
			if (outputDir.exists() == true) {
				outputfile = new File(pfad + datei);
			} else {
				pfad = System.getProperty("user.home") + VMPaths.SEPARATOR;
				outputfile = new File(pfad + datei);
			}
			Netzwerk currentNetwork = VennMaker.getInstance().getProject().getCurrentNetzwerk();
			// The background changes only after the PNG was written. On IOException the network
			// keeps its old background, the user is told, and the frame stays open.
			try {
				ImageIO.write(bi, "png", outputfile);
				BackgroundInfo hintergrund = new BackgroundInfo();
				hintergrund.setFilename(pfad + datei);
				hintergrund.setImgoption(BackgroundInfo.BackgroundImageOptions.EXACT);
				currentNetwork.setHintergrund(hintergrund);
				// Redraws the network's view, refreshes the host, then selects the network again
				// so the new background is shown.
				VennMaker.getInstance().getViewOfNetwork(currentNetwork).updateView();
				VennMaker.getInstance().refresh();
				VennMaker.getInstance().setCurrentNetwork(currentNetwork);
			} catch (IOException e1) {
				e1.printStackTrace();
				JOptionPane.showMessageDialog(f, "The map could not be written to " + outputfile, "Error",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			f.setVisible(false);
		}
	}

	/**
	 * Paints the panel into an ARGB image the size of the panel. A panel whose width or height is
	 * zero makes the BufferedImage constructor throw IllegalArgumentException.
	 */
	private BufferedImage getScreenShot(JPanel panel) {
		BufferedImage bi = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
		panel.paint(bi.getGraphics());
		return bi;
	}
}
