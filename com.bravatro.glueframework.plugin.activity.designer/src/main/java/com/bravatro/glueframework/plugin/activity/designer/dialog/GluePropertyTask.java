package com.bravatro.glueframework.plugin.activity.designer.dialog;

import java.util.Objects;

/**
 * One name/value row of a property table.
 */
public class GluePropertyTask {

	private String name;
	private String value;
	private boolean isPropertyChanged = false;

	public GluePropertyTask(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (!Objects.equals(name, this.name)) {
			isPropertyChanged = true;
		}
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		if (!Objects.equals(value, this.value)) {
			isPropertyChanged = true;
		}
		this.value = value;
	}

	/**
	 * True once the name or the value was changed after construction.
	 */
	public boolean isPropertyChanged() {
		return isPropertyChanged;
	}
}
