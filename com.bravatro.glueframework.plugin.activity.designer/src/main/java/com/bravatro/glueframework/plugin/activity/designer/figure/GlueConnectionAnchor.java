/*
 * Finds where a connection meets a figure's outline, in absolute coordinates. For initial and
 * final state figures, it keeps the ellipse anchor's point and snaps near-vertical lines to the
 * reference's x. Any other figure is treated as a box with quarter-circle corners of radius height
 * × ARC_FACTOR. Straight edges are hit directly, and corner points come from the circle equation
 * or from scanning x for the arc point closest to the line from the centre to the reference. The
 * reference point is a drop point that is used only once, or else the figure's centre.
 */
package com.bravatro.glueframework.plugin.activity.designer.figure;

import org.eclipse.draw2d.EllipseAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Source, Target component 에 따른 Anchor 좌표 및 위치를 조정한다.
 *
 */
public class GlueConnectionAnchor extends EllipseAnchor {

	/**
	 * 라인 연결을 시작할 dropPoint
	 */
	private Point dropPoint = null;
	private IFigure figure = null;

	/**
	 * GlueConnectionAnchor constructor.
	 * 
	 * @param owner
	 */
	public GlueConnectionAnchor(IFigure owner) {
		super(owner);
		figure = owner;
	}

	/**
	 * drop point 를 설정한다.
	 * 
	 * @param dropPoint
	 */
	public void setDropPoint(Point dropPoint) {
		this.dropPoint = dropPoint;
	}

