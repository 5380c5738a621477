package com.bravatro.glueframework.plugin.activity.designer.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.geometry.Point;

/**
 * 모든 Figure Class들이 상속 받을 Base Class <p>
 * 
 */
public class GlueFigure extends Figure {

	protected String figureID;
	
	/**
	 * One anchor each for incoming and outgoing lines, shared by every connection on this figure.
	 */
	private final GlueConnectionAnchor targetAnchor = new GlueConnectionAnchor(this);
	private final GlueConnectionAnchor sourceAnchor = new GlueConnectionAnchor(this);	
	
	/**
	 * @return the figureID
	 */
	public String getFigureID() {
		return figureID;
	}

	/**
	 * @param figureID the figureID to set
	 */
	public void setFigureID(String figureID) {
		this.figureID = figureID;
	}

	/**
	 * Figure 에 연결된 Source Connection Anchor를 반환한다.
	 * 
	 * @return
	 */
	public GlueConnectionAnchor getSourceConnectionAnchor() {
		return sourceAnchor;
	}

	/**
	 * Figure 에 연결된 Target Conenction Anchor를 돌린다
	 * 
	 * @return
	 */
	public GlueConnectionAnchor getTargetConnectionAnchor() {
		return targetAnchor;
	}

	/**
	 * Figure 에 연결된 Source Conenction Anchor를 반환한다.
	 * 
	 * @param p
	 * @return
	 */
	public GlueConnectionAnchor getSourceConnectionAnchorAt(Point p) {
		// Stores the drop point; the anchor's next getReferencePoint call consumes it.
		sourceAnchor.setDropPoint(p);
		return sourceAnchor;
	}

	/**
	 * Figure 에 연결된 Target Conenction Anchor를 돌린다
	 * 
	 * @param p
	 * @return
	 */
	public GlueConnectionAnchor getTargetConnectionAnchorAt(Point p) {
		targetAnchor.setDropPoint(p);
		return targetAnchor;
	}
}
