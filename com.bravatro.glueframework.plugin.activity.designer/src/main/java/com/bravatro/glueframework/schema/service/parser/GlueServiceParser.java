/*
 * Turns a GlueServiceInfo into a service file. It writes a service element with name and initial,
 * then each transaction, then each activity with its properties followed by its transitions, all
 * in the maps' iteration order. Attribute values pass through escape, and the commit flag is
 * written as true or false. The whole text is built before the file is opened, so a failure while
 * building leaves an existing file untouched. The parser keeps no state, and one shared instance
 * is reached through getInstance.
 */
package com.bravatro.glueframework.schema.service.parser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes service files:
 * <pre>
 * &lt;service name="..." initial="..."&gt;
 * 	&lt;transaction name="..." commit="true"/&gt;
 * 	&lt;activity name="..." class="..."&gt;
 * 		&lt;property name="..." value="..."/&gt;
 * 		&lt;transition value="guard condition" href="target activity or end"/&gt;
 * 	&lt;/activity&gt;
 * &lt;/service&gt;
 * </pre>
 */
public class GlueServiceParser {

	private static final GlueServiceParser instance = new GlueServiceParser();

	private GlueServiceParser() {
	}

	public static GlueServiceParser getInstance() {
		return instance;
	}

	/**
	 * Writes the service to the file in UTF-8, with an XML declaration.
	 */
	public void makeXml(File file, GlueServiceInfo serviceInfo) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		xml.append("<service name=\"").append(escape(serviceInfo.getServiceName()))
			.append("\" initial=\"").append(escape(serviceInfo.getInitActivityName())).append("\">\n");
		for (Map.Entry<String, Boolean> transaction : serviceInfo.getTransactionMap().entrySet()) {
			xml.append("\t<transaction name=\"").append(escape(transaction.getKey()))
				.append("\" commit=\"").append(transaction.getValue()).append("\"/>\n");
		}
		for (Map.Entry<String, GlueServiceInfo.GlueActivityInfo> activity : serviceInfo.getActivityMap().entrySet()) {
			xml.append("\t<activity name=\"").append(escape(activity.getKey()))
				.append("\" class=\"").append(escape(activity.getValue().getClassName())).append("\">\n");
			for (Map.Entry<String, String> property : activity.getValue().getPropertyMap().entrySet()) {
				xml.append("\t\t<property name=\"").append(escape(property.getKey()))
					.append("\" value=\"").append(escape(property.getValue())).append("\"/>\n");
			}
			for (Map.Entry<String, String> transition : activity.getValue().getTransitionMap().entrySet()) {
				xml.append("\t\t<transition value=\"").append(escape(transition.getKey()))
					.append("\" href=\"").append(escape(transition.getValue())).append("\"/>\n");
			}
			xml.append("\t</activity>\n");
		}
		xml.append("</service>\n");

		// FileOutputStream truncates an existing file. Closing in finally flushes the writer and
		// releases the file even when write throws.
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			writer.write(xml.toString());
		} finally {
			writer.close();
		}
	}

	/**
	 * Null becomes an empty value. The ampersand is replaced first, so the ampersands of the later
	 * entities are not escaped again: a<b becomes a&lt;b, not a&amp;lt;b. Only &, < and " are
	 * replaced.
	 */
	private String escape(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
