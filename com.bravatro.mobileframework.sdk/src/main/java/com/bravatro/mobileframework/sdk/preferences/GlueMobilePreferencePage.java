/*
 * Builds a preference page with a directory field for the SDK location and a check box for
 * detailed logging, both backed by the plugin activator's preference store. init sets the logging
 * default to false and attaches that store, which the workbench does before the page builds its
 * field editors. propertyChange copies each edited value into the store as text, then hands the
 * event to the base page.
 */
package com.bravatro.mobileframework.sdk.preferences;

import com.bravatro.mobileframework.sdk.GlueMobilePluginActivator;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class GlueMobilePreferencePage extends FieldEditorPreferencePage implements
		IWorkbenchPreferencePage {

	public static final String PLUGIN_ID = "com.bravatro.mobileframework.sdk";
	private DirectoryFieldEditor locationField;
	private BooleanFieldEditor logField;
	
	public void init(IWorkbench workbench) {

		super.initialize();
		IPreferenceStore store = GlueMobilePluginActivator.getInstance()
				.getPreferenceStore();
		// 글루 기본
		store.setDefault("log.enabled", false);
		// 글루 환경 설정
		super.setPreferenceStore(store);

		super.setDescription("Glue Mobile Preference");
	}

	@Override
	protected void createFieldEditors() {
		//Glue Mobile Framework SDK Location 
		locationField = new DirectoryFieldEditor("template.location",
				"GlueMobile SDK Location :", getFieldEditorParent());
		
		logField = new BooleanFieldEditor("log.enabled",
				"Apply Detail Log", getFieldEditorParent());
		
		super.addField(locationField);
		super.addField(logField);
		
	}

	@Override
	public boolean performOk() {
		return super.performOk();
	}

	@Override
	protected void performApply() {
		super.performApply();
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		
		IPreferenceStore store = GlueMobilePluginActivator.getInstance()
				.getPreferenceStore();
		
		// Values are stored as text, because concatenating with an empty string turns a Boolean
		// new value into "true" or "false" and a null into "null".
		if (event.getSource().equals(locationField)){
			store.setValue(locationField.getPreferenceName(),
					event.getNewValue()+"");
		}
		
		if (event.getSource().equals( logField)){
			store.setValue(logField.getPreferenceName(), event.getNewValue()+"");
		}
		
		// Passing the event on keeps the base page's handling of field validity working.
		super.propertyChange(event);
	}
	
}
