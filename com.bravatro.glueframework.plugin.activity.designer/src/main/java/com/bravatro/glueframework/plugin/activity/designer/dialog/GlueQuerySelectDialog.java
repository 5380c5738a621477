/*
 * Lets the user pick one query from the project's .glue_sql files. While the dialog area is being
 * built, makeQueryTree locates those files through the project's source paths and parses each one
 * into a map node with query children. It also remembers the query whose id equals the preset key
 * so that query can be preselected. A selection listener fills the read-only detail fields and
 * enables OK only for query nodes. okPressed then records the id, the number of '?' placeholders
 * and the named flag for the getters, so setProjectName and setSelectedQueryKey must be called
 * before the dialog is opened.
 */
package com.bravatro.glueframework.plugin.activity.designer.dialog;

import com.bravatro.glueframework.plugin.activity.designer.GlueActivityDesignerPlugin;
import com.bravatro.glueframework.plugin.project.startup.util.GlueEclipseProjectUtil;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQuery;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQueryMap;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQueryRoot;
import com.bravatro.glueframework.plugin.query.editor.view.GlueQueryContentProvider;
import com.bravatro.glueframework.plugin.query.editor.view.GlueQueryLabelProvider;
import com.bravatro.glueframework.schema.query.parser.GlueQueryMapInfo;
import com.bravatro.glueframework.schema.query.parser.GlueQueryMapInfo.GlueQueryInfo;
import com.bravatro.glueframework.schema.query.parser.GlueQueryParser;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class GlueQuerySelectDialog extends Dialog {

	private TreeViewer treeViewer;
	private Text idText;
	private Text descText;
	private Text queryText;
	private Text resultTypeText;
	private Button namedChk;
	
	/**
	 * Read by makeQueryTree during createDialogArea, so it must be set before open.
	 */
	private String projectName;
	/**
	 * On entry, the id to preselect; after OK, the id shown in the detail field for the chosen
	 * query.
	 */
	private String selectedQueryKey;
	private boolean isNamed;
	/**
	 * Only computed in okPressed; stays 0 if the dialog is cancelled.
	 */
	private int bindCount = 0;
	/**
	 * Set when a parsed query's id equals selectedQueryKey; if queries in several files share that
	 * id, the last one parsed wins.
	 */
	private GlueQuery selectedQuery;
		
	public GlueQuerySelectDialog(Shell parentShell) {
		super(parentShell);
	}
	
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	public String getSelectedQueryKey() {
		return selectedQueryKey;
	}
	public void setSelectedQueryKey(String selectedQueryKey) {
		this.selectedQueryKey = selectedQueryKey;
	}
	
	public boolean isNamed() {
		return isNamed;
	}
	public int getBindCount() {
		return bindCount;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
        super.getShell().setText("Query Explorer Diaglog");
        
		Composite composite = (Composite) super.createDialogArea(parent);
		
		// set layout
		GridLayout childLayout = (GridLayout)composite.getLayout();
		childLayout.numColumns = 2;
		
		// composite
		GridData gridData = (GridData) composite.getLayoutData();
		// The cast relies on the JFace dialog area carrying GridData; the 500 pixel minimum
		// applies to the whole area holding the tree, details and SQL.
		gridData.minimumWidth = 500;
		
		// create group for query list treeview
		Group treeGroup = new Group(composite, SWT.SHADOW_IN);
        treeGroup.setText("Query List");
        GridLayout treeLayout = new GridLayout();
        treeGroup.setLayout(treeLayout);
        treeGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // create treeviewer
        treeViewer = new TreeViewer(treeGroup, SWT.BORDER);
        treeViewer.setLabelProvider(new GlueQueryLabelProvider());
        treeViewer.setContentProvider(new GlueQueryContentProvider());
        treeViewer.setUseHashlookup(true);
        treeViewer.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// make treeview
		try {
			// Runs after the label and content providers are set, so setInput can render; on
			// failure an error dialog is shown and the dialog still opens with an empty tree.
			this.makeQueryTree();
		} catch (CoreException e) {
			showErrorDialog("Tree error","error making query tree", e);
		}
        
		// create group for query detail informations
		Group detailGroup = new Group(composite, SWT.SHADOW_IN);
		detailGroup.setText("Details");
		
		// set layout
		GridLayout infoLayout = new GridLayout(2,false);
		detailGroup.setLayout(infoLayout);
		detailGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		/**
		 * detailGroup contains
		 *  - idText : query id
		 *  - descText : query desc
		 *  - resultTypeText : query result type
		 *  - namedChk : named query flag
		 */
		Label idLabel = new Label(detailGroup, SWT.RIGHT);
		idLabel.setText("ID");
		idText = new Text(detailGroup, SWT.BORDER|SWT.SINGLE|SWT.READ_ONLY);
		idText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label descLabel = new Label(detailGroup, SWT.RIGHT);
		descLabel.setText("Description");
		descText = new Text(detailGroup, SWT.BORDER|SWT.SINGLE|SWT.READ_ONLY);
		descText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label resultTypeLabel = new Label(detailGroup, SWT.RIGHT);
		resultTypeLabel.setText("Result Type");
		resultTypeText = new Text(detailGroup, SWT.BORDER|SWT.SINGLE|SWT.READ_ONLY);
		resultTypeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Label checkBtnLabel = new Label(detailGroup, SWT.RIGHT);
		checkBtnLabel.setText("Named Query");
		namedChk = new Button(detailGroup, SWT.LEFT |  SWT.CHECK);
		namedChk.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Disabled so the box only displays the selected query's flag, which okPressed reads back.
		namedChk.setEnabled(false);
		
		Group query = new Group(composite, SWT.SHADOW_IN);
		query.setText("SQL");
		query.setLayout(new GridLayout());
		GridData queryData = new GridData(GridData.FILL_BOTH); 
		// Spanning both columns puts the SQL box under the tree and the details.
		queryData.horizontalSpan = 2;
		query.setLayoutData(queryData);
		
		queryText = new Text(query, SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER|SWT.MULTI|SWT.READ_ONLY);
		gridData = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.minimumHeight = 100;
		queryText.setLayoutData(gridData);
		
		// add item selection listener
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				Object selectedNode = selection.getFirstElement();
				
				// A map node shows only its name and description and disables OK, so only a query
				// node can be confirmed; hidden fields keep their previous text.
				if(selectedNode instanceof GlueQueryMap){
					GlueQueryMap mapNode = (GlueQueryMap) selectedNode;
					idText.setText(mapNode.getName());
					descText.setText(mapNode.getDesc());
					resultTypeText.setVisible(false);
					namedChk.setVisible(false);
					queryText.setVisible(false);
					
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				} else if(selectedNode instanceof GlueQuery){
					GlueQuery query = (GlueQuery) selectedNode;
					idText.setText(query.getId());
					descText.setText(query.getDesc());
					resultTypeText.setText(query.getResultType());
					resultTypeText.setVisible(true);
					namedChk.setSelection(query.isNamed());
					namedChk.setVisible(true);
					queryText.setText(query.getSql());
					queryText.setVisible(true);

					// JFace builds the dialog area before the button bar, so a preselection made
					// during createDialogArea fires this listener while the OK button does not
					// exist yet.
					Button okButton = getButton(IDialogConstants.OK_ID);
					if ( okButton != null )
						okButton.setEnabled(true); // select enable
				}
			}
		});
		
		// Selecting the remembered query fires the listener above, which fills the details; the
		// true flag asks the viewer to reveal the node.
		if (selectedQuery != null)
		{
			TreeSelection selection = new TreeSelection(new TreePath(new Object[]{selectedQuery}));
			treeViewer.setSelection(selection ,true);
		}
		
		return composite;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void okPressed() {
		// All three results are read from the detail widgets, so they describe the query node that
		// was selected last.
		setSelectedQueryKey(idText.getText());
		bindCount = getBindCountInQuery(queryText.getText());
		isNamed = namedChk.getSelection();
		
		super.okPressed();
	}
	

	private void makeQueryTree() throws CoreException{
		
		try {
			String[] pathList = GlueEclipseProjectUtil.getProjectSourcePaths(projectName);
			List<String> fileList = GlueEclipseProjectUtil.getFileList("glue_sql", pathList); //$NON-NLS-1$
			
			// A missing or empty file list is raised as a plain Exception so the catch below
			// reports it like a parse error.
			if ( fileList == null || fileList.isEmpty() == true ) {
				throw new Exception("Glue Query File[.glue_sql] does not exist!");
			}

			GlueQueryParser parser = GlueQueryParser.getInstance();
			GlueQueryMapInfo mapInfo = null;
			GlueQueryRoot root = new GlueQueryRoot();
			GlueQueryMap map = null;
			GlueQuery query = null;
			for(String queryPath : fileList) {
				File queryFile = new File(queryPath);
				mapInfo = parser.parseXml(queryFile);
				
				// 맵 설정
				map = root.newQueryMap();
				// The map node is named after the file name up to its first dot, so
				// "order.query.glue_sql" becomes "order"; a name with no dot makes substring
				// throw, which the catch turns into a CoreException.
				map.setName(queryFile.getName().substring(0, queryFile.getName().indexOf(".")));
				map.setDesc(mapInfo.getDesc());
				
				// Each parsed query info becomes one child of this map node, in the order the
				// parser's map iterates.
				Iterator<Entry<String, GlueQueryInfo>> iterator = mapInfo.getQueryMap().entrySet().iterator();
				Entry<String, GlueQueryInfo> entry = null;
				GlueQueryInfo info = null;
				
				while(iterator.hasNext()){
					entry = iterator.next();
					info = entry.getValue();
					
					// 쿼리 설정
					query = map.newQuery();
					query.setId(info.getId());
					query.setDesc(info.getDesc());
					query.setResultType(info.getResultType());
					query.setNamed(info.isNamed());
					query.setSql(info.getSql());
					
					if( query.getId().equals(this.getSelectedQueryKey()) ) {
						selectedQuery = query;
					}
				}
			}
			
			// Input is set only after every file parsed, so any exception leaves the tree without
			// input.
			treeViewer.setInput(root);
			
		} catch (Exception e) {
			// Every exception, including the empty file list, is wrapped into an error status
			// carrying the plugin id and the original message.
			IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, IStatus.OK, "Making Query Tree Error : " + e.getMessage(), e);
			throw new CoreException(status);
		}
	}
	
	private int getBindCountInQuery(String query) {
		// split drops trailing empty strings, so a final '?' would go uncounted; the space keeps a
		// last segment: "a=? and b=?" becomes "a=? and b=? ", splits into 3 parts and yields 2,
		// while "" yields 0. Every '?' character is counted, wherever it appears in the text.
		if(query.endsWith("?")){
			query += " ";
		}
		
		String [] bindString = query.split("\\?");
		return bindString.length - 1;
	}
	
	private void showErrorDialog(String title, String message, CoreException e) {
		// Shows the status carried by the CoreException under the given title and message.
		ErrorDialog.openError(super.getShell(), title, message, e.getStatus());
	}
}
