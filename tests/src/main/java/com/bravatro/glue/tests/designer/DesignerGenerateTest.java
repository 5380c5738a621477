/*
 * JUnit tests that build a four-node diagram in memory with DesignerModelTest's helpers, run the
 * service and document generate commands into a new temp directory, and then parse or search the
 * files they wrote. A third test calls the class generator directly. A DialogCloser is created
 * before each test and stopped after it, and the tests compare its closed list with the dialog
 * text they expect the commands to produce.
 */
package com.bravatro.glue.tests.designer;

import static com.bravatro.glue.tests.designer.DesignerModelTest.activity;
import static com.bravatro.glue.tests.designer.DesignerModelTest.add;
import static com.bravatro.glue.tests.designer.DesignerModelTest.connect;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueGenerateDocumentCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueGenerateServiceCommand;
import com.bravatro.glueframework.plugin.activity.designer.util.GlueClassGenerator;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueDiagramImpl;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueFinalStateImpl;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueInitialStateImpl;
import com.bravatro.glueframework.plugin.project.startup.GlueProjectPlugin;

/**
 * The designer's generators on a small diagram (start, Load, Save, end): the service XML, the
 * service document, and an activity class from the Glue config's template.
 */
public class DesignerGenerateTest {

	private File dir;

	private DialogCloser closer;

	@Before
	public void setUp() throws Exception {
		// A new temp directory for each test, so a class file written by one test cannot already
		// exist when classGeneratorWritesTemplateOnce starts.
		dir = Files.createTempDirectory("designer").toFile();
		closer = new DialogCloser();
	}

	@After
	public void tearDown() {
		// Runs even when an assertion failed, so the closer does not outlive its test.
		closer.stop();
	}

	/**
	 * Wiring is start to Load, Load to Save on success, Load to end on fail, and Save to end;
	 * loadProperties are name/value pairs for Load only. The transaction map holds orderTx=true,
	 * logTx=no and a description entry.
	 */
	private GlueDiagram diagram(String... loadProperties) {
		GlueDiagram diagram = new GlueDiagramImpl();
		GlueSubpart start = add(diagram, new GlueInitialStateImpl(), 10, 60);
		GlueActivity load = activity(diagram, "Load", 100, loadProperties);
		GlueActivity save = activity(diagram, "Save", 300, "class", "sample.SaveActivity");
		GlueSubpart end = add(diagram, new GlueFinalStateImpl(), 500, 60);
		connect(start, load, "success");
		connect(load, save, "success");
		connect(load, end, "fail");
		connect(save, end, "success");
		diagram.setTransactionMap(Map.of("orderTx", "true", "logTx", "no", "description", "Takes an order."));
		return diagram;
	}

