package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.designer.policy.GlueDiagramDirectEditPolicy;
import com.bravatro.glueframework.plugin.activity.designer.policy.GlueXYLayoutEditPolicy;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.AccessibleEditPart;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToGuides;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.editpolicies.SnapFeedbackPolicy;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.gef.tools.DeselectAllTracker;
import org.eclipse.gef.tools.MarqueeDragTracker;
import org.eclipse.swt.accessibility.AccessibleEvent;

/**
 * <pre>
 * <b>GlueDiagramEditPart</b>
 *
 * GlueDiagram 객체의 편집(visual)을 위한 GlueEditPart 구현클래스이다.
 * <ul>
 * <li/>GlueDiagram의 편집요청을 처리하기 위해 GlueDiagramDirectEditPolicy 와 GlueXYLayoutEditPolicy 를 설치한다.
 * <li/>해당figure를 XYLayout 관리자로 설정한다.
 * <li/>연결선은 GluePointConnectionRouter 에서 관리된다.
 * <li/>디자인상태 Properties값 중 연결선의 중심정보 상태를 VisualPart에 반영하기 위해
 * 두개의 연결선 중심점정보를 refreshVisuals()에서
 * initializeConnectionRouter()를 사용하여 Router에 전달된다.
 * <li/>모델의 자식리스트를 반환하는 getModelChildren()를 편집partpart에서 사용한다.
 * </ul>
 *
 * TODO 1. XYLayoutEditPolicy를 설치한다.
 * TODO 2. 디자인과 관련된 layer에 대한 Figure 설정한다.
 * TODO 3. 디자인에서 Wire선이 중복될 때 사용할 라우터를 생상하고 Figure에 연결선관리자를 등록한다.
 * TODO 4. 디자인상태를 반영하기 위해 VisualPart를 갱신한다.
 * </pre>
 *
 * @see GraphicalEditPart
 * @see GlueEditPart
 */
public class GlueDiagramEditPart extends GlueEditPart implements LayerConstants
{

	// Figure 배치를 위한 레이아웃
	private final FreeformLayout layout = new FreeformLayout();

	/**
	 * Diagram Accessible Name의 라벨문자열을 설정한다.
	 */
	protected AccessibleEditPart createAccessible() {
		// Only a name is supplied. The diagram exposes no accessible value.
		return new AccessibleGraphicalEditPart() {
			public void getName(AccessibleEvent e) {
				e.result = "Label";
			}
		};
	}

