/*
 * Draws an activity as a filled rounded rectangle with a black border. A centred name label is
 * stacked over it, and a separate label serves as the tooltip. The fill colour is fixed at
 * construction. The minimum size and the preferred-size floor are both 100x30.
 */
package com.bravatro.glueframework.plugin.activity.designer.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

/**
 * ActivityEditPart 에 대한 Rounded Rectangle Figure Class 
 *
 */
public class GlueActivityFigure extends GlueFigure {

	private final Label activityName = new Label();
	private final Label tooltip = new Label();
	private final Color color;
	/**
	 * GlueConnectionAnchor uses this fraction of the height as the corner radius when it places
	 * connection ends.
	 */
	public static final float ARC_FACTOR = .30f;
	
	public GlueActivityFigure(Color color) {
		super.setLayoutManager(new StackLayout());
		super.setMinimumSize(new Dimension(100, 30));
		activityName.setTextAlignment(PositionConstants.CENTER);
		super.add(activityName);
		super.setToolTip(tooltip);
		this.color = color;
	}

	/**
	 * Activity Figure 를 그린다.
	 */
	public void paintFigure(Graphics graphics) {
		super.setBounds(makeShape(graphics, color));
	}

	/**
	 * roud rectangle 로 Figure 를 그린다.
	 * 
	 * @param graphics
	 * @param fillColor
	 * @return
	 */
	private Rectangle makeShape(Graphics graphics, Color fillColor) {
		Rectangle bounds = super.getBounds().getCopy();
		// The corner arc is 0.7 of the height, so a 30 px tall figure gets an arc of 21.
		int arc = Math.round(bounds.height * 0.7f);
		graphics.setBackgroundColor(fillColor);
		graphics.fillRoundRectangle(bounds, arc, arc);
		graphics.setXORMode(false);
		graphics.setForegroundColor(ColorConstants.black);
		// The border is one pixel smaller so its right and bottom edges stay inside the bounds the
		// fill covered.
		Rectangle borderRectangle = bounds.getCopy().setSize(bounds.width - 1, bounds.height - 1);
		graphics.drawRoundRectangle(borderRectangle, arc, arc);
		return bounds;
	}

	/**
	 * Activity Name 을 얻는다.
	 * 
	 * @return
	 */
	public String getText() {
		return activityName.getText();
	}

	/**
	 * Activity Name 을 설정한다.
	 * 
	 * @param newText
	 */
	public void setText(String newText) {
		activityName.setText(newText);
	}

	/**
	 * Activity tooltip 을 설정한다.
	 * 
	 * @param tooltip
	 */
	public void setToolTipText(String tooltip) {
		this.tooltip.setText(tooltip);
	}

	/**
	 * Children such as the name label are laid out relative to this figure's top-left corner.
	 */
	protected boolean useLocalCoordinates() {
		return true;
	}

	public Dimension getPreferredSize(int w, int h) {
		Dimension prefSize = super.getPreferredSize(w, h);
		Dimension defaultSize = new Dimension(100, 30);
		// union keeps the larger value of each dimension, so a computed 80x40 becomes 100x40.
		prefSize.union(defaultSize);
		return prefSize;
	}
}
