/*
 * Each test builds or parses maps through the shared parser instance, and check compares two maps
 * query by query.
 */
package com.bravatro.glue.tests.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

import com.bravatro.glueframework.schema.query.parser.GlueQueryMapInfo;
import com.bravatro.glueframework.schema.query.parser.GlueQueryMapInfo.GlueQueryInfo;
import com.bravatro.glueframework.schema.query.parser.GlueQueryParser;

/**
 * The query file format: what makeXml/makeXmlString write, parseXml/parseXmlString read back.
 */
public class QueryParserTest {

	private final GlueQueryParser parser = GlueQueryParser.getInstance();

	@Test
	public void roundTripKeepsEveryValueAndTheOrder() throws Exception {
		// The map's desc mixes &, quotes and angle brackets, so escaping has to survive the round
		// trip.
		GlueQueryMapInfo map = new GlueQueryMapInfo("orders & \"items\" <map>");
		// A tab and a newline in desc, plus SQL holding <, &&, a newline and ]]>, the sequence
		// that ends a CDATA section. zeta is added before alpha, so the order checked is insertion
		// order, not sorted order.
		map.addQueryInfo("zeta", "last\tone\nline", "java.util.Map", true,
				"SELECT * FROM t WHERE a < ? AND b = ']]>' && c\n  -- end");
		// Every value empty and named false.
		map.addQueryInfo("alpha", "", "", false, "");

		String xml = parser.makeXmlString(map);
		// The string form carries no XML declaration.
		assertFalse(xml.startsWith("<?xml"));
		check(map, parser.parseXmlString(xml));

		File file = File.createTempFile("query", ".glue_sql");
		parser.makeXml(file, map);
		check(map, parser.parseXml(file));
		file.delete();
	}

	@Test
	public void missingValuesReadBackEmpty() throws Exception {
		// A query with only an id, in a map with no desc.
		GlueQueryMapInfo map = parser.parseXmlString("<queryMap><query id=\"a\"/></queryMap>");
		assertEquals("", map.getDesc());
		GlueQueryInfo query = map.getQueryMap().get("a");
		assertEquals("", query.getDesc());
		assertEquals("", query.getResultType());
		assertEquals("", query.getSql());
		assertFalse(query.isNamed());
	}

	private static void check(GlueQueryMapInfo expected, GlueQueryMapInfo actual) {
		assertEquals(expected.getDesc(), actual.getDesc());
		Map<String, GlueQueryInfo> queries = actual.getQueryMap();
		// Keys are copied into lists so their order is compared too.
		assertEquals(new ArrayList<String>(expected.getQueryMap().keySet()), new ArrayList<String>(queries.keySet()));
		for (GlueQueryInfo query : expected.getQueryMap().values()) {
			GlueQueryInfo read = queries.get(query.getId());
			assertEquals(query.getId(), read.getId());
			assertEquals(query.getDesc(), read.getDesc());
			assertEquals(query.getResultType(), read.getResultType());
			assertEquals(query.getSql(), read.getSql());
			assertTrue(query.isNamed() == read.isNamed());
		}
	}
}
