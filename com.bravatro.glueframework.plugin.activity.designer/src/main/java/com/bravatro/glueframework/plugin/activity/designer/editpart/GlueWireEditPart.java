/*
 * Edit part for a GlueWire connection. It listens to the wire model and to its figure's router
 * property. On a router, bendpoint or guard-condition change it rebuilds the figure's routing
 * constraint from the model's bendpoints and copies the relative endpoints returned by
 * GlueEditPartUtil back into the model. It then gives the wire an ID if it lacks one and
 * re-attaches its label. Opening a wire whose source is not an initial state shows a
 * GlueWireEditManager.
 */
package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.designer.editpart.tool.GlueWireEditManager;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueFigureFactory;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueLineConnection;
import com.bravatro.glueframework.plugin.activity.designer.policy.GlueWireBendpointEditPolicy;
import com.bravatro.glueframework.plugin.activity.designer.policy.GlueWireDirectEditPolicy;
import com.bravatro.glueframework.plugin.activity.designer.policy.GlueWireEditPolicy;
import com.bravatro.glueframework.plugin.activity.designer.policy.GlueWireEndpointEditPolicy;
import com.bravatro.glueframework.plugin.activity.model.GlueInitialState;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;
import com.bravatro.glueframework.plugin.activity.model.GlueWireBendpoint;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ManhattanConnectionRouter;
import org.eclipse.draw2d.MidpointLocator;
import org.eclipse.draw2d.RelativeBendpoint;
import org.eclipse.draw2d.ShortestPathConnectionRouter;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.swt.accessibility.AccessibleEvent;

/** 
 * Wire Model을 위한 Editpart class 이다.
 * 
 */

