/*
 * Edits a query XML file on two pages: a design page with a query tree, detail fields, an SQL box
 * and four buttons, and a nested text editor on the same input. Switching to the design page
 * parses the current text into a new model tree. Every design-page edit writes into the selected
 * tree node, rebuilds the whole XML from the model and pushes it into the text document, so saving
 * only needs the nested editor. Test Query runs the SQL over JDBC, using preference settings, a
 * driver loaded from a jar path and bind values kept per query ID. A workspace listener closes or
 * rebinds the editor when its file is deleted or moved.
 */
package com.bravatro.glueframework.plugin.query.editor.designer;

import com.bravatro.glueframework.plugin.project.startup.util.GlueEclipseProjectUtil;
import com.bravatro.glueframework.plugin.query.editor.dialog.GlueBindingDialog;
import com.bravatro.glueframework.plugin.query.editor.dialog.GlueQueryDialog;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQuery;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQueryMap;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQueryRoot;
import com.bravatro.glueframework.plugin.query.editor.view.GlueQueryContentProvider;
import com.bravatro.glueframework.plugin.query.editor.view.GlueQueryLabelProvider;
import com.bravatro.glueframework.plugin.query.editor.view.GlueQueryView;
import com.bravatro.glueframework.schema.query.parser.GlueQueryMapInfo;
import com.bravatro.glueframework.schema.query.parser.GlueQueryParser;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * query multi-page editor
 * 
 */
public class GlueQueryMultiPageEditor extends MultiPageEditorPart {

	/** design page index */
	private static final int DESIGN_PAGE = 0;
	/** source page index */
	private static final int SOURCE_PAGE = 1;

	/** Database driver */
	private static Driver driver = null;
	/** Library the driver was loaded from */
	private static String driverPath = null;

	/** IResourceChangeListener */
	private final IResourceChangeListener resourceListener = new GlueQueryResourceTracker();

	/** query xml parser */
	private final GlueQueryParser parser = GlueQueryParser.getInstance();

	/** query xml editor */
	private GlueQueryEditor editor;

	/** tree for query list */
	private TreeViewer treeViewer;

	/** tree item's ID or Query ID */
	private Text idText;
	/** Query(Query Map) Description */
	private Text descText;
	/** Result Type */
	private Text resultTypeText;

	/** Query named option(default:false) */
	private Button namedChk;

	/** query sql */
	private Text queryText;

	/** Buttons */
	private final Map<String, Button> buttonMap = new HashMap<String, Button>(4);
	/** Binding List */
	private final Map<String, List<String>> bindListMap = new HashMap<String, List<String>>();

	/**
	 * Creates the multi-page editor and registers the resource listener.
	 */
	public GlueQueryMultiPageEditor() {
		super();
		// The listener is registered for the editor's whole life; dispose removes it, and
		// superSetInput moves it when the file is moved.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceListener);
	}

