/*
 * Parses the config XML once, in the constructor, with a DOM parser and keeps the results. These
 * are the activity types with their properties and colour, the activity source template, the
 * packages to exclude, and the document element, whose attributes are read on demand. Any parse or
 * number error leaves the constructor as an exception, so no partly built instance is returned.
 */
package com.bravatro.glueframework.schema.plugin.config.parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Glue config of the activity designer, read from XML:
 * <pre>
 * &lt;glue-config&gt;
 * 	&lt;activity name="..." color="r,g,b"&gt;&lt;property name="class" value="..."/&gt;...&lt;/activity&gt;
 * 	&lt;activity-template&gt;Java source with #PACKAGE# and #CLASS#&lt;/activity-template&gt;
 * 	&lt;exclude-package&gt;...&lt;/exclude-package&gt;
 * 	&lt;document file-type="UTF-8" project-name="..." phase="..." task-name="..." service-id="..."
 * 		current-date="..." service-brief="..." activity-subject="..." activity-description="..."/&gt;
 * &lt;/glue-config&gt;
 * </pre>
 */
public class GlueConfigInfo {

	/**
	 * Filled in document order, one entry per activity element.
	 */
	private final List<GlueActivityInfo> activityInfoList = new ArrayList<GlueActivityInfo>();
	private final List<String> excludePackageList = new ArrayList<String>();
	/**
	 * Stays an empty string when the XML has no template element.
	 */
	private String activityTemplate = "";
	private DocumentInfo documentInfo;

	public GlueConfigInfo(InputStream in) throws Exception {
		// The whole stream is parsed here; closing it is left to the caller.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();

		// getElementsByTagName matches descendant elements named exactly "activity" at any depth;
		// it does not match "activity-template".
		NodeList activityList = root.getElementsByTagName("activity");
		for (int i = 0; i < activityList.getLength(); i++) {
			Element activity = (Element) activityList.item(i);
			// The colour needs at least three comma-separated integers. For example, "255, 128,0"
			// splits into "255", " 128" and "0", which trim to {255, 128, 0}. Extra parts are
			// ignored. Fewer than three parts, or a part that is not a number, throws.
			String[] rgb = activity.getAttribute("color").split(",");
			int[] color = new int[] { Integer.parseInt(rgb[0].trim()), Integer.parseInt(rgb[1].trim()),
					Integer.parseInt(rgb[2].trim()) };
			// A LinkedHashMap keeps the properties in document order. A repeated name keeps its
			// first position but takes the last value.
			Map<String, String> propertiesMap = new LinkedHashMap<String, String>();
			NodeList propertyList = activity.getElementsByTagName("property");
			for (int j = 0; j < propertyList.getLength(); j++) {
				Element property = (Element) propertyList.item(j);
				propertiesMap.put(property.getAttribute("name"), property.getAttribute("value"));
			}
			activityInfoList.add(new GlueActivityInfo(activity.getAttribute("name"), propertiesMap, color));
		}

		NodeList templateList = root.getElementsByTagName("activity-template");
		if (templateList.getLength() > 0) {
			// Only the first template element is used, and its text is kept untrimmed.
			activityTemplate = templateList.item(0).getTextContent();
		}

		NodeList excludeList = root.getElementsByTagName("exclude-package");
		for (int i = 0; i < excludeList.getLength(); i++) {
			// Each entry is trimmed, so whitespace around the package name in the XML is dropped.
			excludePackageList.add(excludeList.item(i).getTextContent().trim());
		}

		// Only the first document element is used.
		Element document = (Element) root.getElementsByTagName("document").item(0);
		documentInfo = new DocumentInfo(document);
	}

	/**
	 * Never null; empty when the config names no activity.
	 */
	public List<GlueActivityInfo> getActivityInfoList() {
		// The internal list itself is returned, so any change a caller makes shows up here.
		return activityInfoList;
	}

	public String getActivityTemplate() {
		return activityTemplate;
	}

	public List<String> getExcludePackageList() {
		return excludePackageList;
	}

	public DocumentInfo getDocumentInfo() {
		return documentInfo;
	}

	/**
	 * An activity type: its name, its default properties (at least "class") and its RGB colour.
	 */
	public static class GlueActivityInfo {
		private final String name;
		private final Map<String, String> propertiesMap;
		/**
		 * Three values in red, green, blue order. The same array is handed out by getColor.
		 */
		private final int[] color;

		public GlueActivityInfo(String name, Map<String, String> propertiesMap, int[] color) {
			this.name = name;
			this.propertiesMap = propertiesMap;
			this.color = color;
		}

		public String getName() {
			return name;
		}

		public Map<String, String> getPropertiesMap() {
			return propertiesMap;
		}

		public int[] getColor() {
			return color;
		}
	}

	/**
	 * The captions of the generated service document and its charset.
	 */
	public static class DocumentInfo {
		/**
		 * Attributes are read on each call. An absent attribute reads as an empty string, as DOM
		 * defines.
		 */
		private final Element document;

		/**
		 * Only GlueConfigInfo creates instances, from the parsed document element.
		 */
		private DocumentInfo(Element document) {
			this.document = document;
		}

		public String getProjectName() {
			return document.getAttribute("project-name");
		}

		public String getPhase() {
			return document.getAttribute("phase");
		}

		public String getTaskName() {
			return document.getAttribute("task-name");
		}

		public String getServiceId() {
			return document.getAttribute("service-id");
		}

		public String getCurrentDate() {
			return document.getAttribute("current-date");
		}

		public String getServiceBrief() {
			return document.getAttribute("service-brief");
		}

		public String getActivitySubject() {
			return document.getAttribute("activity-subject");
		}

		public String getActivityDescription() {
			return document.getAttribute("activity-description");
		}

		public String getFileType() {
			return document.getAttribute("file-type");
		}
	}
}
