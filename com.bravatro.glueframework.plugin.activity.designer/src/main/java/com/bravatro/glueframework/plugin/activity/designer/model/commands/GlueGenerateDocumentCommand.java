/*
 * Writes an HTML service specification for a diagram to a ".doc" file in a chosen directory.
 * Callers set the directory, service name and project name through the setters before execute
 * runs. execute derives the file name, asks before replacing an existing file, and passes the
 * diagram's children and its transaction "description" to generateDocument. generateDocument takes
 * its labels and character set from the plugin's document settings and builds the whole page in
 * memory: a cover table, the overview, an image placeholder and one section per activity, with SQL
 * text found by getQuery. Any exception is shown in an error dialog and logged, never rethrown.
 */
package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.designer.GlueActivityDesignerPlugin;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.project.startup.util.GlueEclipseProjectUtil;
import com.bravatro.glueframework.schema.plugin.config.parser.GlueConfigInfo;
import com.bravatro.glueframework.schema.query.parser.GlueQueryMapInfo;
import com.bravatro.glueframework.schema.query.parser.GlueQueryParser;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class GlueGenerateDocumentCommand extends Command {
	private final GlueDiagram diagram;
	private String selectedDirectory;
	private String serviceName;
	/**
	 * Used only by getQuery to find the project's source paths; the cover page's project label
	 * comes from the document settings instead.
	 */
	private String projectName;
	
	public GlueGenerateDocumentCommand(GlueDiagram diagram) {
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
		try {
			if(serviceName == null) {
				throw new Exception("serviceName is null");
			}
			
			// A name that already ends in "service" is kept, so "orderservice" and "order-service"
			// stay as they are, while "order" becomes "order-service".
			String fileName = serviceName;
			if(!fileName.endsWith("service")) fileName += "-service";
			
			List<GlueSubpart> activityList = diagram.getChildren();
			// A diagram without a "description" entry gives null here, which escape later writes
			// as the text "null".
			String serviceOverview = diagram.getTransactionMap().get("description");
			File docFile = new File(selectedDirectory + File.separator + fileName + ".doc");
			if(docFile.exists()) {
				// Display.getCurrent() is null off the UI thread, so execute must run there. If
				// the user declines, nothing is written and no further message appears.
				boolean reGenerate = MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "Service Document Generator", "The file '" + fileName + ".doc" + "' already exist. Click OK to regenerate it.");
				if(reGenerate) {
					generateDocument(activityList, docFile, serviceOverview);
				}
			}else {
				generateDocument(activityList, docFile, serviceOverview);
			}
		} catch (Exception e) {
			// Errors from the settings, the query lookup and the file writing all end up here.
			IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0, e.getMessage(), e);
			ErrorDialog.openError(Display.getCurrent().getActiveShell(), "Error During generating service document", "Glue Error", status);
			GlueActivityDesignerPlugin.getDefault().getLog().log(status);
		}
	}

	private void generateDocument(List<GlueSubpart> activityList, File docFile, String serviceOverview) throws Exception {
		// A null child list writes no file and shows nothing.
		if(activityList != null) {
			GlueConfigInfo.DocumentInfo info = GlueActivityDesignerPlugin.getGlueConfigInfo().getDocumentInfo();
			String projectName = info.getProjectName();
			String phase = info.getPhase();
			String taskName = info.getTaskName();
			String serviceId = info.getServiceId();
			String currentDate = info.getCurrentDate();
			String serviceBrief = info.getServiceBrief();
			String activitySubject = info.getActivitySubject();
			String activityDescription = info.getActivityDescription();
			// fileType names the charset both in the meta tag and for encoding the bytes at the
			// end, so the declared and actual encodings agree.
			String fileType = info.getFileType();
			StringBuffer docBuff = new StringBuffer();
			docBuff.append("<html>\n");
			docBuff.append("<head>\n");
			docBuff.append("<meta http-equiv='Content-Type' content='text/html; charset=" + fileType + "'>\n");
			docBuff.append("</head>\n");
			docBuff.append("    <body>\n");
			// The blank lines push the title down the cover page.
			docBuff.append("<br><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br>\n");
			docBuff.append("        <center><font size=7><b>Service Specification</b></font><br><br></center>\n");
			docBuff.append("    <p align='right'>\n");
			docBuff.append("    <table width='400' border=1 cellspacing='0' cellpadding='0' bordercolorlight='#666666' bordercolordark='#FFFFFF'>\n");
			docBuff.append("    \t<tr>\n");
			docBuff.append("    \t\t<td align='right'>" + projectName + "&nbsp;&nbsp;</td>\n");
			docBuff.append("    \t\t<td>&nbsp;</td>\n");
			docBuff.append("    \t</tr>\n");
			docBuff.append("    \t<tr>\n");
			docBuff.append("    \t\t<td align='right'>" + phase + "&nbsp;&nbsp;</td>\n");
			docBuff.append("    \t\t<td>&nbsp;</td>\n");
			docBuff.append("    \t</tr>\n");
			docBuff.append("    \t<tr>\n");
			docBuff.append("    \t\t<td align='right'>" + taskName + "&nbsp;&nbsp;</td>\n");
			docBuff.append("    \t\t<td>&nbsp;</td>\n");
			docBuff.append("    \t</tr>\n");
			docBuff.append("    \t<tr>\n");
			docBuff.append("    \t\t<td align='right'>" + serviceId + "&nbsp;&nbsp;</td>\n");
			docBuff.append("    \t\t<td>&nbsp;" + escape(serviceName) + "</td>\n");
			docBuff.append("    \t</tr>\n");
			docBuff.append("    \t<tr>\n");
			docBuff.append("    \t\t<td align='right'>" + currentDate + "&nbsp;&nbsp;</td>\n");
			// The generation date is formatted as yyyy-MM-dd in the default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			docBuff.append("    \t\t<td>&nbsp;" + format.format(new Date()) + "</td>\n");
			docBuff.append("    \t</tr>\n");
			docBuff.append("    </table>\n");
			docBuff.append("    </p><br><br><br><br><br><br><br><br><br><br><br><br><br><br><br>\n");
			
			docBuff.append("        <font size=6><b>Service Name : " + escape(serviceName) + " </b></font><br><br>\n");
			docBuff.append("&nbsp;&nbsp;        <font size=5><b>1. " + serviceBrief + " </b></font><br>\n");
			// The text is escaped inside pre so its characters show literally instead of being parsed
			// as markup.
			docBuff.append("                      <div style='margin-left:40px;' width='550'><pre>\n");
			docBuff.append(escape(serviceOverview));
			docBuff.append("                      </pre></div>\n");
			
			
			docBuff.append("&nbsp;&nbsp;        <font size=5><b>2. Activity Diagram</b></font><br><br><br>\n");
			// The diagram image is not produced; the page only carries a blue note marking where
			// it belongs.
			docBuff.append("&nbsp;&nbsp;&nbsp;&nbsp;        <font size=2 color='blue'><b>Please put the Activity Diagram Image!</b></font><br><br><br>\n");
			
			
			docBuff.append("&nbsp;&nbsp;        <font size=5><b>3. " + activitySubject + "</b></font><br><br>\n");
			
			// Only activities are numbered. For example, children initial state, A, final state, B
			// give sections 3.1 A and 3.2 B.
			int index = 1;
			GlueActivity activity = null;
			for(GlueSubpart glueSubpart : activityList) {
				if(glueSubpart instanceof GlueActivity) {
					activity = (GlueActivity)glueSubpart;				
					docBuff.append("&nbsp;&nbsp;        <font size=4><b>3." + (index++) + " " + escape(activity.getName()) + "</b></font><br><br>\n");
					docBuff.append("&nbsp;&nbsp;&nbsp;        <font size=3>Properties:</font>\n");
					docBuff.append("        <table style='margin-left:40px;' width='550' border=1 cellspacing='0' cellpadding='0' bordercolorlight='#666666' bordercolordark='#FFFFFF'>\n");
					docBuff.append("            <tr height='20' bgcolor='lightgrey'>\n");
					docBuff.append("                <td align='center'>name</td>\n");
					docBuff.append("                <td align='center'>value</td>\n");
					docBuff.append("            </tr>\n");
					docBuff.append("            <tr height='20'>\n");
					docBuff.append("                <td align='center'>class</td>\n");
					// The class row is written first from getClassName, and the "class" key is
					// skipped below so it is not listed twice.
					docBuff.append("                <td>" + escape(activity.getClassName()) + "</td>\n");
					docBuff.append("            </tr>\n");
					Map<String, String> propertyMap = activity.getPropertyMap();
					String key = null;
					String value = null;
					// Rows follow the iteration order of the map the activity returns.
					for(Map.Entry<String, String> entry : propertyMap.entrySet()) {
						key = entry.getKey();
						value = entry.getValue();
						// The description gets its own table after the properties, so it is left
						// out of this one.
						if("description".equals(key) || "class".equals(key)) {
							continue;
						}else if("sql-key".equals(key)) {
							// sql-key rows also show the SQL text looked up in the project's query files
							docBuff.append("            <tr height='20'>\n");
							docBuff.append("                <td align='center'>" + escape(key) + "</td>\n");
							// For value "findUser" the cell shows "[findUser]" and then the SQL.
							// When no query file defines the id, getQuery returns "", so only the
							// bracketed key shows. Every sql-key row parses the query files again.
							docBuff.append("                <td><b>[" + escape(value) + "]</b><br>" + escape(getQuery(value)) + "</td>\n");
							docBuff.append("            </tr>\n");
						}else {
							docBuff.append("            <tr height='20'>\n");
							docBuff.append("                <td align='center'>" + escape(key) + "</td>\n");
							docBuff.append("                <td>" + escape(value) + "</td>\n");
							docBuff.append("            </tr>\n");
						}
						
					}
					docBuff.append("        </table><br>\n");
					
					docBuff.append("&nbsp;&nbsp;&nbsp;       <font size=3>" + activityDescription + ":</font>\n");
					docBuff.append("        <table style='margin-left:40px;' width='550' border=1 cellspacing='0' cellpadding='0' bordercolorlight='#666666' bordercolordark='#FFFFFF'>\n");
					docBuff.append("            <tr>\n");
					docBuff.append("                <td>\n");
					docBuff.append("                    <pre>\n");
					docBuff.append(escape(activity.getProperty("description")));
					docBuff.append("                    </pre>\n");
					docBuff.append("                </td>\n");
					docBuff.append("            </tr>\n");
					docBuff.append("        </table><br><br>\n");
				}
			}
			
			docBuff.append("    </body>\n");
			docBuff.append("</html>\n");
			
			// The page is complete before the stream opens, so a failure while building it leaves
			// an existing file as it was.
			FileOutputStream fos = new FileOutputStream(docFile);
			try{
				fos.write(docBuff.toString().getBytes(fileType));
			} finally{
				// close runs even when write throws, and that exception then reaches execute's
				// handler.
				if(fos != null) fos.close();
			}
		}		
	}

	/**
	 * The text of a diagram value for the page, with its markup characters as entities; null gives
	 * "null".
	 */
	private static String escape(Object value) {
		// "&" is replaced first so the entities made by the later replacements are not escaped
		// again; "<" becomes "&lt;", not "&amp;lt;".
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * Parses each file that GlueEclipseProjectUtil.getFileList lists for "glue_sql" in the
	 * project's source paths, in list order, and returns the SQL of the first file whose query map
	 * holds queryId. An id defined in several files therefore resolves to the earliest file in the
	 * list.
	 */
	private String getQuery(String queryId) throws Exception{
		// An id found in no file gives the empty string.
		String query = "";
		List<String> queryFileList = GlueEclipseProjectUtil.getFileList("glue_sql", GlueEclipseProjectUtil.getProjectSourcePaths(projectName));
		for(String filePath : queryFileList) {
			GlueQueryMapInfo mapInfo = GlueQueryParser.getInstance().parseXml(new File(filePath));
			GlueQueryMapInfo.GlueQueryInfo queryInfo = mapInfo.getQueryMap().get(queryId);
			if(queryInfo != null) {
				query = queryInfo.getSql();
				break;
			}
		}
		
		return query;
	}
}
