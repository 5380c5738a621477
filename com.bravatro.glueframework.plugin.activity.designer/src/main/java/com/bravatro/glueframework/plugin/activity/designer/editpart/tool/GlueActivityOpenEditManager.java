package com.bravatro.glueframework.plugin.activity.designer.editpart.tool;

import com.bravatro.glueframework.plugin.activity.designer.dialog.GlueActivityDialog;
import com.bravatro.glueframework.plugin.activity.designer.editor.GlueActivityDiagramEditor;
import com.bravatro.glueframework.plugin.activity.designer.editpart.GlueActivityEditPart;
import com.bravatro.glueframework.plugin.activity.designer.viewpart.GlueActivityViewPart;
import com.bravatro.glueframework.plugin.activity.model.GlueActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class GlueActivityOpenEditManager{

	/**
	 * Name and properties are read once, at construction. The dialog's duplicate check compares
	 * against this snapshot; the view's listener reads the activity's current name, since each
	 * Apply may rename it.
	 */
	private final GlueActivityEditPart source;
	private final String activityName;
	private final Map<String, String> activityPropertyMap;

	private boolean showingFeedback = false;
	private boolean committing = false;

	private boolean dirty = false;
	private GlueDirectEditRequest request;

	/**
	 * The view's listener for the activity viewed last; it is replaced when another one is viewed.
	 */
	private static IPropertyListener viewListener;

	/**
	 * @param source
	 */
	public GlueActivityOpenEditManager(GlueActivityEditPart source) {
		this.source = source;
		this.activityName = source.getActivity().getName();
		this.activityPropertyMap = source.getActivity().getPropertyMap();
	}
	
	/**
	 * Opens the modal property dialog. On OK with changed properties, it commits one command
	 * through the viewer's command stack.
	 */
	public void openDialog() {
		Shell shell = source.getViewer().getControl().getShell();
		GlueActivityDialog activityDialog = new GlueActivityDialog(shell);
		activityDialog.setActivityName(activityName);
		
		activityDialog.setActivityPropertyMap(activityPropertyMap);
		activityDialog.setProjectName((String) source.getViewer().getProperty(GlueActivityDiagramEditor.PROJECT_NAME_PROPERTY));
		activityDialog.open();
		
		if(activityDialog.getReturnCode() == Window.OK) {
			if(activityDialog.isPropertyChange()) {
				String newActivityName = activityDialog.getActivityName();
				List childs = source.getParent().getChildren();
				for(Iterator<Object> iter = childs.iterator();iter.hasNext();) {
					Object obj = iter.next();
					if(obj instanceof GlueActivityEditPart) {
						GlueActivity model = ((GlueActivityEditPart) obj).getActivity();
						// Only a rename is checked. A sibling with the new name makes the dialog
						// value get "_1" appended, and the suffixed name is checked again from the
						// first sibling; the name that clashes with none is what gets committed.
						if(!activityName.equals(newActivityName) && model.getName().equals(newActivityName)) {
							MessageDialog.openInformation(shell, "Warning!!", "Can't use same Activity Name[" + newActivityName +"]!");
							newActivityName = newActivityName+"_1";
							activityDialog.setActivityName(newActivityName);
							iter = childs.iterator();
						}
					}						
				}
				
				// Must be set before commit, otherwise commit erases feedback without executing a
				// command.
				dirty = true;

				getGlueDirectEditRequest().setActivityName(activityDialog.getActivityName());
				getGlueDirectEditRequest().setActivityPropsMap(activityDialog.getActivityPropertyMap());

				commit();
				// Runs after commit has reset the request, so the feedback gets a fresh, empty
				// request. It stays until the next commit erases it.
				showFeedback();
				return;
			}
		}
	}
	
	/**
	 * Opens the property view and fills it from the snapshot. Each call replaces the view's
	 * listener, so only the activity viewed last gets the commits.
	 */
	public void showView() {	
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if (page != null){
			try {
				page.showView("Glue Activity Property View");
									
				GlueActivityViewPart viewPart = (GlueActivityViewPart) page.findView("Glue Activity Property View");
				
				viewPart.setActivityName(activityName);
				viewPart.setActivityPropertyMap(activityPropertyMap);
				viewPart.setProjectName((String) source.getViewer().getProperty(GlueActivityDiagramEditor.PROJECT_NAME_PROPERTY));
					
				if (viewListener != null) {
					viewPart.removePropertyListener(viewListener);
				}
				viewListener = new IPropertyListener() {		
					@Override
					public void propertyChanged(Object source, int propId) {
						// Only PROP_DIRTY triggers a commit. Other ids fired by the view are
						// ignored.
						if(propId == IEditorPart.PROP_DIRTY) {
						
							GlueActivityViewPart viewPart = (GlueActivityViewPart) source;
							// The activity's current name, as an earlier Apply may have renamed it.
							String activityNameOld = GlueActivityOpenEditManager.this.source.getActivity().getName();
							String newActivityName = viewPart.getActivityName();
						
							// The qualified name is needed because the listener parameter "source"
							// hides the edit part field.
							List childs = GlueActivityOpenEditManager.this.source.getParent().getChildren();
							for(Iterator<Object> iter = childs.iterator();iter.hasNext();) {
								Object obj = iter.next();
								if(obj instanceof GlueActivityEditPart) {
									GlueActivity model = ((GlueActivityEditPart) obj).getActivity();
									if(!activityNameOld.equals(newActivityName) && model.getName().equals(newActivityName)) {
										MessageDialog.openInformation(viewPart.getSite().getShell(), "Warning!!", "Can't use same Activity Name[" + newActivityName +"]!");
										newActivityName = newActivityName+"_1";
										viewPart.setActivityName(newActivityName);
										iter = childs.iterator();
									}
								}						
							}	
							dirty = true;
						
							getGlueDirectEditRequest().setActivityName(viewPart.getActivityName());
							getGlueDirectEditRequest().setActivityPropsMap(viewPart.getActivityPropertyMap());
	
							commit();
							showFeedback();
						}
					}
				};
				viewPart.addPropertyListener(viewListener);
							
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The committing flag stops re-entry while the command runs. The finally block resets state
	 * even if the command throws, so the next edit starts with a new request and dirty false.
	 */
	private void commit() {
		if (committing)
			return;
		committing = true;
		try {
			eraseFeedback();
			if (dirty) {
				CommandStack stack = source.getViewer().getEditDomain()
						.getCommandStack();
				stack.execute(source.getCommand(getGlueDirectEditRequest()));
			}
		} finally {
			eraseFeedback();
			request = null;
			dirty = false;
			committing = false;

		}
	}

	private void showFeedback() {
		showingFeedback = true;
		source.showSourceFeedback(getGlueDirectEditRequest());
	}

	private void eraseFeedback() {
		if (showingFeedback) {
			source.eraseSourceFeedback(getGlueDirectEditRequest());
			showingFeedback = false;
		}
	}

	private GlueDirectEditRequest getGlueDirectEditRequest() {
		if (request == null)
			request = new GlueDirectEditRequest();
		return request;
	}
}
