/*
 * Polyline connection that also holds a wire identifier and the relative start and end points of a
 * forward connection. It only stores these values through plain getters and setters; it adds no
 * drawing or routing behaviour of its own.
 */
package com.bravatro.glueframework.plugin.activity.designer.figure;

import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;

public class GlueLineConnection extends PolylineConnection {

	/** wire id 자식객체가 아니므로 순방향/역방향 동시에 사용 */
	private String wireID;
	/** 순방향 연결시 시작지점의 상대좌표 */
	private Point firstRelativePoint;
	/** 순방향 연결시 끝지점의 상대좌표 */
	private Point lastRelativePoint;

	public String getWireID() {
		return wireID;
	}

	public void setWireID(String wireID) {
		this.wireID = wireID;
	}

	public Point getFirstRelativePoint() {
		return firstRelativePoint;
	}

	public void setFirstRelativePoint(Point firstRelativePoint) {
		this.firstRelativePoint = firstRelativePoint;
	}

	public Point getLastRelativePoint() {
		return lastRelativePoint;
	}

	public void setLastRelativePoint(Point lastRelativePoint) {
		this.lastRelativePoint = lastRelativePoint;
	}
}
