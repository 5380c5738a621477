/*
 * Lets the user edit, for each activity, an ordered map of property names to values on an Eclipse
 * preference page. A static map, seeded from the plugin's parsed config plus a "Custom" entry,
 * holds the committed values; each page instance copies it into a working map and edits only that
 * copy. Changing the selection in the activity list first writes the table rows back into the
 * working map under the previously shown activity, then fills the table from the working map for
 * the new one. OK copies the working map over the static one, and Defaults rebuilds the working
 * map from the config.
 */
package com.bravatro.glueframework.plugin.activity.designer.preferences;

import com.bravatro.glueframework.plugin.activity.designer.GlueActivityDesignerPlugin;
import com.bravatro.glueframework.plugin.activity.designer.dialog.GlueCellModifier;
import com.bravatro.glueframework.plugin.activity.designer.dialog.GluePropertyTask;
import com.bravatro.glueframework.plugin.activity.designer.dialog.GlueTableLabelProvider;
import com.bravatro.glueframework.schema.plugin.config.parser.GlueConfigInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Activity 선호 대화 상자 Class
 */
public class GlueActivityPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	// Activity Preference Map
	private static Map<String, Map<String, String>> activityPreferenceMap = new LinkedHashMap<String, Map<String, String>>();

	// Temp Preference Map
	private final transient Map<String, Map<String, String>> tempPreferenceMap = new LinkedHashMap<String, Map<String, String>>();

	// 화면 Layout 관련 Member
	private ListViewer listViewer;
	private TableViewer tableViewer;
	/**
	 * Activity whose properties the table currently shows; while it is null, a selection change
	 * does not write the table rows back anywhere.
	 */
	private transient String previousActivityName;

	// glue-config에서 파싱된 Activity 정보를 기반으로 초기화
	static {
		// "Custom" is inserted first, so it heads the list and is the element selected on open; a
		// config activity also named "Custom" replaces its properties but keeps that first
		// position, since the map is a LinkedHashMap.
		Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("class", "package");
		activityPreferenceMap.put("Custom", propertyMap);

		List<GlueConfigInfo.GlueActivityInfo> activityInfoList = GlueActivityDesignerPlugin
				.getGlueConfigInfo().getActivityInfoList();

		if (activityInfoList != null) {
			for (GlueConfigInfo.GlueActivityInfo activityInfo : activityInfoList) {
				// Each activity gets its own ordered copy of its properties, keeping the order in
				// which the source map iterates.
				Map<String, String> propertiesMap = new LinkedHashMap<String, String>();
				propertiesMap.putAll(activityInfo.getPropertiesMap());
				activityPreferenceMap.put(activityInfo.getName(),
						propertiesMap);
			}
		}
	}

	public GlueActivityPreferencePage() {
		super();
		super
				.setDescription("Activity Preference property :"); //$NON-NLS-1$
		tempPreferenceMap.clear();
		// Only the outer map is copied, so inner maps are shared with the static map until
		// setActivityProperty stores a new map for that activity.
		tempPreferenceMap.putAll(activityPreferenceMap);
	}

	/**
	 * Returns the live static map, shared by every page instance, not a copy.
	 */
	public static Map<String, Map<String, String>> getActivityPreferenceMap() {
		return GlueActivityPreferencePage.activityPreferenceMap;
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Activity List Label 생성
		Label activityLabel = new Label(composite, SWT.WRAP);
		activityLabel.setText("Activity List"); //$NON-NLS-1$
		activityLabel.setFont(parent.getFont());

		// Property Label 생성
		Label activityProperty = new Label(composite, SWT.WRAP);
		activityProperty.setText("Activity Property"); //$NON-NLS-1$
		activityProperty.setFont(parent.getFont());

		makeActivityListViewer(composite);
		makePropertyTableViewer(composite);

		composite.addControlListener(new ControlListener() {
			public void controlResized(final ControlEvent e) {
				resizeTableColumn();
			}

			public void controlMoved(final ControlEvent e) {
			}
		});

		// Selecting the first key fires the list's selection listener, which fills the table; this
		// has to run after both viewers exist.
		listViewer.setSelection(new StructuredSelection(listViewer
				.getElementAt(0)));

		return composite;
	}

	/**
	 * Default 버튼 클릭 시 호출
	 */
	@Override
	protected void performDefaults() {

		// Default 입력 시 , Apply 버튼을 활성화 시켜준다.
		super.updateApplyButton();

		// Cleared before the rebuild so that the reselection below does not write the current
		// table rows into the fresh defaults.
		previousActivityName = null;
		// The list viewer's input is this map's key set view, so the same map object is emptied
		// and refilled.
		tempPreferenceMap.clear();

		Map<String, String> propertyMap = new HashMap<String, String>();
		propertyMap.put("class", "package");
		tempPreferenceMap.put("Custom", propertyMap);

		GlueConfigInfo glueConfigInfo = GlueActivityDesignerPlugin
				.getGlueConfigInfo();
		List<GlueConfigInfo.GlueActivityInfo> activityInfoList = glueConfigInfo
				.getActivityInfoList();

		if (activityInfoList != null) {
			for (GlueConfigInfo.GlueActivityInfo activityInfo : activityInfoList) {
				Map<String, String> propertiesMap = new LinkedHashMap<String, String>();
				propertiesMap.putAll(activityInfo.getPropertiesMap());
				tempPreferenceMap.put(activityInfo.getName(), propertiesMap);
			}
		}

		listViewer.setSelection(new StructuredSelection(listViewer
				.getElementAt(0)));

	}

	@Override
	public boolean performOk() {
		// Flushes the rows still showing in the table into the working map before committing.
		setActivityProperty(previousActivityName);
		// Clearing and refilling in place lets anyone holding the map from
		// getActivityPreferenceMap see the new values.
		activityPreferenceMap.clear();
		activityPreferenceMap.putAll(tempPreferenceMap);
		return true;
	}

	public void init(IWorkbench workbench) {
	}

	private void makeActivityListViewer(Composite composite) {
		this.listViewer = new ListViewer(composite, SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.BORDER);

		GridData data = new GridData(GridData.FILL_VERTICAL);
		data.heightHint = 200;

		listViewer.getControl().setLayoutData(data);
		listViewer.setUseHashlookup(true);
		listViewer.setContentProvider(new IStructuredContentProvider() {

			public void dispose() {
				// ignore
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
				// Do nothing.
			}

			// The input is the working map's key set, so the list shows activity names in
			// insertion order.
			public Object[] getElements(Object inputElement) {
				Set keySet = (Set) inputElement;

				return keySet.toArray();
			}
		});

		listViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// Skipped on the first selection, when no activity has been shown yet.
				if (previousActivityName != null) {
					setActivityProperty(previousActivityName);
				}

				IStructuredSelection selection = (IStructuredSelection) event
						.getSelection();
				String activityName = (String) selection.getFirstElement();
				setTableViewerProperty(activityName);
				previousActivityName = activityName;
			}
		});

		listViewer.setInput(tempPreferenceMap.keySet());
	}

	private void makePropertyTableViewer(Composite composite) {
		// Property Table Viewer
		final Composite propertyComposite = new Composite(composite, SWT.NONE);
		propertyComposite.setLayout(new GridLayout());
		propertyComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// CHECK puts a checkbox on every row, which the Delete button reads; SINGLE limits
		// selection to one row.
		tableViewer = new TableViewer(propertyComposite, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER | SWT.CHECK
				| SWT.SINGLE);

		final Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData tableData = new GridData(GridData.FILL_BOTH);

		// Description table fills vertical to consume site resize
		tableData.minimumHeight = 100;
		tableData.minimumWidth = 400;
		table.setLayoutData(tableData);

		tableViewer.setColumnProperties(new String[] { "Name", //$NON-NLS-1$
				"Value" }); //$NON-NLS-1$

		// Table Columns
		TableColumn column = new TableColumn(table, SWT.CENTER);
		column.setText("Name"); //$NON-NLS-1$
		column = new TableColumn(table, SWT.LEFT);
		column.setText("Value"); //$NON-NLS-1$

		// The two text editors match the "Name" and "Value" column properties by index.
		tableViewer.setCellEditors(new CellEditor[] { new TextCellEditor(table),
				new TextCellEditor(table) });
		tableViewer.setCellModifier(new GlueCellModifier(true));

		tableViewer.setLabelProvider(new GlueTableLabelProvider());
		tableViewer.setContentProvider(new ArrayContentProvider());

		// Add, Delete Button
		Composite buttonComposite = new Composite(propertyComposite, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(2, true));
		buttonComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Button addRowButton = new Button(buttonComposite, SWT.PUSH);
		addRowButton.setText("Add"); //$NON-NLS-1$
		addRowButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addRowButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Adds a row with an empty name and value and selects it as the last item.
				tableViewer.add(new GluePropertyTask("", ""));
				tableViewer.getTable().select(
						tableViewer.getTable().getItemCount() - 1);
			}
		});

		Button deleteRowButton = new Button(buttonComposite, SWT.PUSH);
		deleteRowButton.setText("Delete"); //$NON-NLS-1$
		deleteRowButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		deleteRowButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Setting i to -1 restarts the scan at index 0 after each removal, because later
				// rows shift down; with A and B checked and C not, A is removed, the scan restarts
				// and removes B, and C is kept.
				for (int i = 0; i < tableViewer.getTable().getItemCount(); i++) {
					TableItem item = tableViewer.getTable().getItem(i);
					if (item.getChecked()) {
						tableViewer.getTable().remove(i);
						i = -1;
					}
				}
			}
		});

	}

	/**
	 * Replaces all table rows with the entries of the activity's working map, in map order.
	 */
	private void setTableViewerProperty(String activityName) {
		if (tableViewer != null) {

			Map<String, String> propertyMap = tempPreferenceMap
					.get(activityName);
			tableViewer.getTable().removeAll();

			for (Map.Entry<String, String> entry : propertyMap.entrySet()) {
				tableViewer.add(new GluePropertyTask(entry.getKey(), entry
						.getValue()));
			}

			resizeTableColumn();
		}
	}

	// Name 컬럼은 내용에 맞추고 Value 컬럼이 남은 폭을 채운다
	private void resizeTableColumn() {
		// Packs the Name column to fit its content; the Value column gets whatever width is left.
		tableViewer.getTable().getColumn(0).pack();

		int tableWidth = tableViewer.getTable().getSize().x;
		// A table that has not been laid out yet reports width 0, so the 400 minimum width set for
		// the table is used instead.
		if (tableWidth == 0) {
			tableWidth = 400;
		}

		// Example: width 400, border 1, Name packed to 80 and a visible 17-pixel scrollbar give
		// Value 400 - 2 - 17 - 80 = 301.
		int tableInnerWidth = tableWidth
				- 2 * tableViewer.getTable().getBorderWidth();
		int barWidth = tableViewer.getTable().getVerticalBar().getSize().x;
		int nameColumnWidth = tableViewer.getTable().getColumn(0).getWidth();

		if (tableViewer.getTable().getVerticalBar().isVisible()) {
			tableViewer.getTable().getColumn(1).setWidth(
					tableInnerWidth - barWidth - nameColumnWidth);
		} else {
			tableViewer.getTable().getColumn(1).setWidth(
					tableInnerWidth - nameColumnWidth);
		}

	}

	private void setActivityProperty(String activityName) {
		if (tableViewer != null) {

			// Rebuilds the activity's properties from the table rows in display order and stores
			// them as a new map.
			Map<String, String> propertyMap = new LinkedHashMap<String, String>();

			for (int i = 0; i < tableViewer.getTable().getItemCount(); i++) {
				GluePropertyTask task = (GluePropertyTask) tableViewer
						.getElementAt(i);
				// Rows are keyed by name, so two rows with the same name, such as two blank rows
				// from Add, become a single entry holding the later row's value.
				propertyMap.put(task.getName(), task.getValue());
			}

			tempPreferenceMap.put(activityName, propertyMap);
		}
	}

}
