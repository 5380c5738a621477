/*
 * Turns a diagram into a service XML file in a chosen directory and can also generate Java classes
 * for its activities. Callers set the directory, service name and project through the setters
 * before execute runs. execute builds a GlueServiceInfo with makeServiceInfo and has
 * GlueServiceParser write it. If the GLUE_CONFIRM_CLASS_GENERATE preference is on and the user
 * agrees, it then generates activity classes and refreshes the project. It finally reports the
 * file name, and shows and logs any exception.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.designer.GlueActivityDesignerPlugin;
import com.bravatro.glueframework.plugin.activity.designer.util.GlueClassGenerator;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueFinalState;
import com.bravatro.glueframework.plugin.activity.model.GlueInitialState;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;
import com.bravatro.glueframework.plugin.project.startup.GlueProjectPlugin;
import com.bravatro.glueframework.plugin.project.startup.util.GlueEclipseProjectUtil;
import com.bravatro.glueframework.schema.service.parser.GlueServiceInfo;
import com.bravatro.glueframework.schema.service.parser.GlueServiceParser;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class GlueGenerateServiceCommand extends Command {
	private final GlueDiagram diagram;
	private String selectedDirectory;
	private String serviceName;
	private String projectName;
	
	public GlueGenerateServiceCommand(GlueDiagram diagram) {
		this.diagram = diagram;
	}
	
	public void setSelectedDirectory(String selectedDirectory) {
		this.selectedDirectory = selectedDirectory;	
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;	
	}
	
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	public void execute() {
		GlueServiceParser parser = GlueServiceParser.getInstance();
		try {
			if(serviceName == null) {
				throw new Exception("serviceName is null");
			}
			
			String fileName = serviceName;
			// The same naming rule as the document command applies, so "order" becomes
			// "order-service.xml".
			if(!fileName.endsWith("service")) fileName += "-service";
			
			GlueServiceInfo serviceInfo = makeServiceInfo(diagram.getChildren(), diagram.getTransactionMap());
			parser.makeXml(new File(selectedDirectory + File.separator + fileName + ".xml"), serviceInfo);
			
			// With the preference off, no question is asked and no classes are made. The XML is
			// already written either way.
			boolean doConfirm = GlueProjectPlugin.getDefault().getPreferenceStore().getBoolean("GLUE_CONFIRM_CLASS_GENERATE");
			if(doConfirm) {
				boolean isCreate = MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Activity Class Generator", "Do you generate all Classes in this Service?");
				if(isCreate) {
					generateActivityClass(diagram.getChildren());
					// Refreshes the whole project tree so the workspace picks up files created on
					// disk.
					GlueEclipseProjectUtil.getProject(projectName).refreshLocal(IResource.DEPTH_INFINITE, null);
				}
			}	
			
			// Shown whether or not classes were generated.
			MessageBox dialog = new MessageBox(Display.getCurrent().getActiveShell());
			dialog.setMessage("Glue Service File["+fileName + ".xml] has been generated.");
			dialog.open();
						
		} catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0, e.getMessage(), e);
			ErrorDialog.openError(Display.getCurrent().getActiveShell(), "Error During generating service", "Glue Error", status);
			GlueActivityDesignerPlugin.getDefault().getLog().log(status);
		}
	}

	/**
	 * The start activity is the target of the first outgoing wire of the first initial state. It
	 * is "end" for a final state and the activity's name for an activity. It stays "" if there is
	 * no initial state, the initial state has no outgoing wire, or the target is of any other kind.
	 */
	private GlueServiceInfo makeServiceInfo(List<GlueSubpart> subpartList, Map<String, String> transactionMap) {
		String initActivityName = "";
		for(GlueSubpart glueSubpart : subpartList) {
			if(glueSubpart instanceof GlueInitialState) {
				GlueSubpart nextSubpart = glueSubpart.getSourceConnections().isEmpty() ? null
						: glueSubpart.getSourceConnections().get(0).getTarget();
				if(nextSubpart instanceof GlueFinalState) {
					initActivityName = "end";
				}else if(nextSubpart instanceof GlueActivity) {
					initActivityName = ((GlueActivity) nextSubpart).getName();
				}
				// Stops at the first initial state even when it leads nowhere, so any later
				// initial state is ignored.
				break;
			}
		}
		GlueServiceInfo serviceInfo = new GlueServiceInfo(serviceName, initActivityName);
		for(GlueSubpart glueSubpart : subpartList) {
			if(glueSubpart instanceof GlueActivity) {
				String activityName = ((GlueActivity) glueSubpart).getName();
				String className = ((GlueActivity) glueSubpart).getClassName();
				serviceInfo.addActivityInfo(activityName, className);
				// The target is reset for each wire. A wire to a subpart that is neither an
				// activity nor a final state is recorded with target "".
				String targetName = "";
				for(GlueWire wire : glueSubpart.getSourceConnections()) {
					if(wire.getTarget() instanceof GlueFinalState) {
						targetName = "end";
					}else if(wire.getTarget() instanceof GlueActivity) {
						targetName = ((GlueActivity) wire.getTarget()).getName();
					}else {
						targetName = "";
					}
					serviceInfo.putActivityTransition(activityName, wire.getWireGuardConditionContents(), targetName);
				}				
				
				Map<String, String> propertyMap = ((GlueActivity) glueSubpart).getPropertyMap();
				for(Map.Entry<String, String> entry : propertyMap.entrySet()) {
					// Descriptions are documentation only and are kept out of the XML, here and
					// for the transaction entries.
					if("description".equals(entry.getKey())) continue;
					serviceInfo.putActivityProperty(activityName, entry.getKey(), entry.getValue());
				}				
			}
		}
		
		for(Map.Entry<String, String> entry : transactionMap.entrySet()) {
			if("description".equals(entry.getKey())) continue;
			// parseBoolean is true only for "true" in any case, so "TRUE" gives true, while "yes",
			// "" or null give false.
			serviceInfo.putTransaction(entry.getKey(), Boolean.parseBoolean(entry.getValue()));
		}
		
		return serviceInfo;
	}
	
	/**
	 * Skips activities without a class name. The trimmed name is checked with checkReusableClass,
	 * and classes it rejects are generated in the first source path. An empty path list makes
	 * get(0) throw, which execute reports.
	 */
	private void generateActivityClass(List<GlueSubpart> activityList) throws Exception{
		for(GlueSubpart glueSubpart : activityList) {
			if(glueSubpart instanceof GlueActivity) {
				String className = ((GlueActivity) glueSubpart).getClassName();
				if(className == null) continue;
				if(!GlueClassGenerator.checkReusableClass(className.trim())) {
					GlueClassGenerator.generateClass(className, GlueEclipseProjectUtil.getProjectSourcePathList(projectName).get(0));
				}
			}
		}
	}
}
