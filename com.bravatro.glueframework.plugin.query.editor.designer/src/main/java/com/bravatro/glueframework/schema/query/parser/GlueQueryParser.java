/*
 * Converts between query files and GlueQueryMapInfo. Reading parses the whole document with a
 * default DOM builder, from either a file or a string, and takes desc from the root plus each
 * query's attributes and text. Writing produces the same shape: attributes are escaped and SQL is
 * placed in CDATA. makeXml adds the XML declaration and writes UTF-8. Because queries are keyed by
 * ID, a file with repeated IDs reads back with one query per ID, the last one read.
 */
package com.bravatro.glueframework.schema.query.parser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads and writes query files:
 * <pre>
 * &lt;queryMap desc="..."&gt;
 * 	&lt;query id="..." desc="..." resultType="..." named="false"&gt;&lt;![CDATA[SQL]]&gt;&lt;/query&gt;
 * &lt;/queryMap&gt;
 * </pre>
 * Missing attributes read back as "".
 */
public class GlueQueryParser {
	
	private static final GlueQueryParser instance = new GlueQueryParser();
	
	private GlueQueryParser() {
	}
	
	public static GlueQueryParser getInstance() {
		return instance;
	}
	
	/**
	 * Passing the file as a URI lets the parser open it and detect its encoding from the
	 * declaration.
	 */
	public GlueQueryMapInfo parseXml(File file) throws IOException, SAXException, ParserConfigurationException {
		return parse(new InputSource(file.toURI().toString()));
	}
	
	public GlueQueryMapInfo parseXmlString(String xml) throws IOException, SAXException, ParserConfigurationException {
		return parse(new InputSource(new StringReader(xml)));
	}
	
	private GlueQueryMapInfo parse(InputSource source) throws IOException, SAXException, ParserConfigurationException {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		Element root = document.getDocumentElement();
		
		GlueQueryMapInfo mapInfo = new GlueQueryMapInfo(root.getAttribute("desc"));
		
		// Matches query elements at any depth below the root, in document order.
		NodeList queryList = root.getElementsByTagName("query");
		for (int i = 0; i < queryList.getLength(); i++) {
			Element query = (Element) queryList.item(i);
			// named is true only for "true" in any letter case; anything else, including a missing
			// attribute, gives false. getTextContent joins text and CDATA sections into one
			// string.
			mapInfo.addQueryInfo(query.getAttribute("id"), query.getAttribute("desc"),
					query.getAttribute("resultType"), Boolean.parseBoolean(query.getAttribute("named")),
					query.getTextContent());
		}
		
		return mapInfo;
	}
	
	/**
	 * The XML of the map, without an XML declaration.
	 */
	public String makeXmlString(GlueQueryMapInfo mapInfo) {
		StringBuilder xml = new StringBuilder();
		
		xml.append("<queryMap desc=\"").append(escape(mapInfo.getDesc())).append("\">\n");
		for (GlueQueryMapInfo.GlueQueryInfo query : mapInfo.getQueryMap().values()) {
			xml.append("\t<query id=\"").append(escape(query.getId()))
				.append("\" desc=\"").append(escape(query.getDesc()))
				.append("\" resultType=\"").append(escape(query.getResultType()))
				.append("\" named=\"").append(query.isNamed())
				.append("\"><![CDATA[").append(cdata(query.getSql())).append("]]></query>\n");
		}
		xml.append("</queryMap>\n");
		
		return xml.toString();
	}
	
	/**
	 * Writes the map to the file in UTF-8, with an XML declaration.
	 */
	public void makeXml(File file, GlueQueryMapInfo mapInfo) throws IOException {
		// Truncates an existing file. The declaration names UTF-8 to match the writer's charset.
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			writer.write(makeXmlString(mapInfo));
		} finally {
			writer.close();
		}
	}
	
	private String escape(String value) {
		if (value == null) {
			return "";
		}
		// The ampersand goes first so the entities added later are not escaped twice. Tab, newline
		// and carriage return become character references because a parser turns raw ones in
		// attribute values into spaces. For example, desc a, newline, b is written as a&#10;b and
		// reads back with its newline.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;")
				.replace("\t", "&#9;").replace("\n", "&#10;").replace("\r", "&#13;");
	}
	
	/**
	 * A "]]>" inside the SQL is split over two CDATA sections.
	 */
	private String cdata(String sql) {
		if (sql == null) {
			return "";
		}
		// For example, x]]>y becomes x]]]]><![CDATA[>y. The first section ends after x]], the
		// second starts with >y, and getTextContent joins them back into x]]>y.
		return sql.replace("]]>", "]]]]><![CDATA[>");
	}
}
