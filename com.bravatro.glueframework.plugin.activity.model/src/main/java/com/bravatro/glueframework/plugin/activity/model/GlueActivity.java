/*
 * Declares an activity node in the diagram: a name, a type string, and a string-to-string property
 * map that can be read one key at a time.
 */
package com.bravatro.glueframework.plugin.activity.model;

import java.util.Map;

public interface GlueActivity extends GlueSubpart {

	String getName();

	void setName(String newName);

	Map<String, String> getPropertyMap();

	void setPropertyMap(Map<String, String> value);

	String getClassName();

	String getProperty(String property);

	String getType();

	void setType(String newType);

}
