package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.designer.figure.GlueFinalStateFigure;
import com.bravatro.glueframework.plugin.activity.model.GlueFinalState;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.swt.accessibility.AccessibleControlEvent;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * <pre>
 * <b>GlueFinalStateEditPart</b>
 *
 * GlueFinalState 객체의 편집(visual)을 위한 GlueEditPart 구현클래스이다.
 *
 * GlueFinalState Accessible Name의 라벨문자열을 설정한다.
 *
 * TODO 1. 편집(visual)작업을 위한 FinalState에 대한 figure를 생성하는 createFigure()를 구현해야 한다.
 * TODO 2. refreshVisuals() 메소드를 overriding 한다.
 * </pre>
 *
 */
public class GlueFinalStateEditPart extends GlueEditPart{

	/**
	 * FinalState Accessible EditPart를 생성한다.
	 */
	protected AccessibleEditPart createAccessible(){
		return new AccessibleGraphicalEditPart(){
			// The final state's contents are reported as its accessible value, with a fixed
			// "Label" as its name.
			public void getValue(AccessibleControlEvent e){
				e.result = getFinalState().getFinalStateContents();
			}

			public void getName(AccessibleEvent e){
				e.result = "Label";
			}
		};
	}

	/**
	 * FinalState EditPart에서 보여줄 FinalState Figure를 생성한다.
	 */
	protected IFigure createFigure() {
		// The figure ID stays unset until refreshVisuals() copies it from the model.
		return new GlueFinalStateFigure();
	}

	/**
	 * FinalState VisualPart를 변경한다. 상속받은 메소드이다
	 */
	protected void refreshVisuals(){
		// The ID is copied before super.refreshVisuals() places the figure, so connection keys
		// built from this figure match the model.
		getFinalStateFigure().setFigureID(getFinalState().getID());
		super.refreshVisuals();
	}

	private GlueFinalStateFigure getFinalStateFigure() {
		// The figure is always the one createFigure() returned, so the cast holds.
		return (GlueFinalStateFigure) getFigure();
	}

	/**
	 * 모델인 GlueFinalState 객체를 반환한다.
	 * @return 모델인 GlueFinalState 객체
	 */
	private GlueFinalState getFinalState() {
		return (GlueFinalState) getModel();
	}
}
