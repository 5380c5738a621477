/*
 * Models one query map as a list of queries with a name, a description and a link back to its
 * root.
 */
package com.bravatro.glueframework.plugin.query.editor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * .map 파일에 대한 model class
 */
public class GlueQueryMap extends ArrayList<GlueQuery> {
	private static final long serialVersionUID = 3235061505247755695L;
	
	private GlueQueryRoot parent;
	
	private String name;
	
	private String desc;
	

	public GlueQueryRoot getParent() {
		return parent;
	}

	public void setParent(GlueQueryRoot parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * The new query is already linked to this map and appended at the end.
	 */
	public GlueQuery newQuery() {
		GlueQuery query = new GlueQuery();
		query.setParent(this);
		
		super.add(query);
		
		return query;
	}
	
	/**
	 * Removes the first element equal to the given query, as ArrayList.remove decides equality.
	 */
	public void removeQuery(GlueQuery query) {
		super.remove(query);
	}
	
	public boolean hasChildren() {
		return (super.isEmpty() == false) ? true : false;
	}
	
	/**
	 * Returns this list itself, so changes made through it change the map.
	 */
	public List<GlueQuery> getChildren() {
		return this;
	}
}
