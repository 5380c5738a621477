package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueFinalState;
import com.bravatro.glueframework.plugin.activity.model.GlueInitialState;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * <pre>
 * <b>GlueEditPartFactory</b>
 *
 * 디자이너에서 모델클래스와 1:1관계로 대응될 VisualPart를 생성한다.
 * VisualPart를 생성하기 위해 모델클래스로부터 위임을 받아서 VisualPart Factory 역할을 수행한다.
 *
 * TODO 1. 생성할 Edit Part를 결정해야 한다.
 * TODO 2. 결정된 EditPart를 생성하여 return 한다.
 * </pre>
 *
 */
public class GlueEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		EditPart part = null;

		// Checks run in order, and the first type that matches decides the part.
		if(model instanceof GlueWire)
			part = new GlueWireEditPart();
		else if(model instanceof GlueDiagram)
			part = new GlueDiagramEditPart();
		else if(model instanceof GlueInitialState)
			part = new GlueInitialStateEditPart();
		else if(model instanceof GlueFinalState)
			part = new GlueFinalStateEditPart();
		else if(model instanceof GlueActivity)
			part = new GlueActivityEditPart();

		// The part receives its model before GEF activates it, because activation and figure
		// building read getModel().
		part.setModel(model);
		return part;
	}
}
