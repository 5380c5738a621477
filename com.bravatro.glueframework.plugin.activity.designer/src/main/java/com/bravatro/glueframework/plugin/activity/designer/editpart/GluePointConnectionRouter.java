/*
 * Routes a wire as a polyline: a start point on the source anchor, then the locations of the
 * bendpoints in its routing constraint, then an end point on the target anchor. A connection that
 * has a constraint entry first gets its anchors' drop points set from points registered through
 * putInitPoint under the wire's union ID. It then gets them set again from the endpoints this
 * router stored on its previous pass, and these replace the first ones. A non-empty bendpoint list
 * clears the drop points again. After routing, the endpoints are written back to the connection,
 * to lastPointMap and to the recent source and target fields, which callers read through the
 * getters.
 */
package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.designer.figure.GlueActivityFigure;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueConnectionAnchor;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueFinalStateFigure;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueInitialStateFigure;
import com.bravatro.glueframework.plugin.activity.designer.figure.GlueLineConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.AbstractRouter;
import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Rectangle;

/** 
 * PointConnectionRouter 클래스
 *
 */
public class GluePointConnectionRouter extends AbstractRouter {
	
    /**
     * Scratch point shared by every router instance and reused for both endpoints.
     * PointList.addPoint copies its coordinates, so changing this point after an add does not
     * alter points already in the list.
     */
    private static final PrecisionPoint PRECISION_POINT = new PrecisionPoint();
    
    // key:Connection Instance, value:Constraint
    private final Map<Connection, Object> constraintMap;
    
    // key:wireID, value:point array(start, end)
    private final Map<String, Point[]> initPointMap;
    /**
     * Endpoints in the connection's relative coordinates, recorded at the end of the last route
     * call for each connection that had a constraint entry. The next route call turns them into
     * anchor drop points.
     */
    private final Map<Connection, Point[]> lastPointMap;
    
    /**
     * Endpoints most recently recorded by setRelativePointAtConnection for whichever connection
     * was routed last. They stay null until an end with an owning figure has been routed.
     */
    private Point recentSourcePoint;
    private Point recentTargetPoint;
    
    public GluePointConnectionRouter() {
    	constraintMap = new HashMap<Connection, Object>();
    	initPointMap = new HashMap<String, Point[]>();
    	lastPointMap = new HashMap<Connection, Point[]>();
    	recentSourcePoint = null;
    	recentTargetPoint = null;
    }
    
    /**
     * Expects the array as start, then end. A null array is accepted and makes route fall back to
     * the connection's own stored relative points. route uses these points only while the
     * connection also has a constraint entry.
     */
    public void putInitPoint(String key, Point[] pointArr) {
    	initPointMap.put(key, pointArr);
    }
    
    public Point getRecentSourcePoint() {
    	return recentSourcePoint;
    }
    
    public Point getRecentTargetPoint() {
    	return recentTargetPoint;
    }
    
    /**
     * 해당 Connection(Wire)에 지정된 Constraint를 리턴한다.
     */
    public Object getConstraint(Connection connection) {
        // Returns null when no constraint was set, and route treats that as an empty bendpoint
        // list.
        return constraintMap.get(connection);
    }
    
    /**
     * 지정된 Connection(Wire)에 Constraint를 지정한다.
     */
    public void setConstraint(Connection connection, Object constraint) {
    	// route casts the constraint to a list of Bendpoint objects. Any entry here, even a null
    	// one, also turns on drop-point seeding and endpoint recording in route.
    	constraintMap.put(connection, constraint);
    }
    
    /**
     * 해당 Wire의 Constraint를 삭제한다.
     */
    @Override
    public void remove(Connection connection) {
    	// After removal, route no longer seeds drop points or records endpoints for this
    	// connection.
    	constraintMap.remove(connection);
    }
                    
