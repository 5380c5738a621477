/*
 * Creation-page contract: store field values by index, build template data, create the file.
 */
package com.bravatro.mobileframework.sdk.wizards;

import java.util.Map;

public interface IGlueMobileCreationPage {
	Map<String, ?> makeDataModel();

	void setBooleanType(int ele, boolean value);

	void setStringType(int ele, String value);

	boolean finish();
}
