package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.designer.figure.GlueInitialStateFigure;
import com.bravatro.glueframework.plugin.activity.model.GlueInitialState;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * <pre>
 * <b>GlueInitialStateEditPart</b>
 *
 * GlueInitialState 객체의 편집(visual)을 위한 GlueEditPart 구현클래스이다.
 *
 * TODO 1. 편집(visual)작업을 위한 InitialState에 대한 figure를 생성하는 createFigure()를 구현해야 한다.
 * TODO 2. GlueInitialState Accessible Name의 라벨문자열을 설정하는 createAccessible() 메소드를 overriding 한다.
 * TODO 3. VisualPart를 변경하는 refreshVisuals() 메소드를 overriding 한다.
 * </pre>
 *
 */
public class GlueInitialStateEditPart extends GlueEditPart {

	/**
	 * InitialState Accessible EditPart를 생성한다.
	 */
	protected AccessibleEditPart createAccessible() {
		return new AccessibleGraphicalEditPart() {
			public void getValue(AccessibleControlEvent e) {
				// The initial state's contents are reported as its accessible value, with a fixed
				// "Label" as its name.
				e.result = getInitialState().getInitialStateContents();
			}

			public void getName(AccessibleEvent e) {
				e.result = "Label";
			}

		};
	}

	/**
	 * InitialState EditPart에서 보여줄 InitialState Figure를 생성한다.
	 */
	protected IFigure createFigure() {
		// The figure ID stays unset until refreshVisuals() copies it from the model.
		return new GlueInitialStateFigure();
	}

	/**
	 * InitialState VisualPart를 변경한다. 상속받은 메소드이다
	 */
	protected void refreshVisuals() {
		// The ID is copied before super.refreshVisuals() positions the figure, so connection keys
		// built from this figure match the model.
		getInitialStateFigure().setFigureID(getInitialState().getID());
		super.refreshVisuals();
	}

	private GlueInitialStateFigure getInitialStateFigure() {
		// The figure is always the one createFigure() returned, so the cast holds.
		return (GlueInitialStateFigure) getFigure();
	}

	/**
	 * 모델인 GlueInitialState 객체를 반환한다.
	 * @return 모델인 GlueInitialState 객체
	 */
	private GlueInitialState getInitialState() {
		return (GlueInitialState) getModel();
	}
}
