/*
 * Lays out subparts on a diagram using absolute rectangles. getCreateCommand adds a new subpart to
 * the host diagram at the rectangle computed from the request, first loading default properties
 * for new activities from preferences. createChangeConstraintCommand records the new rectangle of
 * a moved or resized subpart. The host's model must be a GlueDiagram.
 */
package com.bravatro.glueframework.plugin.activity.designer.policy;

import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueChangeConstraintCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueCreateCommand;
import com.bravatro.glueframework.plugin.activity.designer.preferences.GlueActivityPreferencePage;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;

import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/** 
 * @Class Name : GlueXYLayoutEditPolicy 
 * @Description : XYLayoutEditPolicy　
 */


public class GlueXYLayoutEditPolicy extends XYLayoutEditPolicy {
    
	
	/**
	 * Constructor<BR>
	 */
    public GlueXYLayoutEditPolicy(XYLayout layout) {
        // Hands the XYLayout to the superclass, which uses it when computing constraints from
        // requests.
        super.setXyLayout(layout);
    }

    protected Command getCreateCommand(CreateRequest request) {
        GlueCreateCommand cmd = new GlueCreateCommand();
        // The new object must be a GlueSubpart or the cast throws.
        GlueSubpart child = (GlueSubpart)request.getNewObject();

        //Paste時には、Activityのプロパティを初期化しない。
        if(request.getNewObjectType() != "Copy_Paste"){
        	// Only activities get a property map, looked up in the preference map by activity
        	// type; other subparts are added unchanged.
        	if( child instanceof GlueActivity){
        		GlueActivity activity = (GlueActivity)child;
        		activity.setPropertyMap( 
        				GlueActivityPreferencePage.getActivityPreferenceMap().get(activity.getType())
        		);
        	
        	}
        }
        
        cmd.setParent(getGlueDiagram());
        cmd.setChild(child);
        // getConstraintFor turns the request's location and size into a Rectangle in the layout's
        // coordinates.
        cmd.setLocation((Rectangle)super.getConstraintFor(request));

        return cmd;
    }

    protected Command createChangeConstraintCommand(ChangeBoundsRequest request, EditPart child, Object constraint) {
    	GlueChangeConstraintCommand cmd = new GlueChangeConstraintCommand();
        cmd.setSubpart((GlueSubpart)child.getModel());
        // The constraint is the subpart's new bounds and must be a Rectangle.
        cmd.setLocation((Rectangle)constraint);

        return cmd;
    }

    /**
     * GEF 3.2 declares this form abstract; the request is not needed.
     */
    protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
        // Delegates to the three-argument form, which reads only the child and the constraint.
        return createChangeConstraintCommand(null, child, constraint);
    }

    private GlueDiagram getGlueDiagram() {
        return (GlueDiagram)super.getHost().getModel();
    }
}
