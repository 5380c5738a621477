/*
 * Edits one diagram file in a GEF graphical viewer inside a ruler composite, with a flyout
 * palette, a tree outline page and a property sheet page. setInput loads the GlueDiagram.
 * initializeGraphicalViewer copies the diagram's ruler, snap, grid and zoom settings into viewer
 * properties and then sets the diagram as contents. doSave copies those settings back before the
 * file is written. The graphical viewer and the outline share one edit domain, one action registry
 * and one key handler, so undo, delete and direct edit act on the same command stack from either
 * view.
 */
package com.bravatro.glueframework.plugin.activity.designer.editor;

import com.bravatro.glueframework.plugin.activity.designer.GlueActivityDesignerPlugin;
import com.bravatro.glueframework.plugin.activity.designer.editpart.GlueEditPartFactory;
import com.bravatro.glueframework.plugin.activity.designer.editpart.GlueTreePartFactory;
import com.bravatro.glueframework.plugin.activity.designer.model.GlueModelManager;
import com.bravatro.glueframework.plugin.activity.designer.rulers.GlueRulerProvider;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;

import java.io.IOException;
import java.util.EventObject;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.emf.common.util.URI;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.rulers.RulerProvider;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.DirectEditAction;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.ToggleGridAction;
import org.eclipse.gef.ui.actions.ToggleRulerVisibilityAction;
import org.eclipse.gef.ui.actions.ToggleSnapToGeometryAction;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.gef.ui.rulers.RulerComposite;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * <pre>
 * <b>GlueActivityDiagramEditor</b>
 *
 * *.glue_uml_ad 파일의 GlueDiagram을 편집하는 GEF 에디터이다.
 * 파일은 GlueModelManager로 읽고 저장하며, 명령 스택이 dirty 상태를 정한다.
 * </pre>
 */
public class GlueActivityDiagramEditor extends GraphicalEditorWithFlyoutPalette {

	public static final String ID = "com.bravatro.glueframework.plugin.activity.designer.editor.GlueActivityDiagramEditor"; //$NON-NLS-1$

	/**
	 * Viewer property GlueActivityOpenEditManager reads for the query and class dialogs.
	 */
	public static final String PROJECT_NAME_PROPERTY = "Glue Project Name"; //$NON-NLS-1$

	/**
	 * setInput loads through this same instance, and doSave and doSaveAs write through it.
	 */
	private final GlueModelManager modelManager = new GlueModelManager();
	/**
	 * Assigned in setInput and reassigned when Save As changes the input. The graphical viewer,
	 * the outline tree and the diagram command actions all read it.
	 */
	private GlueDiagram diagram;
	private PaletteRoot paletteRoot;
	/**
	 * The parent of the graphical viewer's control, which createGraphicalViewer builds.
	 */
	private RulerComposite rulerComposite;
	/**
	 * Built on the first call to getCommonKeyHandler and then reused by both viewers.
	 */
	private KeyHandler sharedKeyHandler;

	public GlueActivityDiagramEditor() {
		// The edit domain is set in the constructor because the viewers and the command stack that
		// the base class creates later come from it.
		super.setEditDomain(new DefaultEditDomain(this));
	}

	/**
	 * Loads the diagram of the input file. getGlueDiagram also re-attaches the wire ends.
	 */
	protected void setInput(IEditorInput input) {
		// super.setInput must run first, because getFile reads the input it stores.
		super.setInput(input);
		IFile file = getFile();
		// doSaveAs calls this as well, so the field is reassigned from the new path after a Save
		// As.
		diagram = modelManager.getGlueDiagram(file.getFullPath());
		// The tab shows the file name with its extension, for example "order.glue_uml_ad".
		super.setPartName(file.getName());
	}

	public IFile getFile() {
		// The cast holds only for file inputs; any other IEditorInput throws ClassCastException.
		return ((IFileEditorInput) super.getEditorInput()).getFile();
	}

	public GlueDiagram getGlueDiagram() {
		return diagram;
	}

	protected PaletteRoot getPaletteRoot() {
		// The palette is created on the first call and reused after that.
		if (paletteRoot == null)
			paletteRoot = GlueActivityPaletteFactory.createPalette();
		return paletteRoot;
	}

	/**
	 * The viewer sits in a RulerComposite, which shows the rulers the viewer properties name.
	 */
	protected void createGraphicalViewer(Composite parent) {
		// The composite is created first so that the base class builds the viewer inside it.
		rulerComposite = new RulerComposite(parent, SWT.NONE);
		super.createGraphicalViewer(rulerComposite);
		// The composite is told about the viewer only after the viewer exists, so that it can
		// attach rulers to it.
		rulerComposite.setGraphicalViewer((ScrollingGraphicalViewer) super.getGraphicalViewer());
	}

	protected Control getGraphicalControl() {
		// Returning the composite makes it, rulers included, the control the editor manages, not
		// just the viewer's canvas.
		return rulerComposite;
	}

	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = super.getGraphicalViewer();

