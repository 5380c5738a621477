/*
 * Builds the editor's palette. It has a tool group with the selection, marquee and wire tools, a
 * drawer for the initial and final states, and a drawer with one creation tool per key of the
 * activity preference map. States are made by plain SimpleFactory instances. Activities go through
 * GlueActivityFactory, so each new object already carries its type string when the layout policy
 * receives it.
 */
package com.bravatro.glueframework.plugin.activity.designer.editor;

import com.bravatro.glueframework.plugin.activity.designer.preferences.GlueActivityPreferencePage;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueActivityImpl;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueFinalStateImpl;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueInitialStateImpl;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueWireImpl;

import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.CreationToolEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Activity Diagram 에디터의 Palette를 만든다.
 */
public class GlueActivityPaletteFactory {

	public static PaletteRoot createPalette() {
		PaletteRoot root = new PaletteRoot();

		PaletteGroup toolGroup = new PaletteGroup("Tools");
		SelectionToolEntry selectionTool = new SelectionToolEntry();
		toolGroup.add(selectionTool);
		toolGroup.add(new MarqueeToolEntry());
		// GlueNodeEditPolicy makes the wire itself; the factory only names the type.
		toolGroup.add(new ConnectionCreationToolEntry("Wire", "Connect two nodes with a wire",
				new SimpleFactory(GlueWireImpl.class), null, null));
		root.add(toolGroup);
		// The selection tool is the default entry, which the palette falls back to.
		root.setDefaultEntry(selectionTool);

		PaletteDrawer stateDrawer = new PaletteDrawer("States");
		stateDrawer.add(new CreationToolEntry("Initial State", "Create the initial state",
				new SimpleFactory(GlueInitialStateImpl.class), icon("initialState.gif"), icon("initialState.gif")));
		stateDrawer.add(new CreationToolEntry("Final State", "Create a final state",
				new SimpleFactory(GlueFinalStateImpl.class), icon("finalState.gif"), icon("finalState.gif")));
		root.add(stateDrawer);

		// "Custom" comes first, then every activity type of the Glue config.
		PaletteDrawer activityDrawer = new PaletteDrawer("Activities");
		// Each key becomes one tool. For example, the key "Custom" gives a tool labelled "Custom"
		// with the description "Create a Custom activity".
		for (String type : GlueActivityPreferencePage.getActivityPreferenceMap().keySet()) {
			activityDrawer.add(new CreationToolEntry(type, "Create a " + type + " activity",
					new GlueActivityFactory(type), icon("activity.gif"), icon("activity.gif")));
		}
		root.add(activityDrawer);

		return root;
	}

	private static ImageDescriptor icon(String name) {
		// The path is relative to GlueActivityImpl's package, so the icons are looked up in an
		// icons folder beside that class.
		return ImageDescriptor.createFromFile(GlueActivityImpl.class, "icons/" + name);
	}

	/**
	 * Makes an activity of one type; GlueXYLayoutEditPolicy then gives it that type's properties.
	 */
	public static class GlueActivityFactory implements CreationFactory {

		/**
		 * The type string stamped on every activity this factory creates.
		 */
		private final String type;

		public GlueActivityFactory(String type) {
			this.type = type;
		}

		public Object getNewObject() {
			// Each call returns a new instance, so every drop creates its own activity.
			GlueActivity activity = new GlueActivityImpl();
			activity.setType(type);
			return activity;
		}

		public Object getObjectType() {
			// All activity factories report the GlueActivity interface as their type, whatever
			// their type string.
			return GlueActivity.class;
		}
	}
}
