/*
 * Draws a diagram's initial-state marker as a solid black circle filling the figure's bounds. A
 * StackLayout is installed, and the preferred size is never smaller than 20 by 20 pixels.
 */
package com.bravatro.glueframework.plugin.activity.designer.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class GlueInitialStateFigure extends GlueFigure {

	public GlueInitialStateFigure() {
		super.setLayoutManager(new StackLayout());
	}

	/**
	 * @see GlueFigure#paintFigure(org.eclipse.draw2d.Graphics)
	 */
	public void paintFigure(Graphics graphics) {
		Rectangle rect = super.getBounds().getCopy();
		graphics.setBackgroundColor(ColorConstants.black);
		graphics.fillOval(rect);
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension d = super.getPreferredSize(wHint, hHint);
		// union keeps the larger width and the larger height separately, so a computed 10x30
		// becomes 20x30 and 0x0 becomes 20x20.
		d.union(new Dimension(20, 20));
		return d;
	}
}
