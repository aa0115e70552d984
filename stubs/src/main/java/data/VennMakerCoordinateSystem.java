// Stand-in for the host program's coordinate system: network positions have their origin at the
// centre of the drawing area.
package data;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class VennMakerCoordinateSystem {
	private Rectangle2D area;

	public VennMakerCoordinateSystem(Rectangle2D area) {
		this.area = area;
	}

	/**
	 * Turns a network position into drawing pixels
	 */
	public Point2D toJava2D(Point2D p) {
		return new Point2D.Double(area.getCenterX() + p.getX(), area.getCenterY() + p.getY());
	}
}
