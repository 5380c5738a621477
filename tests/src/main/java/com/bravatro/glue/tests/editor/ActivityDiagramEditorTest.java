/*
 * Tests the activity diagram editor end to end on the UI thread, against a Java project named
 * "diagrams" whose source folder holds one query file. setUp builds that project and opens a fresh
 * diagram through the registered new-diagram wizard; tearDown closes every editor unsaved, resets
 * the two preference keys the tests change and deletes the project. Helpers build nodes and wires
 * by sending GEF requests to edit parts and executing the commands they return on the editor's
 * command stack, so each step can be undone. Modal dialogs block the calling test, so a timer
 * callback (answer) or a DialogCloser must be set up before the blocking call. The fields editor
 * and viewer are shared by all helpers and are reassigned whenever another editor is opened.
 */
package com.bravatro.glue.tests.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.requests.BendpointRequest;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.gef.tools.CreationTool;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.PageBookView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bravatro.glue.tests.designer.DialogCloser;
import com.bravatro.glueframework.plugin.activity.designer.editor.GlueActivityDiagramEditor;
import com.bravatro.glueframework.plugin.activity.designer.editor.GlueDiagramCommandAction;
import com.bravatro.glueframework.plugin.activity.designer.preferences.GlueActivityPreferencePage;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueFinalState;
import com.bravatro.glueframework.plugin.activity.model.GlueInitialState;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;
import com.bravatro.glueframework.plugin.activity.model.GlueWireBendpoint;
import com.bravatro.glueframework.plugin.project.startup.GlueProjectPlugin;

/**
 * The activity diagram editor and its new-diagram wizard, as plugin.xml registers them, driven
 * through the palette's factories, the viewer's requests and the editor's own actions.
 */
public class ActivityDiagramEditorTest {

	/**
	 * Read when JUnit creates the test instance, so a workbench window must already be active at
	 * that point.
	 */
	private final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	/**
	 * GlueProjectPlugin's store; tests write GLUE_CONFIRM_CLASS_GENERATE and
	 * GLUE_ACTIVITY_PROPERTY_EDITOR here, and tearDown puts both back to their defaults.
	 */
	private final IPreferenceStore store = GlueProjectPlugin.getDefault().getPreferenceStore();
	private IProject project;
	/**
	 * The editor the helpers work on; newDiagram sets it in setUp, and tests that open another
	 * editor must replace it together with viewer.
	 */
	private GlueActivityDiagramEditor editor;
	/**
	 * Set by newDiagram and by tests that reopen an editor; part, factory, create and select all
	 * go through it, so it must belong to the current editor.
	 */
	private GraphicalViewer viewer;

