/*
 * Builds tree edit parts: a GlueDiagram model gets a GlueContainerTreeEditPart and any other model
 * gets a GlueTreeEditPart. The context part is not consulted.
 */
package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/** 
 * 트리뷰의 EditPartFactory class이다.
 * 
 */

public class GlueTreePartFactory implements EditPartFactory {
	
	public EditPart createEditPart(EditPart context, Object modelElement) {
		EditPart part = null;
		
		if(modelElement instanceof GlueDiagram) {
			part = new GlueContainerTreeEditPart(modelElement);
		} else {
			part = new GlueTreeEditPart(modelElement);
		}
	
		return part;
	}

}
