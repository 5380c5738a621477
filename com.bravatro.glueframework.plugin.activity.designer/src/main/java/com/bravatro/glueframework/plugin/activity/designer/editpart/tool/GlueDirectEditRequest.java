/*
 * A direct edit request that carries the values an edit manager collects for the edit part's
 * command: an activity name, a map of activity properties and a wire guard condition. The fields
 * start as empty strings and an empty HashMap, so a value that was never set reads as empty rather
 * than null.
 */
package com.bravatro.glueframework.plugin.activity.designer.editpart.tool;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.gef.requests.DirectEditRequest;

/**
 * GlueDirectEdit에 대한 Request Class <p>
 * 
 */

public class GlueDirectEditRequest extends DirectEditRequest {
	
	private String activityName = "";	// name 속성을 위한 변수
	private Map<String,String> activityPropsMap = new HashMap<>();	// props 속성을 위한 변수
	private String wireGuardCondition = ""; // wireGuardCondition 속성을 위한 변수
	
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}	
	public Map<String, String> getActivityPropsMap() {
		return activityPropsMap;
	}
	public void setActivityPropsMap(Map<String, String> activityPropsMap) {
		this.activityPropsMap = activityPropsMap;
	}
	public String getWireGuardCondition() {
		return wireGuardCondition;
	}
	public void setWireGuardCondition(String wireGuardCondition) {
		this.wireGuardCondition = wireGuardCondition;
	}
}
