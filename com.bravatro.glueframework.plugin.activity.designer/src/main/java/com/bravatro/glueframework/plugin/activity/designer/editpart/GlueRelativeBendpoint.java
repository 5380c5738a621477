/*
 * Places a bendpoint as a weighted mix of two offset points: dimension1 added to the source
 * anchor's reference point and dimension2 added to the target's. The result is returned in the
 * connection's relative coordinates.
 */
package com.bravatro.glueframework.plugin.activity.designer.editpart;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.RelativeBendpoint;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;

public class GlueRelativeBendpoint extends RelativeBendpoint {
    private Dimension dimension1;
    private Dimension dimension2;

    private float weight = 0.5f;
    
    public GlueRelativeBendpoint(Connection conn) {
        super(conn);
    }

	public Point getLocation() {
		Point ref1 = super.getConnection().
		    getSourceAnchor().getReferencePoint();
		
		Point ref2 = super.getConnection().
		    getTargetAnchor().getReferencePoint();
		
		Point p = new Point();
		// setRelativeDimensions must have been called first, since both dimensions are copied
		// here.
		Dimension d1 = dimension1.getCopy();
		Dimension d2 = dimension2.getCopy();
		
		super.getConnection().translateToAbsolute(d1);
		super.getConnection().translateToAbsolute(d2);
		
		// With weight w the result is (ref1 + d1) * (1 - w) + (ref2 + d2) * w, truncated toward
		// zero. For example, ref1 x 0, d1 width 10, ref2 x 100, d2 width -20 and w 0.5 give 5 + 40
		// = 45.
		p.x = (int) ((ref1.x + d1.width) * (1f - weight) + weight * 
		    (ref2.x + d2.width)); 
		
		p.y = (int) ((ref1.y + d1.height) * (1f - weight) + weight * 
		    (ref2.y + d2.height));
		
		super.getConnection().translateToRelative(p);
		
		return p;
	}
	
	@Override
	public void setRelativeDimensions(Dimension dim1, Dimension dim2) {
	    dimension1 = dim1;
	    dimension2 = dim2;
	}
	
	@Override
	public void setWeight(float w) {
		weight = w;
	}
}