    /**
     * 연결선(wire/arror) 그리는 메인 메소드
     */
	@Override
	public void route(Connection conn) {
		// Every connection routed here must be a GlueLineConnection, or the cast throws
		// ClassCastException.
		GlueLineConnection connection = (GlueLineConnection)conn;
		
		// 소스와 타겟을 나타내는 Anchor 참조
		ConnectionAnchor sourceAnchor = connection.getSourceAnchor();
		ConnectionAnchor targetAnchor = connection.getTargetAnchor();
		
		// 연결선의 PointList
		PointList points = connection.getPoints();
		
		//기존에 있었던 모든 point 삭제
		points.removeAllPoints();
		
		// Endpoints saved on the connection by an earlier route call, in relative coordinates.
		// They serve as fallbacks when no stored array exists.
		Point firstPoint = connection.getFirstRelativePoint();
		Point lastPoint = connection.getLastRelativePoint();
		String unionID = GlueEditPartUtil.getFigureUnionIDForConnection(connection);
		
		// First pass: when the wire has registered initial points, they become drop points, but
		// only for anchors attached to an owning figure.
		if (constraintMap.containsKey(connection) && initPointMap.containsKey(unionID)) {
			Point[] oldConnPoints = initPointMap.get(unionID);
			if (oldConnPoints == null) {
				oldConnPoints = new Point[]{firstPoint, lastPoint};
			}
			
			// Both points are converted in place to absolute coordinates before their values are
			// copied into new drop points.
			connection.translateToAbsolute(oldConnPoints[0]);
			connection.translateToAbsolute(oldConnPoints[1]);
			
			if (sourceAnchor instanceof GlueConnectionAnchor && sourceAnchor.getOwner() != null) {
				((GlueConnectionAnchor)sourceAnchor).setDropPoint(new Point(oldConnPoints[0].x, oldConnPoints[0].y));
			}
			if (targetAnchor instanceof GlueConnectionAnchor && targetAnchor.getOwner() != null) {
				((GlueConnectionAnchor)targetAnchor).setDropPoint(new Point(oldConnPoints[1].x, oldConnPoints[1].y));
			}
		}


		// Second pass, run after the first so its drop points replace the initial ones. It uses
		// the endpoints stored in lastPointMap, or else the connection's current relative points.
		// Unlike the first pass, it also sets anchors that have no owner.
		if (constraintMap.containsKey(connection) && (lastPointMap.containsKey(connection) || (firstPoint != null && lastPoint != null))) {
			Point[] oldConnPoints = lastPointMap.get(connection);
			if (oldConnPoints == null) {
				oldConnPoints = new Point[]{firstPoint, lastPoint};
			}
			
			connection.translateToAbsolute(oldConnPoints[0]);
			connection.translateToAbsolute(oldConnPoints[1]);

			if (sourceAnchor instanceof GlueConnectionAnchor) {
				((GlueConnectionAnchor)sourceAnchor).setDropPoint(new Point(oldConnPoints[0].x, oldConnPoints[0].y));
			}
			if (targetAnchor instanceof GlueConnectionAnchor) {
				((GlueConnectionAnchor)targetAnchor).setDropPoint(new Point(oldConnPoints[1].x, oldConnPoints[1].y));
			}
		}
		
		// Connection(wire)의 Constraint 참조 리스트 생성
		List<?> bendpoints = (List<?>)getConstraint(connection);
		// A missing constraint routes a straight line with no bendpoints.
		if (bendpoints == null) {
			bendpoints = new ArrayList<Bendpoint>();
		}
		
		Point refFirstPoint;
		Point refPoint;
		 
		// Without bendpoints, each end is aimed at the other anchor's reference point:
		// refFirstPoint holds the target's reference and refPoint holds the source's.
		if (bendpoints.isEmpty()) {
			refFirstPoint = targetAnchor.getReferencePoint();
			refPoint = sourceAnchor.getReferencePoint();
			
			// 필요시 wire의 시작과 끝을 x축 좌표로 일치시킨다.
			checkStateStatus(refPoint, refFirstPoint, sourceAnchor.getOwner(), targetAnchor.getOwner());
		} else {
			// bendpoints에 값이 존재하면, 해당 connection의 source/target anchor의 drop point를 초기화한다.
			if (sourceAnchor instanceof GlueConnectionAnchor) {
				((GlueConnectionAnchor)sourceAnchor).setDropPoint(null);
			}
			if (targetAnchor instanceof GlueConnectionAnchor) {
				((GlueConnectionAnchor)targetAnchor).setDropPoint(null);
			}
			// 시작점의 reference roint를 첫번째 bender를 참조하도록 설정
			refFirstPoint = new Point(((Bendpoint)bendpoints.get(0)).getLocation());
			// Bendpoint locations are relative to the connection, while
			// ConnectionAnchor.getLocation expects an absolute reference point, hence the
			// conversion.
			connection.translateToAbsolute(refFirstPoint);

			// 끝점의 reference point를 마지막 bender를 참조하도록 설정
			refPoint = new Point(((Bendpoint)bendpoints.get(bendpoints.size() - 1)).getLocation());
			connection.translateToAbsolute(refPoint);
		}
		
		// sourceAnchor의 시작점 참조 point 정지정
		Point sourcePoint = sourceAnchor.getLocation(refFirstPoint);
		// The anchor returns an absolute location, so it is converted back to relative coordinates
		// before being appended.
		PRECISION_POINT.setLocation(sourcePoint);
		connection.translateToRelative(PRECISION_POINT);
		points.addPoint(PRECISION_POINT);
		
		for (Object bendpoint : bendpoints) {
			// Bendpoint locations are already relative to the connection, the same system the end
			// points are converted into, so they are appended unchanged.
			points.addPoint(((Bendpoint) bendpoint).getLocation());
		}

		
		if (!bendpoints.isEmpty()) {
			//bendpoint 가 있는경우 첫번째 bendpoint 를 사용하면 잘못된 RelativePoint 가 출력된다.
			//targetAnchor.getLocation에 해당 bendpoint를 대입하여 위치를 구하여야하므로,
			//points의 LastPoint를 REF point로 사용한다.
			Point rePoint = points.getLastPoint().getCopy();
			connection.translateToAbsolute(rePoint);
			refPoint = targetAnchor.getLocation(rePoint);
		} else if (targetAnchor.getOwner() instanceof GlueActivityFigure) {
			// A target owned by a GlueActivityFigure is aimed at the start point just computed on
			// the source anchor, not at the source's reference point.
			refPoint = targetAnchor.getLocation(sourcePoint);
		} else {
			// Other targets are aimed at the source's reference point, which checkStateStatus may
			// have shifted horizontally.
			refPoint = targetAnchor.getLocation(refPoint);
		}
		
		// The shared scratch point is reused here; its start-point coordinates were already copied
		// into the list.
		PRECISION_POINT.setLocation(refPoint);
		connection.translateToRelative(PRECISION_POINT);
		points.addPoint(PRECISION_POINT);
		
		// 현재 connection의 point를 설정한다.
		connection.setPoints(points);
		
		// 연결선(Wire)이 변경되었을시 새롭게 갱신된 연결선의 point 값을 다시 가져온다.
		points = connection.getPoints();
		
		//연결선(Wire)의 처음과 끝의 relative point 설정
		setRelativePointAtConnection(connection);
		
		// 마지막으로 계산된 시작/끝 point 저장
		if (points.size() >= 2 && constraintMap.containsKey(connection)) {
			// Copies are taken from the list as stored on the connection. Saving them in
			// lastPointMap makes the next route call seed drop points from this result.
			Point relSrcPoint = points.getFirstPoint().getCopy();
			Point relTarPoint = points.getLastPoint().getCopy();
			
			lastPointMap.put(connection, new Point[]{relSrcPoint, relTarPoint});

			connection.setFirstRelativePoint(relSrcPoint);
			connection.setLastRelativePoint(relTarPoint);
		}
	}
        
