package com.bravatro.glueframework.schema.query.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The content of one query file: its description and its queries keyed by ID, in the order they
 * were added.
 */
public class GlueQueryMapInfo {
	
	private final String desc;
	
	private final Map<String, GlueQueryInfo> queryMap = new LinkedHashMap<String, GlueQueryInfo>();
	
	public GlueQueryMapInfo(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	public Map<String, GlueQueryInfo> getQueryMap() {
		return queryMap;
	}

	/**
	 * A query with an ID already present replaces the earlier one.
	 */
	public void addQueryInfo(String id, String desc, String resultType, boolean named, String sql) {
		queryMap.put(id, new GlueQueryInfo(id, desc, resultType, named, sql));
	}

	/**
	 * One query of the file.
	 */
	public static class GlueQueryInfo {
		
		private final String id;
		
		private final String desc;
		
		private final String resultType;
		
		private final boolean named;
		
		private final String sql;
		
		GlueQueryInfo(String id, String desc, String resultType, boolean named, String sql) {
			this.id = id;
			this.desc = desc;
			this.resultType = resultType;
			this.named = named;
			this.sql = sql;
		}

		public String getId() {
			return id;
		}

		public String getDesc() {
			return desc;
		}

		public String getResultType() {
			return resultType;
		}

		public boolean isNamed() {
			return named;
		}

		public String getSql() {
			return sql;
		}
	}
}
