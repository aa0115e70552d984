// Stand-in for the host program's view of one network: its drawing area, 800x600 at 0,0 unless
// set otherwise.
package gui;

import data.Netzwerk;
import data.VennMakerCoordinateSystem;

import java.awt.geom.Rectangle2D;

public class VennMakerView {
	private Netzwerk netzwerk;
	private Rectangle2D viewArea = new Rectangle2D.Double(0, 0, 800, 600);

	public VennMakerView(Netzwerk netzwerk) {
		this.netzwerk = netzwerk;
	}

	public Rectangle2D getViewArea() {
		return viewArea;
	}

	public Netzwerk getNetzwerk() {
		return netzwerk;
	}

	public void updateView() {
	}

	/**
	 * The coordinate system of the actual view
	 */
	public static VennMakerCoordinateSystem getVmcs() {
		return new VennMakerCoordinateSystem(VennMaker.getInstance().getActualVennMakerView().getViewArea());
	}
}