	/**
	 * Activity, InitialState, State 컴포넌트에 따른 anchor 좌표를 반환한다.
	 * 
	 * @param reference.
	 * 
	 * @return point 라인 anchor 포인트를 반환한다.
	 */
	public Point getLocation(Point reference) { 
		Point finalPoint = super.getLocation(reference);
		
		Rectangle r = new Rectangle();
		r.setBounds(figure.getBounds());
		figure.translateToAbsolute(r);

		// When the ellipse point is less than 5 px from the reference horizontally, its x is
		// replaced by the reference's x, which makes the line exactly vertical.
		if ((figure instanceof GlueInitialStateFigure) || (figure instanceof GlueFinalStateFigure)) {
			Dimension dim = finalPoint.getDifference(reference);
			if (Math.abs(dim.width) < 5) {
				finalPoint.setLocation(reference.x, finalPoint.y);
			} 
		} else {
			float centerXf = r.x + r.width * .5f;
			float centerYf = r.y + r.height * .5f;
						
			long min_diff_L = Long.MAX_VALUE;
			
			// k_L and b_L describe the line from the centre to the reference. Only the corner
			// scans below use them.
			float k_L = (reference.y - centerYf) / (reference.x - centerXf);   //기울기
			float b_L = centerYf - k_L * centerXf;//y = kx + b
			  
			// Example: bounds (100,50) 120x30 give r_arc 9, x_arc_left 109, x_arc_right 211,
			// y_arc_up 59 and y_arc_bottom 71.
			float r_arc = r.height * GlueActivityFigure.ARC_FACTOR;
			int x_arc_left = Math.round(r.x + r_arc);
			int x_arc_right = Math.round(r.x + r.width - r_arc);
			int y_arc_up = Math.round(r.y + r_arc);
			int y_arc_bottom = Math.round(r.y + r.height - r_arc);
			
			float y_result_L = 0.0f;
			float y_result_arc = 0.0f;
			int finalY = 0;
			int finalX = 0;
			
			// A reference between the corner columns gets the point straight above or below it on
			// the top or bottom edge.
			if(reference.x >= x_arc_left && reference.x <= x_arc_right){				
				if(reference.y < Math.round(centerYf)){
					 finalPoint = new Point(reference.x,r.y);
				}else{
					finalPoint = new Point(reference.x,r.y + r.height);							
				}
			}else if(reference.x < x_arc_left){				
				// When the reference is above or below the figure, each integer x across the left
				// corner is tried. The arc y at that column is compared with the line's y, and the
				// x with the smallest gap is kept.
				if(reference.y < r.y || reference.y > r.y + r.height){
					for(int i = r.x; i <= x_arc_left; i++){
						y_result_L = k_L * i + b_L;
													
						// This is the vertical offset of the arc at column i from the corner
						// circle's centre. With the example, i=100 gives 0 (y 59) and i=109 gives
						// 9 (y 50, the top edge).
						double arcX = Math.sqrt(Math.pow(r_arc, 2) - Math.pow(i - x_arc_left, 2)); 
						if(reference.y < r.y){
							y_result_arc = y_arc_up - Math.round(arcX);									
						}else if(reference.y > r.y + r.height){
							y_result_arc = y_arc_bottom + Math.round(arcX);			
						}
						
						// The comparison is strict, so on ties the leftmost column wins. The gap
						// is stored truncated to a long.
						if(Math.abs(y_result_L - y_result_arc) < min_diff_L){
							finalY = Math.round(y_result_arc);
							finalX = i;
							min_diff_L = (long) Math.abs(y_result_L - y_result_arc);	
						}						
					}
					finalPoint = new Point(finalX, finalY);	
				}else if(reference.y >= y_arc_up && reference.y <= y_arc_bottom){
					finalPoint = new Point(r.x,reference.y);																				
				}else if(reference.y < y_arc_up){				
					// The reference is inside the figure's height but level with a corner, so x is
					// solved on the arc for that row. With the example, reference.y 53 gives
					// offset 6.7, rounded to 7, so x = 102.
					double arcY = Math.sqrt(Math.pow(r_arc, 2) - Math.pow(reference.y - y_arc_up, 2));				
					finalPoint = new Point(x_arc_left - (int)Math.round(arcY),reference.y);
				}else if(reference.y > y_arc_bottom){
					double arcY = Math.sqrt(Math.pow(r_arc, 2) - Math.pow(reference.y - y_arc_bottom, 2));				
					finalPoint = new Point(x_arc_left - (int)Math.round(arcY),reference.y);
				}
			}else if(reference.x > x_arc_right){
				// This mirrors the left-side cases for the right corner column.
				if(reference.y < r.y || reference.y > r.y + r.height){											
					for(int i = x_arc_right; i <= r.x + r.width; i++){
						y_result_L = k_L * i + b_L;
													
						double arcX = Math.sqrt(Math.pow(r_arc, 2) - Math.pow(i - x_arc_right, 2)); 
						if(reference.y < r.y){
							y_result_arc = y_arc_up - Math.round(arcX);									
						}else if(reference.y > r.y + r.height){
							y_result_arc = y_arc_bottom + Math.round(arcX);			
						}
						
						if(Math.abs(y_result_L - y_result_arc) < min_diff_L){
							finalY = Math.round(y_result_arc);
							finalX = i;
							min_diff_L = (long) Math.abs(y_result_L - y_result_arc);	
						}									
					}
					finalPoint = new Point(finalX, finalY);	
				}else if(reference.y >= y_arc_up && reference.y <= y_arc_bottom){
					finalPoint = new Point(r.x + r.width, reference.y);									
				}else if(reference.y < y_arc_up){						
					double arcY = Math.sqrt(Math.pow(r_arc, 2) - Math.pow(reference.y - y_arc_up, 2));				
					finalPoint = new Point(x_arc_right + (int)Math.round(arcY),reference.y);
				}else if(reference.y > y_arc_bottom){
					double arcY = Math.sqrt(Math.pow(r_arc, 2) - Math.pow(reference.y - y_arc_bottom, 2));				
					finalPoint = new Point(x_arc_right + (int)Math.round(arcY),reference.y);
				}	
			}				
		}
		
		return finalPoint;
	}

	/**
	 * reference point 를 반환한다.
	 * 
	 * @return
	 */
	public Point getReferencePoint() {
		Point p;
		// The drop point is copied and then cleared, so only the next call uses it and later calls
		// fall back to the centre.
		if (dropPoint != null) {		
			p = dropPoint.getCopy();
			setDropPoint(null);
		} else {			
			p = figure.getBounds().getCenter();
			// The centre is converted to absolute coordinates to match the coordinates getLocation
			// works in.
			figure.translateToAbsolute(p);
		}
		return p;
	}
}
