/*
 * JUnit tests for the activity model and the designer's GEF commands. The static helpers add,
 * activity and connect build diagrams through the same commands, and DesignerGenerateTest reuses
 * them. describe renders a diagram as text, so two diagrams can be compared with a single
 * assertEquals. Most tests apply a change and then check its undo, and where it matters its redo.
 * The save test writes into a workspace project that tearDown deletes.
 */
package com.bravatro.glue.tests.designer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.rulers.RulerChangeListener;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.After;
import org.junit.Test;

import com.bravatro.glueframework.plugin.activity.designer.model.GlueModelManager;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueActivityNameCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueActivityPropertyCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueConnectionCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueCreateBendpointCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueCreateCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueDeleteBendpointCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueDeleteCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueMoveBendpointCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueTransactionCommand;
import com.bravatro.glueframework.plugin.activity.designer.rulers.GlueRulerProvider;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;
import com.bravatro.glueframework.plugin.activity.model.GlueWireBendpoint;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueActivityImpl;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueDiagramImpl;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueFinalStateImpl;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueGuide;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueInitialStateImpl;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueWireImpl;

/**
 * The activity model and the designer's model commands: a diagram saved through GlueModelManager
 * loads back equal, and each command does and undoes its change.
 */
public class DesignerModelTest {