	@Test
	public void generateServiceWritesXml() throws Exception {
		IPreferenceStore store = GlueProjectPlugin.getDefault().getPreferenceStore();
		// The preference is set to false for this run and reset to its default right after
		// execute, so later tests see the default value.
		store.setValue("GLUE_CONFIRM_CLASS_GENERATE", false);
		GlueGenerateServiceCommand cmd = new GlueGenerateServiceCommand(
				diagram("class", "sample.LoadActivity", "sql-key", "order.select", "description", "Reads."));
		cmd.setServiceName("order");
		cmd.setSelectedDirectory(dir.getPath());
		cmd.execute();
		store.setToDefault("GLUE_CONFIRM_CLASS_GENERATE");
		// Exactly one dialog text was recorded: the notice naming order-service.xml.
		assertEquals("[Glue Service File[order-service.xml] has been generated.]", closer.closed.toString());

		Element service = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(dir, "order-service.xml")).getDocumentElement();
		assertEquals("service", service.getTagName());
		assertEquals("order", service.getAttribute("name"));
		// initial names the activity that the start node's wire leads to.
		assertEquals("Load", service.getAttribute("initial"));
		NodeList transactions = service.getElementsByTagName("transaction");
		assertEquals(2, transactions.getLength());
		for (int i = 0; i < 2; i++) {
			Element transaction = (Element) transactions.item(i);
			// Only orderTx gets commit true; logTx's "no" comes out as false. The description
			// entry produces no transaction element, which is why the count is 2.
			assertEquals("orderTx".equals(transaction.getAttribute("name")) ? "true" : "false",
					transaction.getAttribute("commit"));
		}
		Element load = (Element) service.getElementsByTagName("activity").item(0);
		assertEquals("Load", load.getAttribute("name"));
		assertEquals("sample.LoadActivity", load.getAttribute("class"));
		NodeList properties = load.getElementsByTagName("property");
		// The class pair becomes the class attribute, not a property element, which leaves two
		// property elements, the second of which is sql-key.
		assertEquals(2, properties.getLength());
		assertEquals("sql-key", ((Element) properties.item(1)).getAttribute("name"));
		assertEquals("order.select", ((Element) properties.item(1)).getAttribute("value"));
		NodeList transitions = load.getElementsByTagName("transition");
		// Transitions follow the order in which Load's wires were connected: success to Save
		// first, then fail to the final state, written as href end.
		assertEquals("success", ((Element) transitions.item(0)).getAttribute("value"));
		assertEquals("Save", ((Element) transitions.item(0)).getAttribute("href"));
		assertEquals("fail", ((Element) transitions.item(1)).getAttribute("value"));
		assertEquals("end", ((Element) transitions.item(1)).getAttribute("href"));
	}

	@Test
	public void generateDocumentWritesHtml() throws Exception {
		GlueGenerateDocumentCommand cmd = new GlueGenerateDocumentCommand(
				diagram("class", "sample.LoadActivity", "result-key", "orders", "description", "Reads the order."));
		cmd.setServiceName("order");
		cmd.setSelectedDirectory(dir.getPath());
		cmd.execute();
		// The document command records no dialog text at all.
		assertEquals("[]", closer.closed.toString());

		String doc = new String(Files.readAllBytes(new File(dir, "order-service.doc").toPath()), StandardCharsets.UTF_8);
		// The output is HTML in UTF-8, despite the .doc file name.
		assertTrue(doc.startsWith("<html>\n"));
		assertTrue(doc.endsWith("</body>\n</html>\n"));
		assertTrue(doc.contains("charset=UTF-8"));
		assertTrue(doc.contains("<b>1. Service Overview </b>"));
		assertTrue(doc.contains("Takes an order."));
		assertTrue(doc.contains("<b>3.1 Load</b>"));
		assertTrue(doc.contains("<b>3.2 Save</b>"));
		// The exact whitespace between the two cells is part of this check, so a layout change in
		// the template breaks this assertion.
		assertTrue(doc.contains("<td align='center'>result-key</td>\n                <td>orders</td>"));
		assertTrue(doc.contains("Reads the order."));
	}

	@Test
	public void classGeneratorWritesTemplateOnce() throws Exception {
		// The dotted name becomes package folders under dir, so the file lands at
		// sample/order/LoadActivity.java.
		assertTrue(GlueClassGenerator.generateClass("sample.order.LoadActivity", dir.getPath()));
		String source = new String(Files.readAllBytes(new File(dir, "sample/order/LoadActivity.java").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(source, source.startsWith("package sample.order;"));
		assertTrue(source, source.contains("public class LoadActivity {"));
		assertFalse(source.contains("#"));
		// A second call with the same name and directory returns false.
		assertFalse(GlueClassGenerator.generateClass("sample.order.LoadActivity", dir.getPath()));

		// Writing the file into dir does not make its class count as reusable, while a JDK class
		// and QueryActivity do.
		assertFalse(GlueClassGenerator.checkReusableClass("sample.order.LoadActivity"));
		assertTrue(GlueClassGenerator.checkReusableClass("java.util.ArrayList"));
		assertTrue(GlueClassGenerator.checkReusableClass("com.bravatro.glueframework.activity.QueryActivity"));
	}
}
