package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.designer.figure.GlueFigure;
import com.bravatro.glueframework.plugin.activity.designer.policy.GlueComponentEditPolicy;
import com.bravatro.glueframework.plugin.activity.designer.policy.GlueNodeEditPolicy;
import com.bravatro.glueframework.plugin.activity.model.GlueObject;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.DropRequest;

/**
 * <pre>
 * <b>GlueEditPart</b>
 *
 * GlueDiagram 다음 계층에 있는 GlueActivity, GlueInitialState, GlueFinalState 이 상속받는 superclass 이다.
 * GlueEditPart 의 공통적인 특징은 connection 연결이다.
 *
 * <ul>
 *	<li>편집 요청을 EditPolicy.COMPONENT_ROLE 과 EditPolicy.GRAPHICAL_NODE_ROLE에서 처리.
 *	<li>연결선 접속관리자에 대한 getSourceConnectionAnchor(ConnectionEditPart connEditPart) 구현. 연결선의 접속점 관리를 GlueFigure에 위임.
 *	<li>연결선 접속관리자에 대한 getTargetConnectionAnchor(ConnectionEditPart connEditPart) 구현. 연결선의 접속점 관리를 GlueFigure에 위임.
 *  </ul>
 *
 * <b>History:</b>
 * TODO 1. GlueEditPart에서 GlueSubpart이 소유한 연결선이 있다. (input & output)
 * TODO 2. 연결선에 대한 접속점 관리자를 getSourceConnectionAnchor() 에 구현한다.
 * TODO 3. 연결선에 대한 접속점 관리자를 getTargetConnectionAnchor() 에 구현한다.
 * TODO 4. 모델에 변화(PropertyChangeEvent)에 따른 편집(visual)작업을 propertyChange() 메소드로 구현한다.
 * TODO 5. 편집(visual)작업을 반영하기 위해 refreshVisuals() 메소드를 구현한다.
 * </pre>
 *
 * @see NodeEditPart
 * @see PropertyChangeListener
 */
public abstract class GlueEditPart extends AbstractGraphicalEditPart implements NodeEditPart, PropertyChangeListener
{
	/**
	 * 편집 관리를 위해 부모-자식 관계에서 EditPart를 모델에 설정한다.
	 * Subpart에 대한 모델을 리스너에 등록한다.
	 */
	public void activate(){
		// This guard stops the part from registering as a listener twice when activate() is called
		// again.
		if (isActive()) {
			return;
		}
		// The part is activated before it listens, so no model event reaches it half set up.
		super.activate();
		getGlueSubpart().addPropertyChangeListener(this);
	}

	protected void createEditPolicies(){
		// 연결관리를 위한 NodeEditPolicy를 설치
		super.installEditPolicy(EditPolicy.COMPONENT_ROLE, new GlueComponentEditPolicy());
		super.installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new GlueNodeEditPolicy());
	}

	/**
	 * 편집 관리를 위해 부모-자식 관계에서 EditPart를 분리시키고,
	 * Subpart에 대한 모델을 리스너에서 제거한다.
	 *
	 */
	public void deactivate(){
		if (!isActive()) {
			return;
		}
		// Deactivation runs first and the listener is removed after, so each
		// activate()/deactivate() pair adds and removes exactly one listener.
		super.deactivate();	
		getGlueSubpart().removePropertyChangeListener(this);
	}

	/**
	 * Figure에 대해 지원되는 접근성을 위한 AccessibleEditPart를 반환한다.
	 * @return Figure에 대해 지원되는 접근성을 위한 AccessibleEditPart
	 */
	protected AccessibleEditPart getAccessibleEditPart() {
		// Created on first use and then reused, so each part has one accessible object.
		if (accessibleEditPart == null)
			accessibleEditPart = createAccessible();
		return accessibleEditPart;
	}

	/**
	 * GlueSubpart의 소스연결선 리스트를 반환한다.
	 * @return GlueSubpart의 소스 연결선 리스트
	 */
	protected List<GlueWire> getModelSourceConnections(){
		// Outgoing wires ("outputs") become source connections, and incoming wires ("inputs")
		// become target connections.
		return getGlueSubpart().getSourceConnections();
	}

	/**
	 * GlueSubpart의 타겟연결선 리스트를 반환한다.
	 * @return GlueSubpart의 타겟 연결선 리스트
	 */
	protected List<GlueWire> getModelTargetConnections(){
		return getGlueSubpart().getTargetConnections();
	}

	/**
	 * 연결선의 시작노드에 대한 접속관리자를 반환한다.
	 *
	 * @see NodeEditPart
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connEditPart){
		return getGlueFigure().getSourceConnectionAnchor();

	}

	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		// The request must be a DropRequest. Its location is copied so the anchor lookup cannot
		// move the request's point.
		Point pt = new Point(((DropRequest)request).getLocation());
		return getGlueFigure().getSourceConnectionAnchorAt(pt);
	}

	/**
	 * 연결선의 도착노드에 대한 접속관리자를 반환한다.
	 *
	 * @see NodeEditPart
	 */
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connEditPart){
		return getGlueFigure().getTargetConnectionAnchor();
	}

	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		Point point = new Point(((DropRequest)request).getLocation());
		return getGlueFigure().getTargetConnectionAnchorAt(point);
	}

	/**
	 * GlueSubpart 모델이 변경되었을 때 호출되어 VisualPart를 변경한다.
	 */
	public void propertyChange(PropertyChangeEvent evt){
		String prop = evt.getPropertyName();
		// Names are case-sensitive here, and unknown property names are ignored.
		if (prop.equals(GlueObject.CHILDREN)) {
			super.refreshChildren();
		}else if (prop.equals(GlueObject.INPUTS)) {
			super.refreshTargetConnections();
		}else if (prop.equals(GlueObject.OUTPUTS)) {
			super.refreshSourceConnections();
		}else if (prop.equals(GlueSubpart.ID_SIZE) || prop.equals(GlueSubpart.ID_LOCATION)) {
			refreshVisuals();
		}
	}

	/**
	 * VisualPart를 변경한다. GlueActivityEditPart, GlueInitialStateEditPart, GlueFinalStateEditPart 에서 사용된다.
	 */
	protected void refreshVisuals(){
		// Bounds come from the model's location and size. Example: location (40,20) with size
		// 100x50 gives x 40..140, y 20..70.
		Dimension size = getGlueSubpart().getSize();
		Rectangle rect = new Rectangle(getGlueSubpart().getLocation(), size);

		( (GraphicalEditPart) getParent()).setLayoutConstraint(this, super.getFigure(), rect); 
	}

	/**
	 * Figure에 대해 지원되는 접근성을 위한 AccessibleEditPart를 생성하는 추상메소드이다.
	 * @return Figure에 대해 지원되는 접근성을 위한 AccessibleEditPart
	 */
	protected abstract AccessibleEditPart createAccessible();

	/**
	 * GlueEditPart에 대한 GlueFigure를 반환한다.
	 * @return GlueFigure
	 */
	private GlueFigure getGlueFigure(){
		// Every subclass figure must be a GlueFigure for anchor lookups to work.
		return (GlueFigure) super.getFigure();
	}

	/**
	 * 모델인 GlueSubpart 객체를 반환한다.
	 * @return GlueSubpart 모델
	 */
	private GlueSubpart getGlueSubpart(){
		return (GlueSubpart) super.getModel();
	}

	/**
	 * GlueSubpart VisualPart에 대한 AccessibleEditPart 객체
	 */
	private AccessibleEditPart accessibleEditPart;
}