    /**
     * 특정 화살표(Arrow) 연결후 source/target의 박스(state) 위치 bound 시켜 준다.
     * 
     * @param sourceFigure
     * @param targetFigure
     */
    private void checkStateStatus(Point sourcePoint, Point targetPoint, IFigure sourceFigure, IFigure targetFigure) {
    	// The source-side check runs first and returns as soon as it aligns; the target-side check
    	// runs only when it did not. Both points are changed in place. Example: an initial-state
    	// source at x 100 with width 20 has center x 110, and a target at x 80 with width 100
    	// spans 80 to 180, so both points get x 110 and the wire becomes vertical.
    	if ((sourceFigure instanceof GlueInitialStateFigure || sourceFigure instanceof GlueFinalStateFigure) && targetFigure != null) {
    		Rectangle sourceOwner = new Rectangle();
    		sourceOwner.setBounds(sourceFigure.getBounds());
    		sourceFigure.translateToAbsolute(sourceOwner);
    		
    		Rectangle targetOwner = new Rectangle();
    		targetOwner.setBounds(targetFigure.getBounds());
    		targetFigure.translateToAbsolute(targetOwner);
    		
    		int sourceFigureCenX = sourceOwner.getCenter().x;
    		int targetFigureX = targetOwner.x;
    		int targetFigureMaxX = targetFigureX + targetOwner.width;
    		
    		// Both bounds are exclusive, so a source center of exactly 80 against a target
    		// spanning 80 to 180 leaves the points unchanged.
    		if (sourceFigureCenX > targetFigureX && sourceFigureCenX < targetFigureMaxX) {
    			sourcePoint.setLocation(sourceFigureCenX, sourcePoint.y);
    			targetPoint.setLocation(sourceFigureCenX, targetPoint.y);
    			return;
    		}
    	}
    	
		// Mirror of the source-side check: when the target is an initial or final state, the
		// points are aligned to the target's center x if it lies strictly inside the source's
		// horizontal span.
		if ((targetFigure instanceof GlueInitialStateFigure || targetFigure instanceof GlueFinalStateFigure) && sourceFigure != null) {
			Rectangle sourceOwner = new Rectangle();
			sourceOwner.setBounds(sourceFigure.getBounds());
			sourceFigure.translateToAbsolute(sourceOwner);

			Rectangle targetOwner = new Rectangle();
			targetOwner.setBounds(targetFigure.getBounds());
			targetFigure.translateToAbsolute(targetOwner);
			
			int targetFigureCenX = targetOwner.getCenter().x;
			int sourceFigureX = sourceOwner.x;
			int sourceFigureMaxX = sourceFigureX + sourceOwner.width;

			// target figure의 중심이 source figure의 x 범위 안에 있으면 연결선을 수직으로 맞춘다.
			if (targetFigureCenX > sourceFigureX && targetFigureCenX < sourceFigureMaxX) {
				sourcePoint.setLocation(targetFigureCenX, sourcePoint.y);
				targetPoint.setLocation(targetFigureCenX, targetPoint.y);
				return;
			}
		}
    }
    
     
	/**
	 * Copies the first and last points onto the connection and into the recent fields. An end
	 * whose anchor has no owner keeps its previous values, and fewer than two points leaves
	 * everything unchanged.
	 */
	private void setRelativePointAtConnection(GlueLineConnection connection) {
		PointList points = connection.getPoints();
		
		if (points.size() >= 2) {
			Point relSrcPoint = null;
			Point relTarPoint = null;
			
			if (connection.getSourceAnchor().getOwner() != null) {
				relSrcPoint = points.getFirstPoint().getCopy();
				connection.setFirstRelativePoint(relSrcPoint);
				recentSourcePoint = relSrcPoint;
			}
			
			if (connection.getTargetAnchor().getOwner() != null) {
				relTarPoint = points.getLastPoint().getCopy();
				connection.setLastRelativePoint(relTarPoint);
				recentTargetPoint = relTarPoint;
			}
		}
	}

}
