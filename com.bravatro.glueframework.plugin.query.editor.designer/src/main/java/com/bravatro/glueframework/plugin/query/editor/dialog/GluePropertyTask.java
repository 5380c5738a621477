package com.bravatro.glueframework.plugin.query.editor.dialog;

/**
 * One row of the bind table: the variable name and the value entered for it.
 */
public class GluePropertyTask {
	
	private String name;
	
	private String value;
	
	public GluePropertyTask(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