	/**
	 * Creates editor pages.
	 * 
	 */
	protected void createPages() {

		// The design page is added first so that it gets index 0; the source page then takes index
		// 1, matching DESIGN_PAGE and SOURCE_PAGE.
		this.addQueryDesignPage();
		this.addQueryXmlPage();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	public void dispose() {
		// Unregisters the listener added in the constructor, so later workspace changes no longer
		// reach this editor's tracker.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceListener);

		super.dispose();
	}

	/**
	 * Saves the multi-page editor's document.
	 * 
	 * @param monitor
	 */
	public void doSave(IProgressMonitor monitor) {

		// Design-page edits have already been written into the nested editor's document by
		// loadQueryEditor, so saving that editor stores everything.
		this.getEditor(SOURCE_PAGE).doSave(monitor);
	}

	/**
	 * Saves the multi-page editor's document as another file,
	 * and updates this multi-page editor's input to correspond to the nested editor's.
	 */
	public void doSaveAs() {

		IEditorPart editor = this.getEditor(SOURCE_PAGE);
		editor.doSaveAs();

		// Save As may point the nested editor at a new file; copying its input makes this editor's
		// input name the same file.
		this.setInput(editor.getEditorInput());
	}

	/**
	 * We use the File Editor's file as the Multi Editor input.
	 * 
	 * @param site
	 * @param editorInput
	 * @throws PartInitException
	 */
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {

		// The cast admits only file-backed inputs; any other input type fails here with a
		// ClassCastException before super.init runs.
		IFileEditorInput input = (IFileEditorInput) editorInput;
		this.setPartName(input.getName());

		super.init(site, editorInput);
	}

	/**
	 * Save As is always allowed.
	 * 
	 * @return <code>true</code>
	 */
	public boolean isSaveAsAllowed() {

		return true;
	}

	/**
	 * Reloads the query tree when the design page is activated.
	 * 
	 * @param newPageIndex
	 */
	protected void pageChange(int newPageIndex) {

		super.pageChange(newPageIndex);

		// Each switch to the design page rebuilds the tree from the current text, so edits typed
		// on the source page show up in the tree. Leaving the design page needs no work, because
		// design edits are already in the text.
		switch (newPageIndex) {
			case DESIGN_PAGE:
				this.loadQueryTree();
				break;
		}
	}

	/**
	 * Creates query xml page.
	 */
	private void addQueryXmlPage() {

		try {
			editor = new GlueQueryEditor();
			// The nested editor opens the same input as this editor, so both pages share one
			// document.
			this.addPage(SOURCE_PAGE, editor, this.getEditorInput());
			this.setPageText(SOURCE_PAGE, "Source");
		} catch (PartInitException e) {
			// On failure only an error dialog is shown, and no source page is added.
			this.showErrorDialog("Error creating nested text editor", "Error creating text editor ", e);
		}
	}

	/**
	 * create design page, and add
	 */
	private void addQueryDesignPage() {

		Composite composite = new Composite(this.getContainer(), SWT.NONE);
		// Two columns: the list group and the detail group sit side by side, and the SQL group
		// below spans both columns.
		composite.setLayout(new GridLayout(2, false));

		// makeQueryDetail fills buttonMap, which controlButton reads at the end of this method.
		// The tree listener uses the text fields only when an event fires, so it can be attached
		// before those fields exist.
		this.makeQueryList(composite);
		this.makeQueryDetail(composite);
		this.makeQuerySql(composite);

		this.addPage(DESIGN_PAGE, composite);
		this.setPageText(DESIGN_PAGE, "Design");

		// An empty first name disables all four buttons until a tree node is selected.
		this.controlButton(false, "");
	}

	/**
	 * generate query tree.
	 * 
	 * @param composite
	 */
	private void makeQueryList(Composite composite) {

		Group listGroup = new Group(composite, SWT.FILL);
		listGroup.setText("Query List");
		listGroup.setLayout(new GridLayout());
		listGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// glue query edit part (model-view-controller)
		treeViewer = new TreeViewer(listGroup, SWT.BORDER);
		treeViewer.setLabelProvider(new GlueQueryLabelProvider());
		treeViewer.setContentProvider(new GlueQueryContentProvider());
		// With hash lookup the viewer finds tree items for model elements through a hash table,
		// which depends on the model's equals and hashCode.
		treeViewer.setUseHashlookup(true);
		treeViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));

		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {

				// An empty selection gives null; neither branch matches it, so the fields keep
				// their last values.
				Object selection = ((IStructuredSelection) event.getSelection()).getFirstElement();

				// Each setText below fires that field's modify listener. The listener writes the
				// value back into the newly selected node and regenerates the XML; the document is
				// replaced only if the text differs.
				if (selection instanceof GlueQueryMap) {

					GlueQueryMap queryMap = (GlueQueryMap) selection;

					idText.setText(queryMap.getName());
					descText.setText(queryMap.getDesc());
					resultTypeText.setText("");
					namedChk.setSelection(false);
					queryText.setText("");

					// For a map only the description stays editable; result type, named flag and
					// SQL belong to queries.
					idText.setEnabled(false);
					resultTypeText.setEnabled(false);
					namedChk.setEnabled(false);
					queryText.setEnabled(false);

					controlButton(true, "add");
					// Add stays enabled so that a query can be created under the selected map.
					controlButton(false, "delete", "test", "bind");
				} else if (selection instanceof GlueQuery) {

					GlueQuery query = (GlueQuery) selection;

					idText.setText(query.getId());
					descText.setText(query.getDesc());
					resultTypeText.setText(query.getResultType());
					// The check box is set before the SQL text on purpose: the SQL modify listener
					// fired by the next line reads namedChk to decide whether Test and Bind are
					// enabled.
					namedChk.setSelection(query.isNamed());
					queryText.setText(query.getSql());

					idText.setEnabled(true);
					resultTypeText.setEnabled(true);
					namedChk.setEnabled(true);
					queryText.setEnabled(true);

					controlButton(true, "add", "delete");
				}
			}
		});
	}

	/**
	 * generate query detail fields and buttons.
	 *
	 * @param composite the composite
	 */
	private void makeQueryDetail(Composite composite) {

		Group detailGroup = new Group(composite, SWT.FILL);
		detailGroup.setText("Details");
		detailGroup.setLayout(new GridLayout(2, false));

		GridData detailGridData = new GridData(GridData.FILL_BOTH);
		detailGridData.minimumHeight = 155;
		detailGroup.setLayoutData(detailGridData);

		// id detail
		Label idLabel = new Label(detailGroup, SWT.RIGHT);
		idLabel.setText("ID");
		idLabel.setFont(composite.getFont());
		idText = new Text(detailGroup, SWT.SINGLE | SWT.BORDER);
		idText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// description detail
		Label descLabel = new Label(detailGroup, SWT.RIGHT);
		descLabel.setText("Description");
		descLabel.setFont(composite.getFont());
		descText = new Text(detailGroup, SWT.SINGLE | SWT.BORDER);
		descText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// result type detail
		Label typeLabel = new Label(detailGroup, SWT.RIGHT);
		typeLabel.setText("Result Type");
		typeLabel.setFont(composite.getFont());
		resultTypeText = new Text(detailGroup, SWT.SINGLE | SWT.BORDER);
		resultTypeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// named query ui
		Label queryLabel = new Label(detailGroup, SWT.RIGHT);
		queryLabel.setText("Named Query");
		queryLabel.setFont(composite.getFont());
		namedChk = new Button(detailGroup, SWT.CHECK | SWT.LEFT);
		namedChk.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// make dialog buttons.
		this.makeButton(detailGroup);

		// query id
		idText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent event) {

				// A blank ID is never written to the model, so clearing the field leaves the
				// previous ID in the node and in the XML.
				if (idText.getText() == null || "".equals(idText.getText().trim())) {
					return;
				}

				Object selection =
						((IStructuredSelection) treeViewer.getSelection()).getFirstElement();

				// The map name is not part of the generated XML: loadQueryEditor passes only the
				// description, and loadQueryTree takes the name from the file name.
				if (selection instanceof GlueQueryMap) {
					((GlueQueryMap) selection).setName(idText.getText());
				} else if (selection instanceof GlueQuery) {
					((GlueQuery) selection).setId(idText.getText());
				}
				loadQueryEditor();
			}
		});

		// query description
		descText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent event) {

				// Unlike the ID, an empty description is accepted and written.
				Object selection =
						((IStructuredSelection) treeViewer.getSelection()).getFirstElement();

				if (selection instanceof GlueQueryMap) {
					((GlueQueryMap) selection).setDesc(descText.getText());
				} else if (selection instanceof GlueQuery) {
					((GlueQuery) selection).setDesc(descText.getText());
				}
				loadQueryEditor();
			}
		});

		// query result type
		resultTypeText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent event) {

				Object selection =
						((IStructuredSelection) treeViewer.getSelection()).getFirstElement();

				// Only queries carry a result type; with a map selected the model is unchanged,
				// but the XML is still regenerated.
				if (selection instanceof GlueQuery) {
					((GlueQuery) selection).setResultType(resultTypeText.getText());
				}
				loadQueryEditor();
			}
		});

		// named query
		namedChk.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				Object selection =
						((IStructuredSelection) treeViewer.getSelection()).getFirstElement();

				if (selection instanceof GlueQuery) {
					((GlueQuery) selection).setNamed(namedChk.getSelection());
				}
				loadQueryEditor();

				// Test and Bind are enabled only for SQL that starts with SELECT in any case,
				// after leading whitespace, and only when the query is not named. For example, "
				// select * from t" enables them, while "UPDATE t ..." or a named SELECT disables
				// them.
				if (queryText.getText().trim().toUpperCase().startsWith("SELECT") && !namedChk.getSelection()) {
					controlButton(true, "test", "bind");
				} else {
					controlButton(false, "test", "bind");
				}
			}
		});
	}

	/**
	 * make buttons.
	 *
	 * @param parent the parent
	 */
	private void makeButton(Composite parent) {

		Composite composite = new Composite(parent, SWT.NONE);
		// Four equal-width columns, one per button.
		GridLayout layout = new GridLayout(4, true);
		composite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_END);
		gridData.horizontalSpan = 2;
		composite.setLayoutData(gridData);

		Button addButton = new Button(composite, SWT.PUSH);
		addButton.setText("Add Query");
		addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				Shell shell = new Shell();
				GlueQueryDialog glueQueryDialog = new GlueQueryDialog(shell);
				glueQueryDialog.open();

				if (glueQueryDialog.getReturnCode() == Dialog.OK) {

					// Maps every query ID found in the project's glue_sql files to the name of the
					// file that defines it. If two files define the same ID, the file scanned
					// later wins.
					HashMap<String, String> queryIDMap = new HashMap<String, String>();
					try {
						// One try covers the whole scan: an exception in any file is printed and
						// ends the scan, so the duplicate check uses only the IDs gathered before
						// it.
						String projectName = ((IFileEditorInput) getEditorInput()).getFile().getProject().getName();
						List<String> queryFileList = GlueEclipseProjectUtil.getFileList("glue_sql",
								GlueEclipseProjectUtil.getProjectSourcePaths(projectName));
						for (String queryFilePath : queryFileList) {
							File queryFile = new File(queryFilePath);

							GlueQueryMapInfo gqmi = parser.parseXml(queryFile);
							for (String queryID : gqmi.getQueryMap().keySet()) {
								queryIDMap.put(queryID, queryFile.getName());
							}
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					}

					Object selection = ((IStructuredSelection) treeViewer.getSelection())
							.getFirstElement();

					// With nothing selected, the dialog's values are dropped and no query is
					// created.
					if (selection != null) {

						String tempQueryID = glueQueryDialog.getId();
						// A clash triggers a warning, and "_1" is appended once. For example, an
						// existing findUser becomes findUser_1, and that new ID is not looked up
						// again.
						if (queryIDMap.containsKey(glueQueryDialog.getId())) {
							MessageDialog.openInformation(new Shell(), "Warning!",
									"Query ID [" + tempQueryID + "] aleady exist in file ["
											+ queryIDMap.get(glueQueryDialog.getId()) + "]!");
							tempQueryID += "_1";
						}

						// The new query goes under the selected map, or under the parent map of
						// the selected query.
						GlueQuery glueQuery = (selection instanceof GlueQuery ? ((GlueQuery) selection).getParent() : (GlueQueryMap) selection).newQuery();
						glueQuery.setId(tempQueryID);
						glueQuery.setDesc(glueQueryDialog.getDesc());
						glueQuery.setResultType(glueQueryDialog.getResultType());
						glueQuery.setNamed(glueQueryDialog.isNamedChkValue());
						glueQuery.setSql(glueQueryDialog.getQuery());

						// Writes the new query into the XML; the tree refresh inside
						// loadQueryEditor makes the new node visible.
						loadQueryEditor();
					}
				}
			}
		});

		Button delButton = new Button(composite, SWT.PUSH);
		delButton.setText("Delete Query");
		delButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		delButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				Object selection =
						((IStructuredSelection) treeViewer.getSelection()).getFirstElement();
				if (selection != null) {
					// A query is removed from both the viewer and its parent map, so the
					// regenerated XML drops it. A map is only taken out of the viewer and stays in
					// the model, and Delete is disabled while a map is selected.
					treeViewer.remove(selection);

					if (selection instanceof GlueQuery) {
						GlueQuery query = (GlueQuery) selection;
						GlueQueryMap queryMap = query.getParent();
						queryMap.removeQuery(query);
					}
					loadQueryEditor();
				}
			}
		});

		// test button
		Button testButton = new Button(composite, SWT.NONE);
		testButton.setText("Test Query");
		testButton.setEnabled(false);
		testButton.setToolTipText("DB SQL Test");
		testButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		testButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				// show view
				GlueQueryView queryView;

				try {
					// showView opens or activates the result view, and findView then returns that
					// same instance by the same ID.
					getSite().getPage().showView("com.bravatro.glueframework.plugin.query.editor.view.GlueQueryView");
					queryView = (GlueQueryView) getSite().getPage().findView(
							"com.bravatro.glueframework.plugin.query.editor.view.GlueQueryView");

					// executeQuery reports any failure as a CoreException, so the view is updated
					// only when the query succeeded.
					Map<String, Object> queryResultMap = executeQuery(queryText.getText().trim());

					// The keys "column" and "values" match those set at the end of executeQuery.
					queryView.modifyViewer(
							(List) queryResultMap.get("column"),
							(List) queryResultMap.get("values"));
				} catch (CoreException e) {
					showErrorDialog("query error", "error executing query", e);
				}
			}
		});

		// bind button
		Button bindingButton = new Button(composite, SWT.NONE);
		bindingButton.setText("Test Binding");
		bindingButton.setEnabled(false);
		bindingButton.setToolTipText("Binding List");
		bindingButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		bindingButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {

				// show bind
				try {
					Shell shell = new Shell();
					GlueBindingDialog bindingDialog = new GlueBindingDialog(shell);
					// The placeholder count comes from the current SQL text. Values entered
					// earlier under this ID are preloaded, and the lookup gives null the first
					// time.
					bindingDialog.setBindCount(getBindCountInQuery(queryText.getText()));
					bindingDialog.setBindValueList(bindListMap.get(idText.getText()));
					bindingDialog.open();

					if (bindingDialog.getReturnCode() == Dialog.OK) {
						// Bind values live only in this editor's memory, keyed by the ID text;
						// they are never written into the XML.
						bindListMap.put(idText.getText(), bindingDialog.getBindValueList());
					}
				} catch (Exception e) {

					// Any exception is wrapped in a CoreException, because showErrorDialog takes
					// its status from one.
					IStatus status = new Status(Status.ERROR,
							GlueQueryEditorPlugin.PLUGIN_ID, Status.OK, 
							"error binding query : " + e.getMessage(), e);
					CoreException ce = new CoreException(status);
					showErrorDialog("bind dialog error", ce.getMessage(), ce);
				}
			}
		});

		// controlButton looks buttons up by these four keys; any other name passed to it finds no
		// button.
		buttonMap.put("add", addButton);
		buttonMap.put("delete", delButton);
		buttonMap.put("test", testButton);
		buttonMap.put("bind", bindingButton);
	}

	/**
	 * generate query text area.
	 *
	 * @param composite the composite
	 */
	private void makeQuerySql(Composite composite) {

		Group sqlGroup = new Group(composite, SWT.FILL);
		sqlGroup.setText("SQL");
		sqlGroup.setLayout(new GridLayout());
		GridData sqlData = new GridData(GridData.FILL_BOTH);
		sqlData.horizontalSpan = 2;
		sqlData.minimumHeight = 150;
		sqlGroup.setLayoutData(sqlData);

		queryText = new Text(sqlGroup, SWT.MULTI 
				| SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		queryText.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING));
		queryText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent event) {

				// Empty SQL is not written back, so clearing the box leaves the old SQL in the
				// model and the XML.
				if (queryText.getText() == null || "".equals(queryText.getText().trim())) {
					return;
				}

				String query = queryText.getText();

				Object selection =
						((IStructuredSelection) treeViewer.getSelection()).getFirstElement();

				if (selection instanceof GlueQuery) {
					((GlueQuery) selection).setSql(query);
				}

				loadQueryEditor();

				// enable test, binding buttons
				if (query.trim().toUpperCase().startsWith("SELECT") && !namedChk.getSelection()) {
					controlButton(true, "test", "bind");
				} else {
					controlButton(false, "test", "bind");
				}
			}
		});
	}

	/**
	 * generate(refresh) design page(query tree).
	 */
	private void loadQueryTree() {

		// editor (text xml) -> model (query tree)
		String xmlContent =
				editor.getDocumentProvider().getDocument(editor.getEditorInput()).get();

		// Only a FileEditorInput is handled; its file gives the map name below.
		IFile queryFile = ((FileEditorInput) this.getEditorInput()).getFile();

		try {
			// Parses the document text, including unsaved edits, not the file on disk.
			GlueQueryMapInfo mapInfo = parser.parseXmlString(xmlContent);

			// refresh query tree
			GlueQueryRoot queryRoot = new GlueQueryRoot();

			// A new model with a single map is built on every call, so the old tree nodes and
			// selection are replaced.
			GlueQueryMap queryMap = queryRoot.newQueryMap();
			// The map name is the file name up to its first dot: "user.query.xml" gives "user". A
			// name with no dot makes substring throw, and that is reported by the catch below like
			// a parse error.
			queryMap.setName(queryFile.getName().substring(0, queryFile.getName().indexOf(".")));
			queryMap.setDesc(mapInfo.getDesc());

			GlueQuery glueQuery = null;

			// Queries are added in the iteration order of the parser's map.
			for (Map.Entry<String, GlueQueryMapInfo.GlueQueryInfo> entry : mapInfo.getQueryMap()
					.entrySet()) {

				GlueQueryMapInfo.GlueQueryInfo queryInfo = entry.getValue();

				glueQuery = queryMap.newQuery();

				glueQuery.setId(queryInfo.getId());
				glueQuery.setDesc(queryInfo.getDesc());
				glueQuery.setResultType(queryInfo.getResultType());
				glueQuery.setNamed(queryInfo.isNamed());
				glueQuery.setSql(queryInfo.getSql());
			}

			treeViewer.setInput(queryRoot);
			treeViewer.refresh();
			treeViewer.expandAll();

		} catch (Exception ex) {

			// The status carries ex.getCause(), which is null for exceptions raised without a
			// cause.
			IStatus status = new Status(Status.ERROR,
					GlueQueryEditorPlugin.PLUGIN_ID,
					Status.OK, 
					"making query tree error. : " + ex.getMessage(), ex.getCause());

			this.showErrorDialog("xml parsing error", "this file is invalid.",
					new CoreException(status));
		}
	}

	/**
	 * xml editor's input file(source) refresh.
	 */
	private void loadQueryEditor() {

		try {
			// model(query tree) -> editor(text xml)
			GlueQueryRoot root = (GlueQueryRoot) treeViewer.getInput();
			// Relies on loadQueryTree having set the input with exactly one map. Without an input
			// the root is null, and the resulting exception is reported through the dialog below.
			GlueQueryMap queryMap = root.getChildren().get(0);

			// Each call rebuilds the whole query set from the model rather than patching the text.
			GlueQueryMapInfo mapInfo = new GlueQueryMapInfo(queryMap.getDesc());

			for (GlueQuery glueQuery : queryMap) {
				String id = glueQuery.getId();
				String desc = glueQuery.getDesc();
				String resultType = glueQuery.getResultType();
				boolean isNamed = glueQuery.isNamed();
				String sql = glueQuery.getSql();

				mapInfo.addQueryInfo(id, desc, resultType, isNamed, sql);
			}

			treeViewer.refresh(true);

			IDocument queryDocument = editor.getDocumentProvider().getDocument(
					editor.getEditorInput());

			// The XML declaration is prepended to the parser's output.
			String newQuery = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + 
					parser.makeXmlString(mapInfo);

			// Comparing first avoids a document change when nothing differs, which happens often
			// because selection changes fire the field listeners.
			if (!queryDocument.get().equals(newQuery)) {
				queryDocument.set(newQuery);
			}

		} catch (Exception e) {

			IStatus status = new Status(Status.ERROR, 
					GlueQueryEditorPlugin.PLUGIN_ID,
					Status.OK, 
					"error updating texteditor from tree\n" + e.getMessage(), e);
			CoreException ce = new CoreException(status);

			this.showErrorDialog("error update textEditor", ce.getMessage(), ce);
		}
	}

	/**
	 * if exception occurred, then show errordialog.
	 *
	 * @param title the title
	 * @param message the message
	 * @param e the e
	 */
	private void showErrorDialog(String title, String message, CoreException e) {

		// The dialog shows the message together with the status held in the exception.
		ErrorDialog.openError(super.getSite().getShell(), title, message, e.getStatus());
	}

	/**
	 * execute query and get result.
	 *
	 * @param query the query
	 * @return map of column names ("column") and row values ("values")
	 * @throws CoreException the core exception
	 */
	private Map<String, Object> executeQuery(String query) throws CoreException {

		// get preference values
		String driverFilePath = GlueQueryEditorPlugin.getDefault().getPreferenceStore()
				.getString(GlueQueryEditorPlugin.GLUE_DRIVER_PATH);
		String driverClassName = GlueQueryEditorPlugin.getDefault().getPreferenceStore()
				.getString(GlueQueryEditorPlugin.GLUE_CLASS_NAME);
		String connectionUrl = GlueQueryEditorPlugin.getDefault().getPreferenceStore()
				.getString(GlueQueryEditorPlugin.GLUE_CONNECTION_URL);
		String userName = GlueQueryEditorPlugin.getDefault().getPreferenceStore()
				.getString(GlueQueryEditorPlugin.GLUE_USER_NAME);
		String password = GlueQueryEditorPlugin.getDefault().getPreferenceStore()
				.getString(GlueQueryEditorPlugin.GLUE_PASSWORD);

		// The connection is opened outside the try: a connection failure propagates as
		// getConnection's CoreException, and finally closes only a connection obtained here.
		Connection connection = getConnection(driverFilePath, driverClassName, connectionUrl, userName, password);

		PreparedStatement stmt = null;
		ResultSet resultSet = null;

		try {
			// An empty query throws inside the try, so it is wrapped and reported like any other
			// failure.
			if (query != null && !"".equals(query)) {
				// Bind values are looked up by the ID currently in the ID field.
				List<String> bindList = bindListMap.get(idText.getText());
				// For "select * from t where a = ? and b = ?" with stored values ["1","2"],
				// parameter 1 gets "1" and parameter 2 gets "2", both passed as strings.
				if (query.indexOf("?") >= 0 && bindList != null && !bindList.isEmpty()) {
					stmt = connection.prepareStatement(query);
					for (int i = 1; i <= bindList.size(); i++) {
						stmt.setObject(i, bindList.get(i - 1));
					}
				} else {
					// Without stored values every "?" becomes a literal null, so "where a = ?"
					// runs as "where a = null". The regex matches question marks anywhere in the
					// text, including inside string literals.
					query = query.replaceAll("\\?", "null");
					stmt = connection.prepareStatement(query);
				}

				resultSet = stmt.executeQuery();
			} else {
				throw new Exception("Query is empty");
			}

			ResultSetMetaData meta = resultSet.getMetaData();

			List<String> columnNameList = new ArrayList<String>();
			// JDBC column indexes start at 1, hence i + 1.
			for (int i = 0; i < meta.getColumnCount(); i++) {
				columnNameList.add(meta.getColumnName(i + 1));
			}

			List<List<Object>> resultList = new ArrayList<List<Object>>();
			List<Object> valueList = null;
			while (resultSet.next()) {
				valueList = new ArrayList<Object>();
				for (String columnName : columnNameList) {
					// Values are read by column name; with duplicate names, JDBC returns the first
					// matching column.
					valueList.add(resultSet.getObject(columnName));
				}
				resultList.add(valueList);
			}

			// The Test button reads the results under the keys "column" and "values".
			Map<String, Object> queryMap = new HashMap<String, Object>(2);
			queryMap.put("column", columnNameList);
			queryMap.put("values", resultList);

			return queryMap;
		} catch (Exception e) {

			IStatus status = new Status(Status.ERROR,
					GlueQueryEditorPlugin.PLUGIN_ID, Status.OK, 
					"Error Executing Query : " + e.getMessage(), e);
			throw new CoreException(status);
		} finally {

			// Resources are closed in reverse order of opening; errors while closing are only
			// printed.
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * get DB connection.
	 *
	 * @param driverFilePath the driver file path
	 * @param driverClassName the driver class name
	 * @param connectionUrl the connection url
	 * @param userName the user name
	 * @param password the password
	 * @return the connection
	 * @throws CoreException the core exception
	 */
	private Connection getConnection(String driverFilePath, 
			String driverClassName, String connectionUrl, String userName, String password)
			throws CoreException {

		try {
			// The driver is kept in a static field shared by all editor instances, and loaded
			// again only when the driver path or class name preference no longer names it.
			if (driver == null || !driverFilePath.equals(driverPath) || !driverClassName.equals(driver.getClass().getName())) {
				// The jar path is turned into a file URL for a new class loader whose parent is
				// this plugin's loader.
				URL[] classes = { new File(driverFilePath).toURI().toURL() };

				URLClassLoader loader = new URLClassLoader(classes, 
						this.getClass().getClassLoader());
				// Passing true runs the driver class's static initializer. The driver is then
				// instantiated directly instead of being looked up through DriverManager.
				Class<?> clazz = Class.forName(driverClassName, true, loader);
				driver = (Driver) clazz.newInstance();
				// Recording the path lets the check above notice a changed driver path preference.
				driverPath = driverFilePath;
			}
			
			Properties props = new Properties();
			props.put("user", userName);
			props.put("password", password);

			// Driver.connect is called directly; under JDBC it returns null when the driver does
			// not accept the URL.
			return driver.connect(connectionUrl, props);
		} catch (Exception ex) {
			IStatus status = new Status(Status.ERROR, 
					GlueQueryEditorPlugin.PLUGIN_ID,
					Status.OK, 
					"Error DB Connection : " + ex.getMessage(), ex);
			throw new CoreException(status);
		}
	}

	/**
	 * get bind(?) count in query.
	 *
	 * @param query the query
	 * @return the bind count in query
	 */
	private int getBindCountInQuery(String query) {

		// String.split drops trailing empty strings, so a final "?" would not be counted. For
		// example, "a=? and b=?" becomes "a=? and b=? ", splits into three parts and gives 2;
		// without the space it would give 1.
		if (query.endsWith("?")) {
			query += " ";
		}

		String[] splitQuery = query.split("\\?");
		return splitQuery.length - 1;
	}

	/**
	 * button control. An empty first name applies to all buttons.
	 *
	 * @param enabled the enabled
	 * @param buttonNames the button names
	 */
	private void controlButton(boolean enabled, String... buttonNames) {
		// At least one name must be passed. Passing "" as the first name switches all four
		// buttons, as controlButton(false, "") does at startup.
		if (!"".equals(buttonNames[0])) {
			for (String buttonName : buttonNames) {
				buttonMap.get(buttonName).setEnabled(enabled);
			}
		} else {
			for (Button button : buttonMap.values()) {
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Sets the input and moves the resource listener to the new file's workspace.
	 *
	 * @param input the input
	 */
	private void superSetInput(IEditorInput input) {

		// The listener is detached from the old file's workspace before the input changes.
		if (this.getEditorInput() != null) {
			IFile file = ((FileEditorInput) this.getEditorInput()).getFile();
			file.getWorkspace().removeResourceChangeListener(resourceListener);
		}

		super.setInput(input);

		if (this.getEditorInput() != null) {
			IFile file = ((FileEditorInput) this.getEditorInput()).getFile();
			file.getWorkspace().addResourceChangeListener(resourceListener);
			// The tab title follows the new file name.
			this.setPartName(file.getName());
		}
	}

	/**
	 * Closes this editor on all workbench pages.
	 *
	 * @param save the save
	 */
	private void closeEditor(final boolean save) {

		// On each page of the window, finds the editor whose input equals the nested editor's
		// input and closes it.
		for (IWorkbenchPage page : this.getSite().getWorkbenchWindow().getPages()) {
			page.closeEditor(page.findEditor(editor.getEditorInput()), save);
		}
	}

	/**
	 * Tracks removal or move of the edited file.
	 */
	private class GlueQueryResourceTracker implements IResourceChangeListener, IResourceDeltaVisitor {

		public void resourceChanged(IResourceChangeEvent event) {

			// Some events carry no delta; exceptions raised while visiting are dropped.
			IResourceDelta delta = event.getDelta();
			try {
				if (delta != null) {
					delta.accept(this);
				}
			} catch (CoreException e) {
				// ignored
			}
		}

		public boolean visit(final IResourceDelta delta) throws CoreException {

			// check file name change
			if (delta == null
					|| !delta.getResource().equals(
							((FileEditorInput) GlueQueryMultiPageEditor.this.getEditorInput())
									.getFile())) {
				return true;
			}

			// A move arrives as REMOVED on the old path with the MOVED_TO flag set, so this branch
			// handles both deletion and move.
			if (delta.getKind() == IResourceDelta.REMOVED) {

				Display display = GlueQueryMultiPageEditor.this.getSite().getShell().getDisplay();

				if ((IResourceDelta.MOVED_TO & delta.getFlags()) == 0) {

					// The UI work is deferred to the display thread with asyncExec. Only an editor
					// without unsaved changes is closed; a dirty one stays open.
					display.asyncExec(new Runnable() {

						public void run() {
							if (!GlueQueryMultiPageEditor.this.isDirty()) {
								GlueQueryMultiPageEditor.this.closeEditor(false);
							}
						}
					});
				} else {

					// The destination file is resolved from the delta now, before the work is
					// deferred.
					final IFile newFile =
							ResourcesPlugin.getWorkspace().getRoot().getFile(delta.getMovedToPath());
					display.asyncExec(new Runnable() {

						public void run() {

							// Rebinds the input to the moved file and moves the listener along
							// with it.
							GlueQueryMultiPageEditor.this.superSetInput(new FileEditorInput(
									newFile));
						}
					});
				}
			}

			return false;
		}
	}
}
