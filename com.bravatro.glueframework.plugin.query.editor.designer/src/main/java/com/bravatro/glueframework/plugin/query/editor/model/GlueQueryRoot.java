package com.bravatro.glueframework.plugin.query.editor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Top of the model tree; each map created here gets this root as its parent.
 */
public class GlueQueryRoot extends ArrayList<GlueQueryMap> {
	private static final long serialVersionUID = 4269813435339513907L;
	
	
	
	public GlueQueryMap newQueryMap() {
		GlueQueryMap queryMap = new GlueQueryMap();
		queryMap.setParent(this);
		
		super.add(queryMap);
		
		return queryMap;
	}
	
	public void removeQueryMap(GlueQueryMap queryMap) {
		// Maps are lists, so equal contents make them equal; only this very map is removed.
		super.removeIf(map -> map == queryMap);
	}
	
	public boolean hasChildren() {
		return (super.isEmpty() == false) ? true : false;
	}
	
	/**
	 * Returns the root itself, not a copy.
	 */
	public List<GlueQueryMap> getChildren() {
		return this;
	}

}