	/**
	 * Deletes every workspace project after each test, content included and forced, so the "model"
	 * project can be created again by the next run of savedDiagramLoadsBackEqual.
	 */
	@After
	public void tearDown() throws Exception {
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			project.delete(true, true, null);
		}
	}

	/**
	 * Adds child through GlueCreateCommand and returns the same object with the type passed in, so
	 * callers keep e.g. GlueActivity without a cast.
	 */
	static <T extends GlueSubpart> T add(GlueDiagram diagram, T child, int x, int y) {
		GlueCreateCommand cmd = new GlueCreateCommand();
		cmd.setParent(diagram);
		cmd.setChild(child);
		// Width and height -1: the same value that an unset size reads back as in
		// unsetLocationAndSizeThenMoveToAnotherDiagram.
		cmd.setLocation(new Rectangle(x, y, -1, -1));
		cmd.execute();
		return child;
	}

	/**
	 * Adds an activity at (x, 50) and sets its name and all its properties in one
	 * GlueActivityPropertyCommand; properties alternate name and value.
	 */
	static GlueActivity activity(GlueDiagram diagram, String name, int x, String... properties) {
		GlueActivity activity = add(diagram, new GlueActivityImpl(), x, 50);
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Pairs keep their given order, e.g. ("class", "a.B", "sql-key", "k") gives {class=a.B,
		// sql-key=k}. An odd count throws ArrayIndexOutOfBoundsException when it reads the value
		// for the last name.
		for (int i = 0; i < properties.length; i += 2) {
			map.put(properties[i], properties[i + 1]);
		}
		new GlueActivityPropertyCommand(activity, name, map).execute();
		return activity;
	}

	/**
	 * The guard text is set on the new wire before the connection command attaches it from source
	 * to target.
	 */
	static GlueWire connect(GlueSubpart source, GlueSubpart target, String guard) {
		GlueWire wire = new GlueWireImpl();
		wire.setWireGuardConditionContents(guard);
		GlueConnectionCommand cmd = new GlueConnectionCommand();
		cmd.setWire(wire);
		cmd.setSource(source);
		cmd.setTarget(target);
		cmd.execute();
		return wire;
	}

	/** The diagram as text: each node with its data and outgoing wires, then the transactions. */
	static String describe(GlueDiagram diagram) {
		// Nodes are written in child-list order, one block per node, with their outgoing wires
		// indented beneath.
		StringBuilder text = new StringBuilder();
		for (GlueSubpart child : diagram.getChildren()) {
			text.append(child.getClass().getSimpleName()).append(' ').append(child.getID()).append(' ')
					.append(child.getLocation()).append(child.getSize());
			if (child instanceof GlueActivity) {
				// The TreeMap sorts properties by key, so the text does not depend on the map's
				// iteration order.
				text.append(' ').append(((GlueActivity) child).getName()).append(new TreeMap<String, String>(((GlueActivity) child).getPropertyMap()));
			}
			for (GlueWire wire : child.getOutputs()) {
				// Each outgoing wire must point back to its source node and to the diagram;
				// describe fails the test as soon as these links disagree.
				assertSame(child, wire.getSource());
				assertSame(diagram, wire.getGlueDiagram());
				text.append("\n  -").append(wire.getWireGuardConditionContents()).append("-> ")
						.append(wire.getTarget().getID());
				for (Object point : wire.getBendpoints()) {
					GlueWireBendpoint bendpoint = (GlueWireBendpoint) point;
					text.append(' ').append(bendpoint.getFirstRelativeDimension())
							.append(bendpoint.getSecondRelativeDimension());
				}
			}
			text.append('\n');
		}
		// Transactions are appended, sorted by key, after the last node.
		return text.append(new TreeMap<String, String>(diagram.getTransactionMap())).toString();
	}

	@Test
	public void savedDiagramLoadsBackEqual() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("model");
		project.create(null);
		project.open(null);
		IPath path = new Path("/model/order.glue_uml_ad");
		GlueModelManager manager = new GlueModelManager();
		// The diagram is created for the path and then fetched from the same manager, and nodes
		// are added to that instance before save.
		manager.createGlueDiagram(path);
		GlueDiagram diagram = manager.getGlueDiagram(path);

		GlueSubpart start = add(diagram, new GlueInitialStateImpl(), 10, 60);
		GlueActivity load = activity(diagram, "Load", 100, "class", "sample.LoadActivity", "sql-key", "order.select");
		GlueActivity save = activity(diagram, "Save", 300, "class", "sample.SaveActivity");
		GlueSubpart end = add(diagram, new GlueFinalStateImpl(), 500, 60);
		connect(start, load, "success");
		GlueWire wire = connect(load, save, "success");
		connect(load, end, "fail");
		connect(save, end, "success");
		// One bendpoint at index 0 on the Load-to-Save wire, the second of the four wires
		// connected above.
		new GlueCreateBendpointCommand(wire, 0, new Dimension(20, 30), new Dimension(-80, 30)).execute();
		GlueTransactionCommand transaction = new GlueTransactionCommand(diagram);
		transaction.setNewPropertyMap(Map.of("tx", "true"));
		transaction.execute();
		manager.save(path);

		// A separate GlueModelManager reads the path, so the comparison is made against what save
		// wrote.
		GlueDiagram loaded = new GlueModelManager().getGlueDiagram(path);
		assertEquals(describe(diagram), describe(loaded));
		GlueSubpart node = loaded.getChildren().get(1);
		// Nodes are addressed by position in the child list: the second child, Load, has the
		// fragment //@child.1.
		assertEquals("//@child.1", node.eResource().getURIFragment(node));
		assertEquals(4, loaded.getWires().size());
		// The wires come back in connection order, so index 1 is the Load-to-Save wire that
		// carries the bendpoint.
		assertEquals(1, ((GlueWire) loaded.getWires().get(1)).getBendpoints().size());
	}

	@Test
	public void createAndDeleteUndo() {
		GlueDiagram diagram = new GlueDiagramImpl();
		GlueActivity first = activity(diagram, "First", 10);
		GlueActivity second = activity(diagram, "Second", 200);
		GlueActivity third = activity(diagram, "Third", 400);
		GlueWire in = connect(first, second, "success");
		GlueWire out = connect(second, third, "success");

		GlueActivity created = new GlueActivityImpl();
		GlueCreateCommand create = new GlueCreateCommand();
		create.setParent(diagram);
		create.setChild(created);
		// An explicit size is given here, and its width of 120 is kept.
		create.setLocation(new Rectangle(30, 40, 120, 20));
		create.execute();
		assertEquals(new Point(30, 40), created.getLocation());
		assertEquals(120, created.getSize().width);
		assertSame(diagram, created.getGlueDiagram());
		create.undo();
		assertFalse(diagram.getChildren().contains(created));
		create.redo();
		// redo puts the node back at the end of the list: after First, Second and Third it sits at
		// index 3.
		assertEquals(3, diagram.getChildren().indexOf(created));

		GlueDeleteCommand delete = new GlueDeleteCommand();
		delete.setParent(diagram);
		delete.setChild(second);
		delete.execute();
		assertFalse(diagram.getChildren().contains(second));
		// Deleting Second also removes both wires that touch it, from the diagram as well as from
		// First's outputs and Third's inputs.
		assertTrue(diagram.getWires().isEmpty());
		assertTrue(first.getOutputs().isEmpty());
		assertTrue(third.getInputs().isEmpty());
		delete.undo();
		// undo restores Second at its old index 1, not at the end, and restores both wires
		// together with their links at both ends.
		assertEquals(1, diagram.getChildren().indexOf(second));
		assertEquals(2, diagram.getWires().size());
		assertEquals(in, first.getOutputs().get(0));
		assertEquals(out, third.getInputs().get(0));
	}

	@Test
	public void connectReconnectAndDeleteWireUndo() {
		GlueDiagram diagram = new GlueDiagramImpl();
		GlueActivity first = activity(diagram, "First", 10);
		GlueActivity second = activity(diagram, "Second", 200);
		GlueActivity third = activity(diagram, "Third", 400);
		GlueWire wire = connect(first, second, "success");
		assertEquals(wire, diagram.getWires().get(0));
		assertEquals(wire, second.getInputs().get(0));

		// With only a wire and a target set, executing moves that wire's target end from Second to
		// Third instead of making a new wire.
		GlueConnectionCommand reconnect = new GlueConnectionCommand();
		reconnect.setWire(wire);
		reconnect.setTarget(third);
		reconnect.execute();
		assertSame(third, wire.getTarget());
		assertTrue(second.getInputs().isEmpty());
		reconnect.undo();
		assertSame(second, wire.getTarget());
		assertTrue(third.getInputs().isEmpty());

		// With neither source nor target set, executing removes the wire; undo puts it back into
		// the diagram and into both end lists.
		GlueConnectionCommand delete = new GlueConnectionCommand();
		delete.setWire(wire);
		delete.execute();
		assertTrue(diagram.getWires().isEmpty());
		assertTrue(first.getOutputs().isEmpty());
		delete.undo();
		assertEquals(wire, diagram.getWires().get(0));
		assertSame(diagram, wire.getGlueDiagram());
		assertEquals(wire, first.getOutputs().get(0));
		assertEquals(wire, second.getInputs().get(0));
	}

	@Test
	public void bendpointsUndo() {
		GlueDiagram diagram = new GlueDiagramImpl();
		GlueWire wire = connect(activity(diagram, "First", 10), activity(diagram, "Second", 200), "success");
		// The create, move and delete commands all work on index 0 and are undone in reverse
		// order, each undo restoring the state before its own command.
		Command create = new GlueCreateBendpointCommand(wire, 0, new Dimension(5, 5), new Dimension(-5, 5));
		create.execute();
		Command move = new GlueMoveBendpointCommand(wire, 0, new Dimension(9, 9), new Dimension(-9, 9));
		move.execute();
		assertEquals(new Dimension(9, 9), ((GlueWireBendpoint) wire.getBendpoints().get(0)).getFirstRelativeDimension());
		move.undo();
		assertEquals(new Dimension(5, 5), ((GlueWireBendpoint) wire.getBendpoints().get(0)).getFirstRelativeDimension());
		// Null dimensions are passed here; undo still brings back the single bendpoint, as the
		// size check shows.
		Command delete = new GlueDeleteBendpointCommand(wire, 0, null, null);
		delete.execute();
		assertTrue(wire.getBendpoints().isEmpty());
		delete.undo();
		assertEquals(1, wire.getBendpoints().size());
		create.undo();
		assertTrue(wire.getBendpoints().isEmpty());
	}

	@Test
	public void guideCreateAndMoveThroughRulerProvider() {
		GlueDiagram diagram = new GlueDiagramImpl();
		// The provider wraps the diagram's north ruler, and a guide created on it is not
		// horizontal.
		GlueRulerProvider provider = new GlueRulerProvider(diagram.getRuler(PositionConstants.NORTH));
		final int[] moved = { 0 };
		provider.addRulerChangeListener(new RulerChangeListener.Stub() {
			public void notifyGuideMoved(Object guide) {
				moved[0]++;
			}
		});
		Command create = provider.getCreateGuideCommand(40);
		create.execute();
		assertArrayEquals(new int[] { 40 }, provider.getGuidePositions());
		GlueGuide guide = provider.getGuides().get(0);
		assertFalse(guide.isHorizontal());
		// The move amount is a delta: a guide at 40 moved by 15 ends at 55.
		Command move = provider.getMoveGuideCommand(guide, 15);
		move.execute();
		assertArrayEquals(new int[] { 55 }, provider.getGuidePositions());
		// The listener counts only notifyGuideMoved, so the single count comes from the move and
		// not from creating the guide.
		assertEquals(1, moved[0]);
		move.undo();
		assertEquals(40, guide.getPosition());
		create.undo();
		assertEquals(0, provider.getGuidePositions().length);
		// redo adds back the same GlueGuide object, not a new one.
		create.redo();
		assertSame(guide, provider.getGuides().get(0));
	}

	@Test
	public void renameAndPropertyChangeUndo() {
		GlueDiagram diagram = new GlueDiagramImpl();
		GlueActivity activity = activity(diagram, "Load", 10, "class", "sample.LoadActivity");
		// This command changes only the name, and undo restores the old name.
		GlueActivityNameCommand rename = new GlueActivityNameCommand(activity, "Read");
		rename.execute();
		assertEquals("Read", activity.getName());
		rename.undo();
		assertEquals("Load", activity.getName());

		GlueActivityPropertyCommand change = new GlueActivityPropertyCommand(activity, "Fetch",
				Map.of("class", "sample.FetchActivity"));
		change.execute();
		assertEquals("Fetch", activity.getName());
		assertEquals("sample.FetchActivity", activity.getClassName());
		change.undo();
		assertEquals("Load", activity.getName());
		// undo restores the whole property map as it was, so the map again equals its single
		// original entry and sql-key stays absent.
		assertEquals(Map.of("class", "sample.LoadActivity"), activity.getPropertyMap());
		assertNull(activity.getProperty("sql-key"));
	}

	@Test
	public void locationThroughPropertySheetSource() {
		GlueSubpart node = add(new GlueDiagramImpl(), new GlueFinalStateImpl(), 10, 20);
		IPropertySource source = (IPropertySource) node;
		IPropertySource location = (IPropertySource) source.getPropertyValue("location");
		// Setting xPos on the nested location source changes only that source's value; the node
		// stays at (10, 20) until the value is written back through the node's own location
		// property.
		location.setPropertyValue("xPos", "70");
		assertEquals(new Point(10, 20), node.getLocation());
		final int[] events = { 0 };
		node.addPropertyChangeListener(evt -> events[0]++);
		// Writing the edited value back moves the node to (70, 20) and fires exactly one property
		// change event.
		source.setPropertyValue("location", location.getEditableValue());
		assertEquals(new Point(70, 20), node.getLocation());
		assertEquals(1, events[0]);
	}

	@Test
	public void unsetLocationAndSizeThenMoveToAnotherDiagram() {
		GlueSubpart node = add(new GlueDiagramImpl(), new GlueActivityImpl(), 10, 20);
		EClass type = node.eClass();
		// After unset, the string forms read back as "0,0" and "-1,-1"; the setters then store
		// "x,y" and "width,height" strings, e.g. "7,-1".
		node.eUnset(type.getEStructuralFeature("location"));
		node.eUnset(type.getEStructuralFeature("size"));
		assertEquals("0,0", node.eGet(type.getEStructuralFeature("location")));
		assertEquals("-1,-1", node.eGet(type.getEStructuralFeature("size")));
		node.setLocation(new Point(5, 6));
		node.setSize(new Dimension(7, -1));
		assertEquals("5,6", node.eGet(type.getEStructuralFeature("location")));
		assertEquals("7,-1", node.eGet(type.getEStructuralFeature("size")));

		GlueDiagram from = node.getGlueDiagram();
		GlueDiagram to = new GlueDiagramImpl();
		// Adding the node to another diagram's child list moves it: it leaves from's list, and
		// getGlueDiagram then returns to.
		to.getChildren().add(node);
		assertSame(to, node.getGlueDiagram());
		assertTrue(from.getChildren().isEmpty());
		// Setting the root feature moves the node the other way, back into from and out of to, so
		// it is never a child of both diagrams.
		node.eSet(type.getEStructuralFeature("root"), from);
		assertSame(from, node.getGlueDiagram());
		assertTrue(to.getChildren().isEmpty());
		assertEquals(1, from.getChildren().size());
	}
}
