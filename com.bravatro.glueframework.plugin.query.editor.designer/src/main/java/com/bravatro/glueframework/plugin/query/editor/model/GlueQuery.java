package com.bravatro.glueframework.plugin.query.editor.model;

/**
 * A query of a query map. Equality is identity (equals and hashCode are not overridden), so the
 * tree finds the same element while its ID is edited.
 */
public class GlueQuery {
	
	private GlueQueryMap parent;
	
	private String id = "";
	
	private String desc = "";
	
	private String resultType = "";
	
	private boolean named;
	
	private String sql = "";
	

	public GlueQueryMap getParent() {
		return parent;
	}

	public void setParent(GlueQueryMap parent) {
		this.parent = parent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public boolean isNamed() {
		return named;
	}

	public void setNamed(boolean named) {
		this.named = named;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
}
