package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;

import java.util.List;

/**
 * <pre>
 * <b>GlueContainerTreeEditPart</b>
 *
 * GlueDiagram 객체의 편집(Tree view)를 위한 GlueTreeEditPart 구현클래스이다.
 *
 * TODO 1. 모델의 자식리스트를 반환하는 getModelChildren() 메소드를 구현한다.
 * </pre>
 *
 */
public class GlueContainerTreeEditPart extends GlueTreeEditPart
{
	/**
	 * GlueDiagram 모델에 대한 Tree EditPart를 생성한다.
	 */
	public GlueContainerTreeEditPart(Object model){
		super(model);		// 모델을 설정한다.
	}

	/**
	 * 상위 클래스의 Edit Policy를 설치한다.
	 */
	protected void createEditPolicies(){
		super.createEditPolicies();
	}

	/**
	 * GlueDiagram 모델의 자식리스트를 반환한다.
	 */
	protected List<GlueSubpart> getModelChildren(){
		// The model must be a GlueDiagram. The tree shows one child node per subpart, in list
		// order.
		return ((GlueDiagram) super.getModel()).getChildren();
	}
}
