/*
 * Draws a final state as an outlined circle around a filled disc, with a preferred size of at
 * least 20x20.
 */
package com.bravatro.glueframework.plugin.activity.designer.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

public class GlueFinalStateFigure extends GlueFigure {
	
	public GlueFinalStateFigure() {		
		super.setLayoutManager(new StackLayout());
	}

	/**
	 * Final State Figure 를 그린다.
	 */
	public void paintFigure(Graphics graphics) {
		
		Rectangle outer = super.getBounds().getCopy();		
		// The black background is what fillOval uses for the inner disc.
		graphics.setBackgroundColor(ColorConstants.black);		
		outer.setSize(outer.width -1, outer.height -1);
		graphics.drawOval(outer);
	
		Rectangle inner = super.getBounds().getCopy();
		// Each side shrinks by a quarter of the outer size. For example, 20x20 bounds give an
		// outer circle of 19x19, a shrink of 4 per side, and an inner disc of 12x12.
		inner.shrink(outer.width / 4, outer.height / 4);
		graphics.fillOval(inner);
	}
	
	//Final State size 설정	
	public Dimension getPreferredSize(int w, int h) {
		Dimension prefSize = super.getPreferredSize(w, h);
		Dimension defaultSize = new Dimension(20, 20);
		prefSize.union(defaultSize);
		return prefSize;
	}
}