	/**
	 * Diagram 디자인 수정을 위해 XYLayoutEditPolicy를 설치한다.
	 */
	protected void createEditPolicies() {
		super.createEditPolicies();
		super.installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new GlueDiagramDirectEditPolicy());
		// Installing null removes a role. This drops the connection policy GlueEditPart installed,
		// so wires cannot start or end on the diagram itself.
		super.installEditPolicy(EditPolicy.NODE_ROLE, null);
		super.installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, null);	// Connection Role Editing을 하지 않는다.
		super.installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, null);
		// This replaces the inherited component policy with the root one, so the diagram cannot be
		// deleted like an ordinary node.
		super.installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());

		// getContentPane() builds the figure first. Its FreeformLayout is an XYLayout, so the cast
		// holds.
		super.installEditPolicy(EditPolicy.LAYOUT_ROLE, new GlueXYLayoutEditPolicy((XYLayout) getContentPane().getLayoutManager()));
		super.installEditPolicy("Snap Feedback", new SnapFeedbackPolicy());
	}

	/**
	 * Diagram Figure를 생성한다.
	 */
	protected IFigure createFigure() {
		// A FreeformLayer grows to fit its children. This means nodes can be placed at any
		// coordinate, and the 5-pixel margin keeps them off the edge.
		Figure f = new FreeformLayer();
		f.setLayoutManager(layout);
		f.setBorder(new MarginBorder(5));

		return f;
	}

	public Object getAdapter(Class key) {
		try {
			// Grid spacing is reset to 10x10 on every adapter lookup. If the viewer is not
			// reachable yet, no adapter is returned.
			getViewer().setProperty(SnapToGrid.PROPERTY_GRID_SPACING, new Dimension(10, 10));
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		if (key == SnapToHelper.class) {
			// Helpers are collected in a fixed order: guides, then geometry, then grid. Guides are
			// used only while rulers are visible.
			List<SnapToHelper> snapStrategies = new ArrayList<SnapToHelper>();
			Boolean val = (Boolean) getViewer().getProperty(RulerProvider.PROPERTY_RULER_VISIBILITY); // Ruler VISIBILITY
			
			if (val != null && val.booleanValue())				
				snapStrategies.add(new SnapToGuides(this));	//guidline	
			
			val = (Boolean) getViewer().getProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED);
			if (val != null && val.booleanValue())
				snapStrategies.add(new SnapToGeometry(this));		//part
			
			val = (Boolean) getViewer().getProperty(SnapToGrid.PROPERTY_GRID_ENABLED);
			if (val != null && val.booleanValue())
				snapStrategies.add(new SnapToGrid(this));		//grid

			// No helper means no snapping. A single helper is returned as is, and two or more are
			// combined in the order above.
			if (snapStrategies.size() == 0)
				return null;

			if (snapStrategies.size() == 1)
				return snapStrategies.get(0);

			SnapToHelper ss[] = new SnapToHelper[snapStrategies.size()];
			return new CompoundSnapToHelper(snapStrategies.toArray(ss));
		}
		return super.getAdapter(key);
	}

	public DragTracker getDragTracker(Request request) {
		DragTracker tracker = null;
		// 오른쪽 버튼이면 선택을 해제하고, 그 외에는 영역 선택을 한다.
		if (request instanceof SelectionRequest && ((SelectionRequest) request).getLastButtonPressed() == 3) {
			tracker = new DeselectAllTracker(this);
		} else {
			tracker = new MarqueeDragTracker();
		}
		return tracker;
	}

	protected List<GlueSubpart> getModelChildren() {
		return getGlueDiagram().getChildren(); 
	}

	/**
	 * The diagram is never a wire endpoint, so it has no anchors.
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart editPart) {
		return null;
	}


	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart editPart) {
		return null;
	}

	/**
	 * This does not call super, because the diagram has no parent layout to place itself in.
	 */
	protected void refreshVisuals() {
		ConnectionLayer connectionLayer = (ConnectionLayer) super.getLayer(CONNECTION_LAYER);

		getFigure().setLayoutManager(layout);

		// A new router replaces the old one on each refresh. It is seeded with the saved wire
		// midpoints so they are restored.
		GluePointConnectionRouter router = new GluePointConnectionRouter();
		initializeConnectionRouter(router);
		connectionLayer.setConnectionRouter(router);

	}

	/**
	 * 모델인 GlueDiagram 객체를 반환한다.
	 * @return GlueDiagram 모델
	 */
	public GlueDiagram getGlueDiagram() {
		return (GlueDiagram)super.getModel();
	}

	/**
	 * GlueActivity Output to Input 연결선의 중심점을 GluePointConnectionRouter에 설정한다.
	 * 1. GluePointConnectionRouter.putInitPoint() 를 호출하여 return 될 point value를 설정한다.
	 * 	1.1 GlueActivity Output to Input에 대한 Figure 결합 ID를 설정한다. key(Figure ID 결합 )
	 *
	 */
	private void initializeConnectionRouter(GluePointConnectionRouter router) {
		String key;
		Point first;
		Point last;
		
		// Key example: "Activity[3]->FinalState[7](Wire[2])". It must match the key
		// GlueEditPartUtil builds from the connection figure.
		for ( GlueWire wire : getGlueDiagram().getWires() ){	// source & target 연결 정보		
			key = GlueEditPartUtil.getFigureUnionIDForConnection(wire);

			Point firstPoint = wire.getFirstRelativePoint();
			Point lastPoint = wire.getLastRelativePoint();

			// Wires missing either saved point are skipped, and the router then lays them out
			// itself.
			if(firstPoint != null && lastPoint != null) { 
				// Copies keep the router from changing the model's points.
				first = firstPoint.getCopy();
				last = lastPoint.getCopy();

				router.putInitPoint(key, new Point[] { first,last});		
			}
		}
	}
}
