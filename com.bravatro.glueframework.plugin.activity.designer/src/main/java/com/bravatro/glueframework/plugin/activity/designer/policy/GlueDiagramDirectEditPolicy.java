/*
 * Maps diagram-level actions onto commands by reading a CommandType key from the direct-edit
 * request's extended data. Each of the three recognised action constants yields a command built on
 * the host's diagram. The figure is not edited in place, and showCurrentEditValue does nothing.
 */
package com.bravatro.glueframework.plugin.activity.designer.policy;

import com.bravatro.glueframework.plugin.activity.designer.editor.GlueDiagramCommandAction;
import com.bravatro.glueframework.plugin.activity.designer.editpart.GlueDiagramEditPart;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueGenerateDocumentCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueGenerateServiceCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueTransactionCommand;

import java.util.Map;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/** 
 * @Class Name : com.bravatro.glueframework.plugin.activity.designer.policy.GlueDiagramDirectEditPolicy
 * @Description : Glue DiagramDirectEdit Policy
 */


public class GlueDiagramDirectEditPolicy extends DirectEditPolicy{

	protected Command getDirectEditCommand(DirectEditRequest request) {
			GlueDiagramEditPart diagramPart = (GlueDiagramEditPart) super.getHost();
			
			Map extData = request.getExtendedData();
			// The value under CommandType is cast to String, so any other stored type throws
			// ClassCastException.
			String commandType = (String) extData.get("CommandType");
			//Transaction設定の場合
			if(GlueDiagramCommandAction.TRANSACTION_SETTING.equals(commandType)){
				return new GlueTransactionCommand(diagramPart.getGlueDiagram());
			}else if(GlueDiagramCommandAction.GENERATE_SERVICE.equals(commandType)){
				return new GlueGenerateServiceCommand(diagramPart.getGlueDiagram());
			}else if(GlueDiagramCommandAction.GENERATE_DOCUMENT.equals(commandType)){
				return new GlueGenerateDocumentCommand(diagramPart.getGlueDiagram());
			}
			// A missing or unrecognised type returns null, so the request produces no command.
			return null;
		}
		
	/**
	 * Overridden with an empty body, so no figure feedback is shown while these requests are
	 * processed.
	 */
	@Override
	protected void showCurrentEditValue(DirectEditRequest request) {
		
	}

}
