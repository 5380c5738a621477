package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.designer.GlueActivityDesignerPlugin;
import com.bravatro.glueframework.plugin.activity.designer.editpart.tool.GlueActivityDirectEditManager;
import com.bravatro.glueframework.plugin.activity.designer.editpart.tool.GlueActivityOpenEditManager;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueActivityFigure;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueFigureFactory;
import com.bravatro.glueframework.plugin.activity.designer.policy.GlueActivityDirectEditPolicy;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.project.startup.GlueProjectPlugin;
import com.bravatro.glueframework.schema.plugin.config.parser.GlueConfigInfo;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.graphics.Color;

/**
 * <pre>
 * <b>GlueActivityEditPart</b>
 *
 * Activity의 편집(visual)을 위한 GlueEditPart 구현클래스이다.
 *
 * GlueEditPart의 편집요청을 처리하기 위해 GlueActivityDirectEditPolicy를 설치한다.
 *
 * 직접편집 요청이 오면 performRequest()에서 GlueActivityDirectEditManager를 생성하여 직접편집기능을 실행한다.
 *
 *
 * TODO 1. 직접편집 실행을 위해 performRequest() 메소드를 overriding 한다.
 * </pre>
 *
 */
public class GlueActivityEditPart extends GlueEditPart {

	/**
	 * Title Edit을 위한 Accessible Editpart를 생성한다.
	 */
	protected AccessibleEditPart createAccessible() {
		// Accessibility info lets assistive tools read the activity name as the value and a fixed
		// "Label" as the name.
		return new AccessibleGraphicalEditPart()
		{
			public void getValue( AccessibleControlEvent e )
			{
				e.result = getActivity().getName();
			}

			public void getName( AccessibleEvent e )
			{
				e.result = "Label";
			}
		};
	}

	/**
	 * Activity EditPart에서 보여줄 Figure를 생성한다.
	 * class 가 일치하는 Activity 설정의 색상을 배경색으로 사용한다.
	 */
	protected IFigure createFigure() {
		// White is the fallback when no configured activity's class matches this activity's class
		// name.
		Color bgColor = new Color(null, 255, 255, 255);
		
		String className = getActivity().getClassName();

		List<GlueConfigInfo.GlueActivityInfo> activityInfoList = GlueActivityDesignerPlugin.getGlueConfigInfo().getActivityInfoList();
		
		// The first matching entry wins. Matching ignores case, so "a.B" and "A.b" pick the same
		// color.
		for(GlueConfigInfo.GlueActivityInfo activityInfo : activityInfoList) {
			if(activityInfo.getPropertiesMap().get("class").equalsIgnoreCase(className)) {
				// The first three entries are used as red, green and blue, each 0 to 255.
				int[] arrColor = activityInfo.getColor();
				bgColor = new Color(null, arrColor[0], arrColor[1], arrColor[2]);
				break;
			}
		}

		return GlueFigureFactory.createActivityFigure(bgColor);
	}

	/**
	 * GlueActivityDirectEditPolicy를 설치한다.
	 */
	protected void createEditPolicies() {
		super.createEditPolicies();
		super.installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new GlueActivityDirectEditPolicy());
	}

	/**
	 * 직접편집 요청은 직접편집기로 처리하고,
	 * 열기 요청은 환경설정에 따라 Dialog 또는 View로 처리한다.
	 */
	public void performRequest(Request req) {
		// A direct edit request opens the in-place name editor over the activity figure.
		if ( req.getType() == RequestConstants.REQ_DIRECT_EDIT ) {
			GlueActivityDirectEditManager manager = new GlueActivityDirectEditManager(this, getActivityFigure());
			manager.show();

		}else if(req.getType() == RequestConstants.REQ_OPEN) {

			// Any preference value other than "dialog" or "view", including an empty one, makes an
			// open request do nothing.
			String propertyEditor = GlueProjectPlugin.getDefault().getPreferenceStore().getString("GLUE_ACTIVITY_PROPERTY_EDITOR");

			if("dialog".equals(propertyEditor)) {
				new GlueActivityOpenEditManager(this).openDialog();
			}else if("view".equals(propertyEditor)) {
				new GlueActivityOpenEditManager(this).showView();
			}
		}
	}

	/**
	 * GlueActivity 모델이 변경되었을때 호출되어 VisualPart를 변경한다.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Only "activityContents" (ignoring case) is handled here. Every other property falls
		// through to the shared handling of children, wires, size and location.
		if ( event.getPropertyName().equalsIgnoreCase("activityContents"))
			refreshVisuals();
		else
			super.propertyChange(event);
	}

	/**
	 * VisualPart를 변경한다.
	 */
	protected void refreshVisuals() {
		// These must be set before super.refreshVisuals(), which only places the figure. The
		// figure ID has to follow the model ID because GlueEditPartUtil reads it to build
		// connection keys.
		getActivityFigure().setText(getActivity().getName());
		getActivityFigure().setToolTipText(getActivity().getClassName());
		getActivityFigure().setFigureID(getActivity().getID());		
		super.refreshVisuals();

	}

	/**
	 * 모델인 GlueActivity 객체를 반환한다.
	 * @return 모델인 GlueActivity 객체
	 */
	public GlueActivity getActivity() {
		// The model must be a GlueActivity, or this cast throws ClassCastException.
		return (GlueActivity) super.getModel();
	}

	/**
	 * VisualPart 인 GlueActivityFigure를 반환한다.
	 * @return VisualPart 인 GlueActivityFigure 객체
	 */
	public GlueActivityFigure getActivityFigure()
	{
		return (GlueActivityFigure) super.getFigure();
	}
}
