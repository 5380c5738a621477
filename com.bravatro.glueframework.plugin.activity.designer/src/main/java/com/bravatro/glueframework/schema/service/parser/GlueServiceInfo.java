/*
 * Holds one service, built up call by call and read back by the service writer. The service name
 * and start activity are fixed at construction. Transactions map to a commit flag, and activities
 * are keyed by name. An activity must be added with addActivityInfo before its properties or
 * transitions are put, because those methods look it up and throw NullPointerException for an
 * unknown name. The LinkedHashMaps keep insertion order, so output follows the order of the calls.
 * Putting an existing key replaces the value but keeps its first position.
 */
package com.bravatro.glueframework.schema.service.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Glue service: its name, its start activity, its transactions and its activities, each with a
 * class, properties and transitions (guard condition to target activity), all in insertion order.
 */
public class GlueServiceInfo {

	private final String serviceName;
	private final String initActivityName;
	private final Map<String, Boolean> transactionMap = new LinkedHashMap<String, Boolean>();
	private final Map<String, GlueActivityInfo> activityMap = new LinkedHashMap<String, GlueActivityInfo>();

	public GlueServiceInfo(String serviceName, String initActivityName) {
		this.serviceName = serviceName;
		this.initActivityName = initActivityName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getInitActivityName() {
		return initActivityName;
	}

	/**
	 * Returns the live map, so callers can change the transactions directly.
	 */
	public Map<String, Boolean> getTransactionMap() {
		return transactionMap;
	}

	public Map<String, GlueActivityInfo> getActivityMap() {
		return activityMap;
	}

	/**
	 * Adding a name again replaces the activity with a fresh one, which drops its properties and
	 * transitions.
	 */
	public void addActivityInfo(String name, String className) {
		activityMap.put(name, new GlueActivityInfo(className));
	}

	public void putActivityTransition(String activityName, String guardCondition, String target) {
		// Each guard condition maps to one target, so a second transition with the same condition
		// overwrites the first.
		activityMap.get(activityName).transitionMap.put(guardCondition, target);
	}

	public void putActivityProperty(String activityName, String key, String value) {
		activityMap.get(activityName).propertyMap.put(key, value);
	}

	public void putTransaction(String name, boolean commit) {
		transactionMap.put(name, commit);
	}

	/**
	 * The private constructor means instances come only from addActivityInfo.
	 */
	public static class GlueActivityInfo {
		private final String className;
		private final Map<String, String> propertyMap = new LinkedHashMap<String, String>();
		private final Map<String, String> transitionMap = new LinkedHashMap<String, String>();

		private GlueActivityInfo(String className) {
			this.className = className;
		}

		public String getClassName() {
			return className;
		}

		public Map<String, String> getPropertyMap() {
			return propertyMap;
		}

		public Map<String, String> getTransitionMap() {
			return transitionMap;
		}
	}
}