public class GlueWireEditPart extends AbstractConnectionEditPart implements
		PropertyChangeListener {
	
	private AccessibleEditPart accessibleEditPart;

	/**
	 * propChangeListener를 부착한다.
	 */
	public void activate() {
		super.activate();
		getWire().addPropertyChangeListener(this);
	}

	public void activateFigure() {
		super.activateFigure();
		// Only router changes are taken from the figure; model events arrive through the listener
		// added in activate.
		getFigure().addPropertyChangeListener(Connection.PROPERTY_CONNECTION_ROUTER, this);
	}
	
	/**
	 * EditPolicy를 부착한다.
	 */
	/*Wire에 대한 Edit Policy 설정 */
	protected void createEditPolicies() {
		super.installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
				new GlueWireEndpointEditPolicy());
		
		super.installEditPolicy(EditPolicy.CONNECTION_BENDPOINTS_ROLE,
				new GlueWireBendpointEditPolicy());
		
		super.installEditPolicy(EditPolicy.CONNECTION_ROLE, new GlueWireEditPolicy());
		
			super.installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
					new GlueWireDirectEditPolicy());
	}
	
	public void performRequest(Request request) {
		
		// REQ_OPEN is the open request; wires leaving an initial state are not edited this way,
		// and other request types are ignored.
		if(!isInitialState() && request.getType() == RequestConstants.REQ_OPEN)
			new GlueWireEditManager(this).show();
	}

	
	protected IFigure createFigure() {
		// Without a wire model no figure is created.
		if (getWire() == null)
			return null;

		return GlueFigureFactory.createNewBendableWire(getWire());
	}
	
	/**
	 * propChangeListener를 해제한다.
	 */
	public void deactivate() {
		getWire().removePropertyChangeListener(this);
		super.deactivate();
	}

	
	public void deactivateFigure() {
		getFigure().removePropertyChangeListener(Connection.PROPERTY_CONNECTION_ROUTER, this);
		
		super.deactivateFigure();
	}
	
	public AccessibleEditPart getAccessibleEditPart() {
		if (accessibleEditPart == null)
			accessibleEditPart = new AccessibleGraphicalEditPart() {
				public void getName(AccessibleEvent e) {
					// Accessibility tools get the fixed name Wire. The object is created on first
					// request and cached.
					e.result = "Wire";
				}
			};
		
		return accessibleEditPart;
	}
	
	/**
	 * 부착된 PropChangeListner를 Call하여 내부적으로 refresh시켜준다.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getPropertyName();
		
		// Only these three properties trigger a refresh; other model changes are ignored here.
		if (Connection.PROPERTY_CONNECTION_ROUTER.equals(property)
				|| "bendpoint".equals(property)
				|| "wireGuardCondition".equals(property)) {
			refreshVisuals();
		}
	}
	
	/**
	 * ProtChanged후 Edit Part 자신을 Visual하게 refresh시켜준다.
	 */
	protected void refreshVisuals() {

		ConnectionRouter router = getConnectionFigure().getConnectionRouter();
		
		// Manhattan and shortest-path routers compute their own paths, so the constraint,
		// endpoint, ID and label steps are all skipped for them.
		if(router instanceof ManhattanConnectionRouter || router instanceof ShortestPathConnectionRouter) {
			return;
		}
		
		List<?> bendpointList = getWire().getBendpoints();
		
		List<RelativeBendpoint> figureConstraint = new ArrayList<RelativeBendpoint>();
		for (int i = 0; i < bendpointList.size(); i++) {
			GlueWireBendpoint wbp = (GlueWireBendpoint) bendpointList.get(i);
			RelativeBendpoint rbp = new GlueRelativeBendpoint(getConnectionFigure());
			rbp.setRelativeDimensions(wbp.getFirstRelativeDimension(),
					wbp.getSecondRelativeDimension());
			// The weights spread the bendpoints evenly between the two ends: with three bendpoints
			// they are 1/4, 2/4 and 3/4.
			rbp.setWeight((i + 1) / ((float) bendpointList.size() + 1));
			figureConstraint.add(rbp);
		}
		// The connection passes this list to its router, which uses it as the bendpoint list when
		// routing.
		getConnectionFigure().setRoutingConstraint(figureConstraint);

		GlueLineConnection connection = getWireFigure();
		// Only a two-element result is used, and a null element leaves the model's matching point
		// as it was.
		Point[] recentRelPoint = GlueEditPartUtil.getRecentRelativePoint(connection);
		
		if (recentRelPoint != null && recentRelPoint.length == 2) {
			if (recentRelPoint[0] != null) {
				getWire().setFirstRelativePoint(recentRelPoint[0]);
			}
			
			if (recentRelPoint[1] != null) {
				getWire().setLastRelativePoint(recentRelPoint[1]);
			}
		}
	
		// 연결선 ID 넣기
		if(getWire().getID() == null) {	//Model에 ID가 없을시
			// The ID is assigned once, then copied to the figure on every refresh.
			getWire().setNewID();		//Model에 ID 설정
		}
		connection.setWireID(getWire().getID());
		
		// With n bendpoints the label goes to segment n / 2 (integer division). Zero bendpoints
		// use the only segment, and two or three bendpoints use the segment from the first to the
		// second bendpoint.
		replaceWireLabel(connection, bendpointList.size()/2);
	}

	public GlueWire getWire() {
		return (GlueWire) getModel();
	}
	
	
	/**
	 * 연결선 figure의 첫 번째 Label을 리턴한다. 없으면 null.
	 */
	public Label getWireConnectionLabel() {
		List<?> figureList = getWireFigure().getChildren();
		Label label = null;
		for(Iterator<?> it = figureList.iterator(); it.hasNext();) {
			Object figure = it.next();
			if(figure instanceof Label) {
				label =(Label)figure;
				break;
			}
		}
		
		return label;
	}
	
	
	/**
	 * 커넥션 선의 source가 InitialState 인지 여부 판별
	 * @return
	 */
	private boolean isInitialState() {
		if(getWire().getSource() instanceof  GlueInitialState) {
			return true;
		}
		return false;
		
	}
	
	private GlueLineConnection getWireFigure() {
		return (GlueLineConnection)getFigure();
	}
	
	
	/**
	 * 지정된 커넥션에 label을 부착시킨다.
	 * WIRE터 라벨을 변경할때, 같은 GlueLineConnection 이라도 새로운 GlueLineConnection를
	 * 생성하기 때문에 라벨이 사라진다.. 따라서, 그 Connection 위에 라벨이 쓰여지도록
	 * 라벨을 변경시 항으 Connection에 라벨을 부착한다.
	 * @param connection
	 */
	private void replaceWireLabel(GlueLineConnection connection, int bpIndex) {
		// Each Label child of the wire figure is added to the connection again with a
		// MidpointLocator on segment bpIndex.
		for (Object figure : getWireFigure().getChildren()) {
			if(figure instanceof Label) {
				connection.add(((Label)figure), new MidpointLocator(connection, bpIndex));
			}
		}
	}

}