		// GlueNodeEditPolicy draws its feedback on the "Scaled Feedback Layer" of this root.
		viewer.setRootEditPart(new ScalableFreeformRootEditPart());
		// The factory maps each model object to the edit part that shows it.
		viewer.setEditPartFactory(new GlueEditPartFactory());
		// The viewer's own handler falls back to the shared one, so Delete and F2 behave here as
		// they do in the outline.
		viewer.setKeyHandler(new GraphicalViewerKeyHandler(viewer).setParent(getCommonKeyHandler()));

		// The toggles need the viewer, so they are made here and not in createActions.
		ActionRegistry registry = super.getActionRegistry();
		registry.registerAction(new ToggleGridAction(viewer));
		registry.registerAction(new ToggleSnapToGeometryAction(viewer));
		registry.registerAction(new ToggleRulerVisibilityAction(viewer));

		// The menu provider reads its actions from the same registry that holds the toggles
		// registered just above.
		viewer.setContextMenu(new GlueActivityContextMenuProvider(viewer, registry));
	}

	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = super.getGraphicalViewer();
		// This is set before setContents so that edit parts created from the diagram can already
		// read the project name.
		viewer.setProperty(PROJECT_NAME_PROPERTY, getFile().getProject().getName());
		// This runs after configureGraphicalViewer has installed the ScalableFreeformRootEditPart,
		// whose zoom manager loadProperties casts to.
		loadProperties();
		viewer.setContents(diagram);
	}

	/**
	 * Rulers, grid, snap and zoom go from the diagram to the viewer properties GlueDiagramEditPart
	 * reads.
	 */
	private void loadProperties() {
		GraphicalViewer viewer = super.getGraphicalViewer();
		// The WEST ruler feeds the vertical ruler and the NORTH ruler feeds the horizontal one.
		viewer.setProperty(RulerProvider.PROPERTY_VERTICAL_RULER,
				new GlueRulerProvider(diagram.getRuler(PositionConstants.WEST)));
		viewer.setProperty(RulerProvider.PROPERTY_HORIZONTAL_RULER,
				new GlueRulerProvider(diagram.getRuler(PositionConstants.NORTH)));
		viewer.setProperty(RulerProvider.PROPERTY_RULER_VISIBILITY, Boolean.valueOf(diagram.isRulerVisibility()));
		viewer.setProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED, Boolean.valueOf(diagram.isSnapToGeometryEnabled()));
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.valueOf(diagram.isGridEnabled()));
		// Grid visibility reuses the enabled flag, so a diagram saved with the grid enabled
		// reopens with the grid both snapping and shown.
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_VISIBLE, Boolean.valueOf(diagram.isGridEnabled()));
		((ScalableFreeformRootEditPart) viewer.getRootEditPart()).getZoomManager().setZoom(diagram.getZoom());
	}

	private void saveProperties() {
		GraphicalViewer viewer = super.getGraphicalViewer();
		// Boolean.TRUE.equals treats a missing property as false. Grid visibility is not saved, so
		// on reopening it follows the enabled flag again.
		diagram.setRulerVisibility(Boolean.TRUE.equals(viewer.getProperty(RulerProvider.PROPERTY_RULER_VISIBILITY)));
		diagram.setSnapToGeometry(Boolean.TRUE.equals(viewer.getProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED)));
		diagram.setGridEnabled(Boolean.TRUE.equals(viewer.getProperty(SnapToGrid.PROPERTY_GRID_ENABLED)));
		diagram.setZoom(((ScalableFreeformRootEditPart) viewer.getRootEditPart()).getZoomManager().getZoom());
	}

	protected void createActions() {
		super.createActions();
		ActionRegistry registry = super.getActionRegistry();

		// The cast selects DirectEditAction's IWorkbenchPart constructor.
		IAction action = new DirectEditAction((IWorkbenchPart) this);
		registry.registerAction(action);
		// Listing the id as a selection action makes its enablement recompute whenever the
		// selection changes.
		super.getSelectionActions().add(action.getId());

		// Each action's id is its command type, which is how the context menu finds these three
		// actions.
		registry.registerAction(new GlueDiagramCommandAction(this, GlueDiagramCommandAction.TRANSACTION_SETTING));
		registry.registerAction(new GlueDiagramCommandAction(this, GlueDiagramCommandAction.GENERATE_SERVICE));
		registry.registerAction(new GlueDiagramCommandAction(this, GlueDiagramCommandAction.GENERATE_DOCUMENT));
	}

	/**
	 * Delete removes the selection and F2 renames an activity in place, in both viewers.
	 */
	private KeyHandler getCommonKeyHandler() {
		// The actions are looked up on the first call, so DELETE and DIRECT_EDIT must already be
		// registered by then.
		if (sharedKeyHandler == null) {
			sharedKeyHandler = new KeyHandler();
			// The key matches the Delete character and key code with no modifier.
			sharedKeyHandler.put(KeyStroke.getPressed(SWT.DEL, SWT.DEL, 0),
					super.getActionRegistry().getAction(ActionFactory.DELETE.getId()));
			// F2 with no modifier starts direct editing.
			sharedKeyHandler.put(KeyStroke.getPressed(SWT.F2, 0),
					super.getActionRegistry().getAction(GEFActionConstants.DIRECT_EDIT));
		}
		return sharedKeyHandler;
	}

	/**
	 * Dirty follows the command stack, so the title shows the change and Save is offered.
	 */
	public void commandStackChanged(EventObject event) {
		super.firePropertyChange(PROP_DIRTY);
		super.commandStackChanged(event);
	}

	public void doSave(IProgressMonitor monitor) {
		// Viewer toggles and zoom go into the diagram first so that they are written along with
		// it.
		saveProperties();
		try {
			modelManager.save(getFile().getFullPath());
			// The save location is marked only after a successful write, so after an IOException
			// the editor stays dirty.
			super.getCommandStack().markSaveLocation();
		} catch (IOException e) {
			// The failure is shown to the user and logged, not rethrown.
			IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0, e.getMessage(), e);
			ErrorDialog.openError(super.getSite().getShell(), "Save Error", "The diagram could not be saved.", status);
			GlueActivityDesignerPlugin.getDefault().getLog().log(status);
		}
	}

	/**
	 * The diagram's resource moves to the new path, is saved there, and the editor follows it.
	 */
	public void doSaveAs() {
		SaveAsDialog dialog = new SaveAsDialog(super.getSite().getShell());
		dialog.setOriginalFile(getFile());
		// open blocks until the user closes the dialog.
		dialog.open();
		IPath path = dialog.getResult();
		// Cancel returns null and leaves the editor unchanged.
		if (path == null)
			return;

		// The resource is pointed at the new path before setInput, so that the later save writes
		// there.
		diagram.eResource().setURI(URI.createPlatformResourceURI(path.toString(), false));
		// setInput also updates the part name to the new file name.
		setInput(new FileEditorInput(ResourcesPlugin.getWorkspace().getRoot().getFile(path)));
		// doSave uses getFile, which now returns the new file.
		doSave(null);
		// The new file may be in another project, so the project-name property is refreshed.
		super.getGraphicalViewer().setProperty(PROJECT_NAME_PROPERTY, getFile().getProject().getName());
		// PROP_INPUT tells the workbench that the editor's input has changed.
		super.firePropertyChange(PROP_INPUT);
	}

	public boolean isSaveAsAllowed() {
		return true;
	}

	public Object getAdapter(Class type) {
		// Each request gets a new outline page.
		if (type == IContentOutlinePage.class)
			return new GlueOutlinePage();
		if (type == IPropertySheetPage.class) {
			PropertySheetPage page = new PropertySheetPage();
			// Edits made in the sheet run as commands on the editor's stack, so they can be undone
			// and they mark the editor dirty.
			page.setRootEntry(new UndoablePropertySheetEntry(super.getCommandStack()));
			// Parts give their model, which is the IPropertySource of size and location.
			page.setPropertySourceProvider(new IPropertySourceProvider() {
				public IPropertySource getPropertySource(Object object) {
					Object model = object instanceof EditPart ? ((EditPart) object).getModel() : object;
					// A model that is not an IPropertySource yields null, and the sheet then shows
					// nothing for it.
					return model instanceof IPropertySource ? (IPropertySource) model : null;
				}
			});
			return page;
		}
		return super.getAdapter(type);
	}

	/**
	 * Outline of the diagram as a tree, selecting together with the graphical viewer.
	 */
	private class GlueOutlinePage extends ContentOutlinePage {

		/**
		 * This is GEF's TreeViewer, which builds tree edit parts from the same model.
		 */
		GlueOutlinePage() {
			super(new TreeViewer());
		}

		public void init(IPageSite pageSite) {
			super.init(pageSite);
			IActionBars bars = pageSite.getActionBars();
			// These handlers make Undo, Redo and Delete in the outline run the editor's actions.
			String[] ids = { ActionFactory.UNDO.getId(), ActionFactory.REDO.getId(), ActionFactory.DELETE.getId() };
			for (String id : ids) {
				bars.setGlobalActionHandler(id, getActionRegistry().getAction(id));
			}
		}

		public void createControl(Composite parent) {
			super.createControl(parent);
			// Sharing the edit domain means the outline's commands land on the editor's command
			// stack.
			getViewer().setEditDomain(getEditDomain());
			getViewer().setEditPartFactory(new GlueTreePartFactory());
			getViewer().setKeyHandler(getCommonKeyHandler());
			getViewer().setContextMenu(new GlueActivityContextMenuProvider(getViewer(), getActionRegistry()));
			// While the viewer is registered, a selection in the outline selects the same parts in
			// the diagram, and the other way round.
			getSelectionSynchronizer().addViewer(getViewer());
			getViewer().setContents(diagram);
		}

		public void dispose() {
			// The viewer is removed before disposal so the synchronizer stops pushing selections
			// into a disposed viewer.
			getSelectionSynchronizer().removeViewer(getViewer());
			super.dispose();
		}
	}
}
