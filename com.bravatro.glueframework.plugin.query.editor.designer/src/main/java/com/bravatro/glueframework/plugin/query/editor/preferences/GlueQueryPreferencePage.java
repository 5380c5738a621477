/*
 * Lets the user store JDBC settings (driver jar, class, URL, user, password) as preferences and
 * check them with a Test Connection button. The field editors bind to the plug-in's store under
 * the activator's keys. A test reads the fields' current text, loads the driver from the jar
 * through a new class loader, caches it in static fields, and shows the outcome in a message box.
 */
package com.bravatro.glueframework.plugin.query.editor.preferences;

import com.bravatro.glueframework.plugin.project.startup.GlueProjectPlugin;
import com.bravatro.glueframework.plugin.query.editor.designer.GlueQueryEditorPlugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class GlueQueryPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	/**
	 * Static, so the driver loaded is shared by every page instance. Later tests reuse it while the
	 * path and class name fields still name it, and load it again when either changes.
	 */
	private static Driver driver = null;
	/**
	 * The jar path the cached driver came from; each test compares it with the field to decide
	 * whether to reload.
	 */
	private static String driverPath = null;
	
	private GlueJDBCDriverFileFieldEditor jdbcFileField;
	private StringFieldEditor classNameField;
	private StringFieldEditor connUrlField;
	private StringFieldEditor userNameField;
	private GlueJDBCPasswordFieldEditor passwordField;
	
	public GlueQueryPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		
		// Set up the preference store by
		// calling the parent's setPreferenceStore method.
	  	super.setPreferenceStore(GlueQueryEditorPlugin.getDefault().getPreferenceStore());
	  	super.setDescription("JDBC Connection Setting for Test");   
	}
	
	/**
	 * Creates the field editors. Field editors are abstractions of
	 * the common GUI blocks needed to manipulate various types
	 * of preferences.
	 */
	public void createFieldEditors() {
	    jdbcFileField = new GlueJDBCDriverFileFieldEditor(GlueQueryEditorPlugin.GLUE_DRIVER_PATH, "Driver Library :", getFieldEditorParent());
	    classNameField = new StringFieldEditor(GlueQueryEditorPlugin.GLUE_CLASS_NAME, "Driver Class Name :", getFieldEditorParent());
	    connUrlField = new StringFieldEditor(GlueQueryEditorPlugin.GLUE_CONNECTION_URL, "Url :", getFieldEditorParent());
	    userNameField = new StringFieldEditor(GlueQueryEditorPlugin.GLUE_USER_NAME, "User Name :", getFieldEditorParent());
	    passwordField = new GlueJDBCPasswordFieldEditor(GlueQueryEditorPlugin.GLUE_PASSWORD, "Password :", getFieldEditorParent());
	    
	    super.addField(jdbcFileField);
	    super.addField(classNameField);
	    super.addField(connUrlField);
	    super.addField(userNameField);
	    super.addField(passwordField);
	    
	    // The button is a plain widget rather than a field editor, so it stores nothing and only
	    // runs the test.
	    Button testButton = new Button(this.getFieldEditorParent(), SWT.PUSH);
	    testButton.setText("Test Connection");
	    testButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// The message is the success text, the refusal text or the exception text returned
				// by testDBConnection.
				MessageBox dialog = new MessageBox(Display.getCurrent().getActiveShell());
				dialog.setMessage(GlueQueryPreferencePage.this.testDBConnection());
				dialog.open();
			}
	    });
	}
	
	/**
	 * <p>
	 * DB와 connection 테스트
	 * <p>
	 * 
	 * @return result message of the connection test
	 */
	private String testDBConnection() {
		String result = "Connection Success!";
		
		// Values come from the widgets, so edits that have not been applied are tested as typed.
		String driverFilePath = jdbcFileField.getJDBCDriverPath();
		String driverClassName = classNameField.getStringValue();
		String connectionUrl = connUrlField.getStringValue();
		String username = userNameField.getStringValue();
		String password = passwordField.getStringValue();
		
		Connection connection = null;
		
		try {
			// The driver is reloaded when nothing is cached, the jar path differs, or the class
			// name differs from the cached driver's class. Changing only the URL, user or password
			// reuses the loaded driver.
			if (driver == null || !driverFilePath.equals(driverPath) || !driverClassName.equals(driver.getClass().getName())) {
				URL[] classes = new URL[] {
						new File(driverFilePath).toURI().toURL()
				};
				
				// The plug-in's own loader is the parent, so classes it can see resolve there and
				// the rest come from the jar.
				URLClassLoader loader = new URLClassLoader(classes, getClass().getClassLoader());
				
				@SuppressWarnings("rawtypes")
				Class clazz = Class.forName(driverClassName, true, loader);
				driver = (Driver)clazz.newInstance();
				// Set only after newInstance succeeds, so a failed load keeps the previous driver
				// and path together.
				driverPath = driverFilePath;
			}
	
			Properties props = new Properties();
			props.put("user", username);
			props.put("password", password);
			
			// connect is called on the driver itself, so the driver does not need to be registered
			// anywhere first.
			connection = driver.connect(connectionUrl, props);
			// connect returns null for a URL this driver does not accept.
			if (connection == null) {
				result = "The driver does not accept the URL " + connectionUrl;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			// A failure such as a missing jar, an unknown class or a refused login becomes the
			// message, and toString is used when the message is null.
			result = ex.getMessage() != null ? ex.getMessage() : ex.toString();
			
		} finally {
			// The connection only proves that the settings work, so it is closed at once, and a
			// failure to close leaves the result unchanged.
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException exx) {}
			}
		}
				
		return result;
	}

	public void init(IWorkbench workbench) {
	}
	
	private class GlueJDBCDriverFileFieldEditor extends FileFieldEditor {
		// dependency (GLUE Project Plugin)
		private String sdkDirectoryPath;
		
		public GlueJDBCDriverFileFieldEditor(String name, String labelText, Composite parent) {
			super(name, labelText, false, VALIDATE_ON_KEY_STROKE, parent);
			
			super.setFileExtensions(new String[] {"*.jar"});
			// The file dialog opens in the SDK location stored by the project plug-in.
			super.setFilterPath(new File(this.getOldSDKDirectoryPath()));
		}
		
		public String getJDBCDriverPath() {
			// Reads the text box directly, so a path that has been typed but not stored is
			// returned.
			return super.getTextControl().getText(); 
		}
		
		private String getOldSDKDirectoryPath() {
			 // The store is read again on each call until it yields a non-empty value, which is
			 // then kept.
			 if (sdkDirectoryPath == null || "".equals(sdkDirectoryPath)) {
				sdkDirectoryPath = GlueProjectPlugin.getDefault().getPreferenceStore().getString("GLUE_SDK_LOCATION");
			 }
			 
			 return sdkDirectoryPath;
		}
	}
	
	private class GlueJDBCPasswordFieldEditor extends StringFieldEditor {
		private Text textField;
		
		public GlueJDBCPasswordFieldEditor(String name, String labelText, Composite parent) {
			super(name, labelText, UNLIMITED, VALIDATE_ON_KEY_STROKE, parent);
		}
		
		/**
		 * Replaces the inherited text control factory so the field is built with SWT.PASSWORD and
		 * shows masked input.
		 */
		public Text getTextControl(Composite parent) {
			if (textField == null) {
				textField = new Text(parent, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER);
				textField.setFont(parent.getFont());
				textField.addKeyListener(new KeyAdapter() {
					// Handle the key released event from the text field.
					public void keyReleased(KeyEvent e) {
						valueChanged();
					}
				});
				textField.addFocusListener(new FocusAdapter() {
					// Handle the focus lost event from the text field.
					public void focusLost(FocusEvent e) {
						valueChanged();
					}
				});
				textField.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent event) {
						// Clearing the field makes the next call build a new control instead of
						// returning a disposed one.
						textField = null;
					}
				});
			} else {
				// A reused control must belong to the same parent, and checkParent enforces this.
				super.checkParent(textField, parent);
			}
			
			return textField;
		}
	}
}