	@Before
	public void setUp() throws Exception {
		// A Java project with a query file in its source folder, for the document's sql-key lookup.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("diagrams");
		// The Java nature lets JavaCore.create(project) return a Java project whose raw classpath
		// can be set below.
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("diagrams");
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.create(description, null);
		project.open(null);
		// The folder must exist before the classpath entry that names it is written.
		project.getFolder("src").create(true, true, null);
		// The only source entry is src, with bin as the output folder, so src/order-query.glue_sql
		// sits on the source path.
		JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFolder("src").getFullPath()) },
				project.getFolder("bin").getFullPath(), null);
		// One query with id order.select; generateServiceAndDocumentIntoAFolder points an
		// activity's sql-key at this id and expects "SELECT * FROM orders" in the generated
		// document.
		String sql = "<queryMap desc=\"\"><query id=\"order.select\" desc=\"\" resultType=\"\" named=\"false\"><![CDATA[SELECT * FROM orders]]></query></queryMap>";
		project.getFile("src/order-query.glue_sql").create(new ByteArrayInputStream(sql.getBytes(StandardCharsets.UTF_8)), true, null);
		// Written before any test runs a command; tearDown restores the default.
		store.setValue("GLUE_CONFIRM_CLASS_GENERATE", false);
		// Also sets viewer, so every test starts with an empty order.glue_uml_ad open and active.
		editor = newDiagram("order");
	}

	@After
	public void tearDown() throws Exception {
		// false closes dirty editors without a save prompt, which would otherwise block; editors
		// go before the project is deleted.
		page.closeAllEditors(false);
		store.setToDefault("GLUE_CONFIRM_CLASS_GENERATE");
		store.setToDefault("GLUE_ACTIVITY_PROPERTY_EDITOR");
		// Deletes the project's contents from disk as well, forcing past out-of-sync resources.
		project.delete(true, true, null);
	}

	/** Finishes the registered wizard for NAME.glue_uml_ad in the project; the editor it opened. */
	private GlueActivityDiagramEditor newDiagram(String name) throws Exception {
		// Looks the wizard up by id in the workbench registry, so the test fails if the extension
		// is not registered.
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry()
				.findWizard("com.bravatro.glueframework.plugin.activity.designer.wizards.GlueActivityDiagramWizard")
				.createWizard();
		// The project is the selection, so the file is created in it;
		// wizardOpensEmptyDiagramInTheDefaultEditor checks it lands at the project root.
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
		WizardDialog dialog = new WizardDialog(page.getWorkbenchWindow().getShell(), wizard);
		// create() builds the pages' controls without opening the dialog, so the file name can be
		// set and nothing blocks.
		dialog.create();
		((WizardNewFileCreationPage) wizard.getPages()[0]).setFileName(name);
		// Finishes directly rather than through a Finish button; the wizard is expected to open
		// the new file in the editor and make it active.
		assertTrue(wizard.performFinish());
		dialog.close();
		GlueActivityDiagramEditor opened = (GlueActivityDiagramEditor) page.getActiveEditor();
		// Side effect on the shared field; a caller that opens a second diagram through this
		// method must reopen or reassign the first editor's viewer itself.
		viewer = (GraphicalViewer) opened.getAdapter(GraphicalViewer.class);
		return opened;
	}

	private GlueDiagram diagram() {
		return editor.getGlueDiagram();
	}

	private CommandStack stack() {
		return (CommandStack) editor.getAdapter(CommandStack.class);
	}

	private ActionRegistry actions() {
		return (ActionRegistry) editor.getAdapter(ActionRegistry.class);
	}

	private GraphicalEditPart part(Object model) {
		// Null when the model has no edit part yet; create flushes the viewer so new nodes are
		// registered before this is called.
		return (GraphicalEditPart) viewer.getEditPartRegistry().get(model);
	}

	/** The palette entry with the label, from the editor's own palette. */
	private CreationFactory factory(String label) {
		// Throws NullPointerException when no palette entry carries the label.
		ToolEntry entry = find(viewer.getEditDomain().getPaletteViewer().getPaletteRoot(), label);
		return (CreationFactory) entry.getToolProperty(CreationTool.PROPERTY_CREATION_FACTORY);
	}

	/**
	 * Depth-first over the palette tree; the first match in child order wins, and a match inside a
	 * nested container is searched for a second time to return it. Null when nothing matches.
	 */
	private static ToolEntry find(PaletteContainer container, String label) {
		for (Object child : container.getChildren()) {
			if (child instanceof PaletteContainer && find((PaletteContainer) child, label) != null)
				return find((PaletteContainer) child, label);
			if (child instanceof ToolEntry && label.equals(((PaletteEntry) child).getLabel()))
				return (ToolEntry) child;
		}
		return null;
	}

	/** Creates a node with a palette tool's factory at (x, y), as a click of that tool does. */
	private GlueSubpart create(String tool, int x, int y) {
		// Built like a click of the creation tool: the diagram's contents edit part answers with a
		// create command for the factory's object at that location.
		CreateRequest request = new CreateRequest();
		request.setFactory(factory(tool));
		request.setLocation(new Point(x, y));
		// Executing through the stack, not the command directly, makes the creation undoable and
		// marks the editor dirty.
		stack().execute(viewer.getContents().getCommand(request));
		// Creates the new node's edit part now, so part() finds it immediately.
		viewer.flush();
		// The factory's new object is the model node the command added.
		return (GlueSubpart) request.getNewObject();
	}

	/** Connects two nodes with the Wire tool's requests. */
	private GlueWire connect(GlueSubpart source, GlueSubpart target) {
		// Replays the two phases of the connection tool on one request object.
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setFactory(factory("Wire"));
		request.setType(RequestConstants.REQ_CONNECTION_START);
		request.setSourceEditPart(part(source));
		request.setTargetEditPart(part(source));
		request.setLocation(part(source).getFigure().getBounds().getCenter());
		// Its result is discarded; GEF's node edit policy stores the start command in the request,
		// and the end phase builds the real command from it.
		part(source).getCommand(request);
		request.setType(RequestConstants.REQ_CONNECTION_END);
		request.setTargetEditPart(part(target));
		request.setLocation(part(target).getFigure().getBounds().getCenter());
		// The end phase is asked of the target's edit part, as when the tool is released over it.
		stack().execute(part(target).getCommand(request));
		List<GlueWire> outputs = source.getOutputs();
		// The newest output of the source is taken to be the wire just made.
		return outputs.get(outputs.size() - 1);
	}

	/** start -> Query activity -> end; the activity. */
	private GlueActivity flow() {
		// Nodes 100 apart vertically, added in this order, so the diagram's children are initial,
		// query, final; saveAndReopenFindsEverythingAgain relies on index 1 being the query.
		GlueSubpart start = create("Initial State", 20, 20);
		GlueActivity query = (GlueActivity) create("Query", 20, 120);
		GlueSubpart end = create("Final State", 20, 220);
		connect(start, query);
		connect(query, end);
		return query;
	}

	private void select(Object model) {
		// Selects through the viewer, as a click would.
		viewer.select(part(model));
		// Lets queued events run so selection listeners, such as the editor's actions, see the new
		// selection before a test runs an action.
		spin(100);
	}

	/**
	 * Dispatches events for the given time; when the queue is empty it sleeps until the next event
	 * or timer.
	 */
	private static void spin(long millis) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch())
				display.sleep();
		}
	}

	/**
	 * Callback given the shell of the dialog to fill in and close.
	 */
	interface Answer {
		void to(Shell dialog);
	}

	/** Answers the next JFace dialog from a timer while the caller's action waits on it. */
	private static void answer(final Answer answer) {
		final Display display = Display.getCurrent();
		// Polls every 200 ms for a visible shell whose data is a JFace Dialog and answers only the
		// first one found, then stops.
		display.timerExec(200, new Runnable() {
			int ticks;

			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getData() instanceof Dialog && shell.isVisible()) {
						answer.to(shell);
						return;
					}
				}
				// ticks 0 to 49 reschedule, so at most 51 polls, about 10.2 seconds, before it
				// gives up without failing.
				if (ticks++ < 50)
					display.timerExec(200, this);
			}
		});
	}

	/**
	 * Depth-first, including the root control itself; order follows getChildren, which tests rely
	 * on when taking get(0) or the last item.
	 */
	static <T extends Control> List<T> widgets(Control control, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren())
				found.addAll(widgets(child, type));
		}
		return found;
	}

	/**
	 * Skips disabled buttons and sends a Selection event straight to the first enabled one with
	 * exactly that text, bypassing the mouse; fails if none matches.
	 */
	static void press(Control root, String label) {
		for (Button button : widgets(root, Button.class)) {
			if (label.equals(button.getText()) && button.isEnabled()) {
				button.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	@Test
	public void wizardOpensEmptyDiagramInTheDefaultEditor() throws Exception {
		IFile file = project.getFile("order.glue_uml_ad");
		assertTrue(file.exists());
		// The diagram extension must map to this editor as the workbench default.
		assertEquals(GlueActivityDiagramEditor.ID, IDE.getDefaultEditor(file).getId());
		assertEquals(file, editor.getFile());
		assertTrue(diagram().getChildren().isEmpty());
		// The editor puts the owning project's name on the viewer under this key.
		assertEquals("diagrams", viewer.getProperty("Glue Project Name"));
		assertFalse(editor.isDirty());
	}

	@Test
	public void paletteCreatesStatesAndActivitiesOfEachType() {
		// The keys come out in the map's own order, and "Custom" must be first.
		List<String> types = new ArrayList<String>(GlueActivityPreferencePage.getActivityPreferenceMap().keySet());
		assertEquals("Custom", types.get(0));
		// Every activity type also has a palette tool labelled with the type name.
		for (String type : types)
			assertNotNull(type, find(viewer.getEditDomain().getPaletteViewer().getPaletteRoot(), type));

		assertTrue(create("Initial State", 20, 20) instanceof GlueInitialState);
		GlueActivity query = (GlueActivity) create("Query", 40, 100);
		GlueActivity router = (GlueActivity) create("Router", 240, 100);
		assertTrue(create("Final State", 40, 200) instanceof GlueFinalState);

		assertEquals(4, diagram().getChildren().size());
		assertEquals("Query", query.getType());
		// Copied into a HashMap so equality compares entries only, whatever map class the activity
		// holds.
		assertEquals(GlueActivityPreferencePage.getActivityPreferenceMap().get("Query"), new HashMap<String, String>(query.getPropertyMap()));
		// A Router takes its class name from the "class" entry of its preference template.
		assertEquals(GlueActivityPreferencePage.getActivityPreferenceMap().get("Router").get("class"), router.getClassName());
		assertNotNull(part(router));
		assertTrue(editor.isDirty());
	}

	@Test
	public void wireConnectsNodesAndOpenEditsItsGuard() {
		GlueActivity query = flow();
		GlueWire wire = query.getOutputs().get(0);
		assertEquals(2, diagram().getWires().size());
		assertTrue(wire.getTarget() instanceof GlueFinalState);
		ConnectionEditPart wirePart = (ConnectionEditPart) part(wire);
		assertSame(part(query), wirePart.getSource());

		// Registered before REQ_OPEN because the guard dialog blocks until it is closed.
		answer(new Answer() {
			public void to(Shell dialog) {
				assertEquals("Transition Condition Setting", dialog.getText());
				// The first Text in the dialog holds the guard condition.
				widgets(dialog, Text.class).get(0).setText("done");
				press(dialog, "OK");
			}
		});
		wirePart.performRequest(new Request(RequestConstants.REQ_OPEN));
		assertEquals("done", wire.getWireGuardConditionContents());
		// Undo through the editor's action, which works on the same command stack the guard edit
		// went to.
		actions().getAction(ActionFactory.UNDO.getId()).run();
		assertFalse("done".equals(wire.getWireGuardConditionContents()));
	}

	@Test
	public void finalStatePaintsItsInnerDot() {
		GlueSubpart end = create("Final State", 40, 40);
		org.eclipse.draw2d.IFigure figure = part(end).getFigure();
		org.eclipse.draw2d.geometry.Rectangle bounds = figure.getBounds();
		// Paints the figure into an offscreen image at its own size to read back pixels.
		Image image = new Image(Display.getCurrent(), bounds.width, bounds.height);
		GC gc = new GC(image);
		// White fill first, so anything the figure leaves unpainted reads as white.
		gc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		gc.fillRectangle(0, 0, bounds.width, bounds.height);
		SWTGraphics graphics = new SWTGraphics(gc);
		// Shifts drawing by the figure's position, so its top-left corner lands at pixel (0, 0).
		graphics.translate(-bounds.x, -bounds.y);
		figure.paint(graphics);
		graphics.dispose();
		gc.dispose();
		// Pixel data is taken after the GC is disposed, so all drawing is flushed into the image.
		ImageData data = image.getImageData();
		image.dispose();
		// A black dot in the middle, white between it and the ring.
		assertEquals(new RGB(0, 0, 0), data.palette.getRGB(data.getPixel(bounds.width / 2, bounds.height / 2)));
		assertEquals(new RGB(255, 255, 255), data.palette.getRGB(data.getPixel(2, bounds.height / 2)));
	}

	@Test
	public void moveResizeAndDeleteWithUndo() {
		GlueActivity query = flow();
		Point start = query.getLocation().getCopy();
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(part(query));
		// A move of (30, 40), so a node at (20, 120) ends at (50, 160).
		move.setMoveDelta(new Point(30, 40));
		stack().execute(part(query).getCommand(move));
		assertEquals(start.getTranslated(30, 40), query.getLocation());

		ChangeBoundsRequest resize = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
		resize.setEditParts(part(query));
		// 50 pixels to the east on the default width of 100 gives the 150 checked below; the last
		// undo returns to 100.
		resize.setSizeDelta(new Dimension(50, 0));
		resize.setResizeDirection(PositionConstants.EAST);
		stack().execute(part(query).getCommand(resize));
		assertEquals(150, query.getSize().width);

		select(query);
		// Needs the selection made just above; deleting the node also removes both wires attached
		// to it.
		actions().getAction(ActionFactory.DELETE.getId()).run();
		assertFalse(diagram().getChildren().contains(query));
		assertEquals(0, diagram().getWires().size());
		// The first undo reverts the delete, bringing back the node, both wires and their edit
		// parts; the second reverts the resize, as the stack undoes last-in first.
		actions().getAction(ActionFactory.UNDO.getId()).run();
		assertTrue(diagram().getChildren().contains(query));
		assertEquals(2, diagram().getWires().size());
		assertNotNull(part(query.getOutputs().get(0)));
		actions().getAction(ActionFactory.UNDO.getId()).run();
		assertEquals(100, query.getSize().width);
	}

	@Test
	public void bendpointIsAddedAndMoved() {
		GlueWire wire = flow().getOutputs().get(0);
		// One request is reused for both phases; index 0 is the first bendpoint on the wire.
		BendpointRequest request = new BendpointRequest();
		request.setType(RequestConstants.REQ_CREATE_BENDPOINT);
		request.setSource((ConnectionEditPart) part(wire));
		request.setIndex(0);
		request.setLocation(new Point(200, 200));
		stack().execute(part(wire).getCommand(request));
		assertEquals(1, wire.getBendpoints().size());
		// Copied so the later comparison is not against the same object the move may update.
		Dimension before = ((GlueWireBendpoint) wire.getBendpoints().get(0)).getFirstRelativeDimension().getCopy();

		// Moving the bendpoint at index 0 keeps the count at one and only changes its stored
		// relative dimension.
		request.setType(RequestConstants.REQ_MOVE_BENDPOINT);
		request.setLocation(new Point(260, 230));
		stack().execute(part(wire).getCommand(request));
		assertEquals(1, wire.getBendpoints().size());
		assertFalse(before.equals(((GlueWireBendpoint) wire.getBendpoints().get(0)).getFirstRelativeDimension()));
	}

	@Test
	public void directEditRenamesActivityInPlace() {
		GlueActivity query = flow();
		// Direct edit acts on the current selection, so the node must be selected first.
		select(query);
		actions().getAction(GEFActionConstants.DIRECT_EDIT).run();
		// The in-place cell editor is taken to be the first Text inside the viewer's control.
		Text text = widgets(viewer.getControl(), Text.class).get(0);
		assertEquals(query.getName(), text.getText());
		text.setText("loadOrder");
		// DefaultSelection commits the edit as Enter would; the rename goes through the command
		// stack, hence canUndo.
		text.notifyListeners(SWT.DefaultSelection, new org.eclipse.swt.widgets.Event());
		assertEquals("loadOrder", query.getName());
		assertTrue(stack().canUndo());
	}

	@Test
	public void doubleClickEditsPropertiesInTheDialog() {
		// The "dialog" setting makes REQ_OPEN on an activity open the property dialog.
		store.setValue("GLUE_ACTIVITY_PROPERTY_EDITOR", "dialog");
		GlueActivity query = flow();
		answer(new Answer() {
			public void to(Shell dialog) {
				widgets(dialog, Text.class).get(0).setText("viaDialog");
				press(dialog, "OK");
			}
		});
		part(query).performRequest(new Request(RequestConstants.REQ_OPEN));
		assertEquals("viaDialog", query.getName());
	}

	@Test
	public void dialogDeletesAPropertyRowOfAnActivityWithoutDescription() {
		store.setValue("GLUE_ACTIVITY_PROPERTY_EDITOR", "dialog");
		GlueActivity query = flow();
		assertFalse(query.getPropertyMap().containsKey("description"));
		answer(new Answer() {
			public void to(Shell dialog) {
				// Checks only the row whose first column is result-key; Delete then drops checked
				// rows.
				for (TableItem item : widgets(dialog, Table.class).get(0).getItems())
					item.setChecked("result-key".equals(item.getText(0)));
				press(dialog, "Delete");
				press(dialog, "OK");
			}
		});
		part(query).performRequest(new Request(RequestConstants.REQ_OPEN));
		assertFalse(query.getPropertyMap().toString(), query.getPropertyMap().containsKey("result-key"));
	}

	private static Object field(Object owner, String name) throws Exception {
		// Only fields declared on the view's own runtime class are found, not inherited ones.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void viewShowsTheDescriptionAndNamesOfEachActivity() throws Exception {
		// The "view" setting makes REQ_OPEN show the activity in the property view instead of a
		// dialog.
		store.setValue("GLUE_ACTIVITY_PROPERTY_EDITOR", "view");
		GlueActivity query = flow();
		// Two more queries take the names loadOrder and loadOrder_1, so renaming the flow's query
		// to loadOrder must yield another name.
		GlueActivity other = (GlueActivity) create("Query", 200, 120);
		other.setName("loadOrder");
		other.getPropertyMap().put("description", "Reads the order.");
		((GlueActivity) create("Query", 200, 220)).setName("loadOrder_1");
		// An empty value still gives the query a table row for this key.
		query.getPropertyMap().put("insert_sql-key", "");
		// The other activity is shown first and the query last, so the view ends up on the query.
		part(other).performRequest(new Request(RequestConstants.REQ_OPEN));
		part(query).performRequest(new Request(RequestConstants.REQ_OPEN));
		Object view = page.findView("Glue Activity Property View");
		Text name = (Text) field(view, "activityNameText");
		Text description = (Text) field(view, "descriptionText");
		Button apply = (Button) field(view, "applyButton");
		Table table = ((org.eclipse.jface.viewers.TableViewer) field(view, "tableViewer")).getTable();
		// No description here: the other activity's one is gone, and selecting a row changes nothing.
		assertEquals("", description.getText());
		// A plain Selection on a row must not enable Apply.
		table.setSelection(0);
		table.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		assertFalse(apply.isEnabled());

		// A query key row opens the query dialog once.
		DialogCloser closer = new DialogCloser();
		// The closer's timer is already running, so the query dialog the row opens is closed while
		// the loop waits on it.
		try {
			for (int i = 0; i < table.getItemCount(); i++) {
				if ("insert_sql-key".equals(table.getItem(i).getText(0))) {
					table.setSelection(i);
					table.notifyListeners(SWT.DefaultSelection, new org.eclipse.swt.widgets.Event());
				}
			}
			// Exactly one dialog closed means the double-click opened the query dialog once.
			assertEquals(1, closer.closed.size());

			// loadOrder and loadOrder_1 are taken; a later Apply of the description keeps the new name.
			name.setText("loadOrder");
			press(apply.getParent(), "Apply");
			// Read between the two Apply presses to check that the second one keeps the name the
			// first produced.
			String renamed = query.getName();
			description.setText("Saves it.");
			press(apply.getParent(), "Apply");
			assertFalse(renamed, Arrays.asList("loadOrder", "loadOrder_1").contains(renamed));
			assertEquals(renamed, query.getName());
			assertEquals("Saves it.", query.getPropertyMap().get("description"));
			// The view viewed the other activity first; its edits stay with the activity viewed last.
			assertEquals("Reads the order.", other.getPropertyMap().get("description"));
			// Undo takes a property edit of the view back.
			part(query).performRequest(new Request(RequestConstants.REQ_OPEN));
			description.setText("Saves it again.");
			press(apply.getParent(), "Apply");
			// Undo reverts only the last Apply, restoring the earlier description.
			actions().getAction(ActionFactory.UNDO.getId()).run();
			assertEquals("Saves it.", query.getPropertyMap().get("description"));
		} finally {
			// Stops rescheduling before the view closes; any exception in the body still runs
			// this.
			closer.stop();
			page.hideView((org.eclipse.ui.IViewPart) view);
		}
	}

	@Test
	public void doubleClickEditsPropertiesInTheViewAndOpensSubService() throws Exception {
		store.setValue("GLUE_ACTIVITY_PROPERTY_EDITOR", "view");
		// newDiagram points viewer at payment, so order is reopened and viewer reassigned before
		// creating nodes.
		GlueActivityDiagramEditor sub = newDiagram("payment");
		editor = (GlueActivityDiagramEditor) IDE.openEditor(page, project.getFile("order.glue_uml_ad"));
		viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
		GlueActivity call = (GlueActivity) create("SubService", 20, 120);
		editor.doSave(null);

		part(call).performRequest(new Request(RequestConstants.REQ_OPEN));
		Shell window = page.getWorkbenchWindow().getShell();
		assertNotNull(page.findView("Glue Activity Property View"));
		// Finds the name field by its text anywhere in the workbench window, since the view is not
		// reached through fields here.
		for (Text text : widgets(window, Text.class)) {
			if (call.getName().equals(text.getText()))
				text.setText("callPayment");
		}
		press(window, "Apply");
		assertEquals("callPayment", call.getName());

		// Set on the model directly and saved before reopening the view.
		call.getPropertyMap().put("service-name", "payment-service");
		editor.doSave(null);
		part(call).performRequest(new Request(RequestConstants.REQ_OPEN));
		// Lets the view refresh for the reopened activity before its button is pressed.
		spin(200);
		press(window, "Open Service");
		// Open Service must bring the payment editor to the front.
		assertEquals(sub, page.getActiveEditor());
		page.hideView(page.findView("Glue Activity Property View"));
	}

	@Test
	public void transactionSettingSetsTheDialogsMap() {
		answer(new Answer() {
			public void to(Shell dialog) {
				assertEquals("Transaction Setting", dialog.getText());
				List<Text> texts = widgets(dialog, Text.class);
				// The last Text in the transaction dialog is its description field.
				texts.get(texts.size() - 1).setText("Takes an order.");
				press(dialog, "OK");
			}
		});
		actions().getAction(GlueDiagramCommandAction.TRANSACTION_SETTING).run();
		assertEquals("Takes an order.", diagram().getTransactionMap().get("description"));
		assertTrue(editor.isDirty());
	}

	@Test
	public void generateServiceAndDocumentIntoAFolder() throws Exception {
		GlueActivity query = flow();
		// order.select is the id of the query written to src in setUp.
		query.getPropertyMap().put("sql-key", "order.select");
		editor.doSave(null);
		// A fresh temporary folder, so only this test's files are found.
		File dir = Files.createTempDirectory("generate").toFile();
		// Closes the "has been generated" message of the service command, which needs an active shell.
		DialogCloser closer = new DialogCloser();
		((GlueDiagramCommandAction) actions().getAction(GlueDiagramCommandAction.GENERATE_SERVICE)).generate(dir.getPath());
		((GlueDiagramCommandAction) actions().getAction(GlueDiagramCommandAction.GENERATE_DOCUMENT)).generate(dir.getPath());
		// Both generate calls have returned by now, so every message box they showed was already
		// closed.
		closer.stop();
		// The service command's message box is recorded by its message text.
		assertTrue(closer.closed.toString(), closer.closed.contains("Glue Service File[order-service.xml] has been generated."));
		String xml = new String(Files.readAllBytes(new File(dir, "order-service.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("name=\"" + query.getName() + "\"") && xml.contains("order.select"));
		String doc = new String(Files.readAllBytes(new File(dir, "order-service.doc").toPath()), StandardCharsets.UTF_8);
		// The document must include the query's SQL, read from the project's query file through
		// the sql-key.
		assertTrue(doc, doc.contains(query.getName()) && doc.contains("SELECT * FROM orders"));
		// Generating saves nothing but must leave the saved editor clean.
		assertFalse(editor.isDirty());
	}

	@Test
	public void togglesRulersGridSnapAndGuides() {
		// Each action runs once from its default, and all must be on afterwards.
		for (String id : Arrays.asList(GEFActionConstants.TOGGLE_RULER_VISIBILITY, GEFActionConstants.TOGGLE_GRID_VISIBILITY,
				GEFActionConstants.TOGGLE_SNAP_TO_GEOMETRY)) {
			actions().getAction(id).run();
		}
		assertEquals(Boolean.TRUE, viewer.getProperty(RulerProvider.PROPERTY_RULER_VISIBILITY));
		assertEquals(Boolean.TRUE, viewer.getProperty(SnapToGrid.PROPERTY_GRID_ENABLED));
		// Snapping works through a SnapToHelper adapter on the contents edit part.
		assertNotNull(((GraphicalEditPart) viewer.getContents()).getAdapter(SnapToHelper.class));

		RulerProvider ruler = (RulerProvider) viewer.getProperty(RulerProvider.PROPERTY_HORIZONTAL_RULER);
		// A guide at 120 moved by 30 ends at 150.
		stack().execute(ruler.getCreateGuideCommand(120));
		assertEquals(1, diagram().getRuler(PositionConstants.NORTH).getGuides().size());
		stack().execute(ruler.getMoveGuideCommand(ruler.getGuides().get(0), 30));
		assertEquals(150, ruler.getGuidePositions()[0]);
	}

	@Test
	public void outlineAndPropertiesShowTheDiagram() throws Exception {
		GlueActivity query = flow();
		PageBookView outline = (PageBookView) page.showView(IPageLayout.ID_OUTLINE);
		// Showing a view activates it, so the editor is activated again before selecting, or the
		// views would not follow the editor.
		page.activate(editor);
		select(query);
		IPage outlinePage = outline.getCurrentPage();
		// One tree item per node of flow(), with only the selected query selected.
		assertEquals(3, ((Tree) outlinePage.getControl()).getItemCount());
		assertEquals(1, ((Tree) outlinePage.getControl()).getSelectionCount());

		PageBookView properties = (PageBookView) page.showView(IPageLayout.ID_PROP_SHEET);
		page.activate(editor);
		select(query);
		Tree tree = (Tree) properties.getCurrentPage().getControl();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < tree.getItemCount(); i++)
			rows.add(tree.getItem(i).getText());
		// The property sheet's top-level rows for a node are exactly Location and Size.
		assertEquals(Arrays.asList("Location", "Size"), rows);
		page.hideView(outline);
	}

	@Test
	public void saveAndReopenFindsEverythingAgain() throws Exception {
		GlueActivity query = flow();
		query.setName("loadOrder");
		editor.doSave(null);
		assertFalse(editor.isDirty());
		// Saved first, so closing without saving loses nothing.
		page.closeAllEditors(false);

		editor = (GlueActivityDiagramEditor) IDE.openEditor(page, project.getFile("order.glue_uml_ad"));
		viewer = (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
		assertEquals(3, diagram().getChildren().size());
		assertEquals(2, diagram().getWires().size());
		// Index 1 is the query, by the creation order in flow().
		GlueActivity loaded = (GlueActivity) diagram().getChildren().get(1);
		assertEquals("loadOrder", loaded.getName());
		// The query has one outgoing wire, to the final state, after loading.
		assertEquals(1, part(loaded).getSourceConnections().size());
		assertTrue(loaded.getInputs().get(0).getSource() instanceof GlueInitialState);
	}

	@Test
	public void preferencePageTemplateGoesIntoNewActivities() {
		// The page is built in a bare Shell, outside any preference dialog.
		GlueActivityPreferencePage preferences = new GlueActivityPreferencePage();
		Shell shell = new Shell();
		preferences.createControl(shell);
		org.eclipse.swt.widgets.List types = widgets(shell, org.eclipse.swt.widgets.List.class).get(0);
		types.setSelection(Arrays.asList(types.getItems()).indexOf("Router"));
		// Selection is fired by hand, since setSelection sends no event, so the page switches to
		// Router.
		types.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		press(shell, "Add");
		// performOk writes the page's changes into the activity preference map before a Router is
		// created.
		preferences.performOk();
		shell.dispose();
		try {
			GlueActivity router = (GlueActivity) create("Router", 20, 20);
			// Add puts an entry with an empty key into the Router template, which a new Router
			// then carries.
			assertTrue(router.getPropertyMap().containsKey(""));
		} finally {
			// The preference map is shared by all tests, so the added entry is removed even if the
			// assertion fails.
			GlueActivityPreferencePage.getActivityPreferenceMap().get("Router").remove("");
		}
	}
}
