package com.bravatro.glueframework.plugin.activity.designer.viewpart;

import com.bravatro.glueframework.plugin.activity.designer.GlueActivityDesignerPlugin;
import com.bravatro.glueframework.plugin.activity.designer.dialog.GlueActivityPropertyDialog;
import com.bravatro.glueframework.plugin.activity.designer.dialog.GlueCellModifier;
import com.bravatro.glueframework.plugin.activity.designer.dialog.GluePropertyTask;
import com.bravatro.glueframework.plugin.activity.designer.dialog.GlueQuerySelectDialog;
import com.bravatro.glueframework.plugin.activity.designer.dialog.GlueTableLabelProvider;
import com.bravatro.glueframework.plugin.activity.designer.util.GlueClassGenerator;
import com.bravatro.glueframework.plugin.project.startup.util.GlueEclipseProjectUtil;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ViewPart;

/**
 * <pre>
 * 패키지명  : com.bravatro.glueframework.plugin.activity.designer.viewpart
 * 파일명    : GlueActivityViewPart.java
 * 설명      :
 * Glue Activity Properties를 세팅하기 위한 View Part Class
 * - Activity Property 값들을 Table, Text 형태로 보여주고 수정가능하게 한다.
 * - Glue Activity Diagram Editing에서 properties 탭 부분
 * </pre>
 *
 */
public class GlueActivityViewPart extends ViewPart {
	// activity name과 activity description을 입력할 수 있는 text box
	private Text activityNameText, descriptionText;
	// activity properties를 property table형태로 보여준다.
	private TableViewer tableViewer;
	// update or cancle 처리를 해주기 위한 button
	private Button applyButton, cancelButton;
	// create or open 처리를 해주기 위한 button
	private Button createClassButton, openClassButton, subServiceButton;
	// activty property가 존재하는 project Name
	private String projectName = "";
	// activity name
	private String activityName = "";
	// activity description
	private String description = "";
	// activty property 값을 담고 있는 map object
	private Map<String, String> activityPropertyMap;
	// activity properties의 값이 변경 되었는지 여부
	private boolean isPropertyChanged = false;

	/**
	 * activty name을 return한다.
	 *
	 * @return activityName a activty name
	 */
	public String getActivityName() {
		return activityName;
	}

	/**
	 * activty name을 setting한다.
	 *
	 * @param activityName a activty name
	 */
	public void setActivityName(String activityName) {
		// The field is assigned before setText because setText fires the modify listener.
		// checkPropertyChange then compares the text with the already updated name, so no change
		// is flagged.
		this.activityName = activityName;
		if (activityNameText != null) {
			activityNameText.setText(activityName);
		}
	}

	/**
	 * activty properties가 존재하는 prject name을 setting한다.
	 *
	 * @param projectName a project name
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * activty properties의 name,value에 대한 map object를 retrun한다.
	 *
	 * @return activityPropertyMap a activityPropertyMap
	 */
	public Map<String, String> getActivityPropertyMap() {
		return activityPropertyMap;
	}

	/**
	 * activty properties의 name,vale에 대한 map object setting한다.
	 * 
	 * @param activityPropertyMap a propertyMap
	 */
	public void setActivityPropertyMap(Map<String, String> activityPropertyMap) {
		// Before createPartControl has built the table, this call does nothing, not even store the
		// map.
		if (tableViewer != null) {
			this.activityPropertyMap = activityPropertyMap;

			// table저장된 값 초기화
			tableViewer.getTable().removeAll();
			// A map without a description entry shows an empty description.
			description = "";
			descriptionText.setText("");

			Iterator<Map.Entry<String, String>> it = activityPropertyMap.entrySet().iterator();
			Map.Entry<String, String> entry = null;

			String name = "", value = "";
			while (it.hasNext()) {
				entry = it.next();
				name = entry.getKey();
				value = entry.getValue();
				// description 값의 경우 text box에 표시한다.
				if (!"description".equals(name)) {
					// table에 property 값을 설정한다.
					tableViewer.add(new GluePropertyTask(name, value));
					if ("class".equals(name)) {
						// class pacakge name을 설정하기 위해 class button으로 생성 및 오픈
						// 여부설정
						if (GlueClassGenerator.checkReusableClass(value)) {
							// A reusable class cannot be generated or opened, so both class
							// buttons are disabled for it.
							createClassButton.setEnabled(false);
							openClassButton.setEnabled(false);
						} else {
							createClassButton.setEnabled(true);
							openClassButton.setEnabled(true);
						}
						// subservice 호출의 경우 service diagram을 오픈하는 처리한다.
						if ("com.bravatro.glueframework.biz.activity.GlueSubService".equals(value)) {
							// Only this exact class value enables Open Service.
							subServiceButton.setEnabled(true);
						} else {
							subServiceButton.setEnabled(false);
						}
					}
				} else {
					description = value;
					// setText fires the description modify listener, which can set
					// isPropertyChanged in the middle of this rebuild. The initApplyCancelButton
					// call at the end clears it again.
					descriptionText.setText(value);
				}

			}
			// table에 저장되는 property들의 순서를 변경한다.
			sortTableViewer();
			// table의 컬럼길이를 table에 맞게 변경한다.
			resizeTableColumn();
			// update, cancel button을 초기화 한다.
			initApplyCancelButton();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		// composite 레이아웃을 변경한다.
		parent.setLayout(new FillLayout());

		// this part를 감싸는 composite를 생성한다.
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);

		Composite composite = new Composite(scrolledComposite, SWT.NONE);

		// 창을 전체 채우는 그리드 레이아웃을 생성한다.
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// ----------------- level 1 -----------------------
		// activity name입력 text
		Composite buttonCompo = new Composite(composite, SWT.NONE);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		buttonCompo.setLayout(layout);
		buttonCompo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// name이 변경될때마다 update, cancel button을 활성화여부 결정
		activityNameText = new Text(buttonCompo, SWT.BORDER | SWT.SINGLE);
		activityNameText.setLayoutData(new GridData(GridData.FILL_BOTH));
		activityNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				isPropertyChange();
			}
		});

		applyButton = new Button(buttonCompo, SWT.PUSH);
		applyButton.setText("Apply");
		applyButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		// apply button을 누른 경우 처리
		applyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				applyButtonPressed();
			}
		});

		cancelButton = new Button(buttonCompo, SWT.PUSH);
		cancelButton.setText("Cancel");
		cancelButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));

		// cancel button을 누른 경우 처리
		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				cancelButtonPressed();
			}
		});

		// ----------------- level 2 -----------------------
		// activity properties table 생성
		tableViewer = makePropertyTable(composite);

		// table 속성값 변경 및 table 관련된 버튼
		makeButton(composite);

		// acitivity description
		descriptionText = new Text(composite, SWT.BORDER | SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gridData.heightHint = 50;
		descriptionText.setLayoutData(gridData);
		// description이 변경될때마다 update, cancel button을 활성화여부 결정
		descriptionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				isPropertyChange();
			}
		});

		// table을 감싸는 composite의 resize에 대한 listener
		composite.addControlListener(new ControlListener() {
			public void controlResized(ControlEvent e) {
				// table의 column을 변경한다.
				resizeTableColumn();
			}

			public void controlMoved(ControlEvent e) {
			}
		});

		scrolledComposite.setContent(composite);
		// Below 550x300 the view scrolls. Above that size, the expand flags stretch the content to
		// fill the view.
		scrolledComposite.setMinSize(550, 300);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		// This assumes createPartControl has already built the table.
		tableViewer.getControl().setFocus();
	}

	/**
	 * Proeprties를 설정하기 위한 table을 return한다.
	 * 
	 * @param composite table을 붙일 composite
	 * @return property table viewer
	 */
	private TableViewer makePropertyTable(Composite composite) {
		// property table viewer 생성
		TableViewer tableViewer = new TableViewer(composite, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER
				| SWT.CHECK | SWT.FULL_SELECTION);
		// table의 cell을 double clik할때 선택한 cell을 selection 처리한다.
		// double click상황에서 sql key에 전용 다이얼로그를 보여준다.
		tableViewer.addDoubleClickListener(new PropertyDoubleClickListener());

		// SWT.CHECK gives each row the check box that the Delete button reads.
		final Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// Grid 레이아웃을 지정한다.
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.minimumHeight = 110;
		table.setLayoutData(gridData);

		// table의 컬럼 이름읠 지정한다.
		tableViewer.setColumnProperties(new String[] { "Name", "Value" });

		// 이름 column에 해당하는 이름을 정의한다..
		TableColumn nameColumn = new TableColumn(table, SWT.CENTER);
		nameColumn.setText("Name");

		// 값 column에 해당하는 이름을 정의한다..
		TableColumn valueColumn = new TableColumn(table, SWT.LEFT);
		valueColumn.setText("Value");

		// cell에 대한 editor를 설정한다.
		tableViewer.setCellEditors(new CellEditor[] { new TextCellEditor(table), new TextCellEditor(table) });

		// cell modify option설정
		tableViewer.setCellModifier(new GlueCellModifier(true));
		// cell의 label 정의 한다.
		tableViewer.setLabelProvider(new GlueTableLabelProvider());
		// tableviewer에서 table에 data를 뿌리는 content provider 설정
		tableViewer.setContentProvider(new ArrayContentProvider());
		// cell선택시 이벤트 처리
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				isPropertyChange();
			}
		});
		return tableViewer;
	}

	/**
	 * Table Row에 data를 추가, 삭제, 편집하기 위한 버튼 들을 그린다.
	 * 
	 * @param parent parent composite
	 */
	private void makeButton(Composite parent) {
		// 버튼들을 위한 부모container Component
		Composite composite = new Composite(parent, SWT.NONE);
		// Six equal columns, one per button, so the buttons share the width evenly.
		composite.setLayout(new GridLayout(6, true));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// add button을 그리는데 container component의 grid layout을 사용한다.
		Button addRowButton = new Button(composite, SWT.PUSH);
		addRowButton.setText("Add");
		addRowButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// add button을 눌렀을때 row 추가처리
		addRowButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// table에 row를 추가하며 default object로 빈 값을 가진 GluePropertyTask
				// object 추가
				tableViewer.add(new GluePropertyTask("", ""));
				// row 추가후 table에서 새로 추가된 row 선택한다.
				tableViewer.getTable().select(tableViewer.getTable().getItemCount() - 1);
			}
		});

		// delete button을 그리는데 container component의 grid layout을 사용한다.
		final Button deleteRowButton = new Button(composite, SWT.PUSH);
		deleteRowButton.setText("Delete");
		deleteRowButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// delete button을 눌렀을때 체크된 row 삭제 처리
		deleteRowButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// table에서 체크된 row를 삭제한다.
				// 삭제될때마다 table의 index가 재 자정렬 되므로 while을 이용하여 체크된 모든
				// row 삭제 처리
				int count = 0;
				while (count < tableViewer.getTable().getItemCount()) {
					if (tableViewer.getTable().getItem(count).getChecked()) {
						tableViewer.getTable().remove(count);
						count = -1;
					}
					count++;
				}
			}
		});

		// edit button
		// edit을 추가할때 container component의 grid layout을 사용한다.
		Button editButton = new Button(composite, SWT.PUSH);
		editButton.setText("Edit");
		editButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// edit button을 눌렀을때 property editor dialog를 연다.
		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openPropertyEditor();
			}
		});

		// class create
		// class를 추가할때 container component의 grid layout을 사용한다.
		createClassButton = new Button(composite, SWT.PUSH);
		createClassButton.setText("Create Class");
		createClassButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// class create button을 눌렀을때 class file 생성 처리
		createClassButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				createButtonPressed();
			}
		});
		// 초기에 class property가 없기때문에 create button은 disable한다.
		createClassButton.setEnabled(false);

		// open class
		// class를 추가할때 container component의 grid layout을 사용한다.
		openClassButton = new Button(composite, SWT.PUSH);
		openClassButton.setText("Open Class");
		openClassButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// open class button을 눌렀을때 class file을 editor에서 열기 처리
		openClassButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openButtonPressed();
			}
		});
		// 초기에 class property가 없기때문에 open button은 disable한다.
		openClassButton.setEnabled(false);

		// open subservice Diagram
		// service diagram를 추가할때 container component의 grid layout을 사용한다.
		subServiceButton = new Button(composite, SWT.PUSH);
		subServiceButton.setText("Open Service");
		subServiceButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// open service button을 눌렀을때 sub service diagram을 editor에서 열기 처리
		subServiceButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openServicePressed();
			}
		});
		// 초기에 service diagram property가 없기때문에 open button은 disable한다.
		subServiceButton.setEnabled(false);
	}

	/**
	 * Apply Button의 액션처리
	 */
	private void applyButtonPressed() {
		if (isPropertyChange()) {
			// The edited values go into a new map, so the map passed to setActivityPropertyMap (the
			// activity's own) keeps the old values for undo.
			activityName = activityNameText.getText();
			// activity name과 property map 저장공간(map object) 초기화
			activityPropertyMap = new LinkedHashMap<String, String>();

			// plugin 화면에 나타난 property data값들을 담고있는 map을 생성한다.
			for (int i = 0; i < tableViewer.getTable().getItemCount(); i++) {
				GluePropertyTask task = (GluePropertyTask) tableViewer.getElementAt(i);
				String value = task.getValue();
				if (value != null) {
					value = value.trim();
				}
				// Names are trimmed, so rows whose trimmed names match collapse into one entry and
				// the last row wins. A row added with Add and never named is stored under the
				// empty key.
				activityPropertyMap.put(task.getName().trim(), value);
			}

			// description 값이 있는 경우 map object에 설정한다.
			if (!descriptionText.getText().equals("")) {
				// An empty description adds no "description" key, so the map size then equals the
				// row count.
				activityPropertyMap.put("description", descriptionText.getText());
			}
			description = descriptionText.getText();

			// Activity Property 값이 변경되었다는 것을 본 view part container에 알려준다.
			firePropertyChange(IEditorPart.PROP_DIRTY);
			// update, cancel button을 초기화 처리 한다.
			initApplyCancelButton();
		}
	}

	/**
	 * Cancel Button의 액션처리
	 */
	private void cancelButtonPressed() {
		// setActivityPropertyMap rebuilds the table from the stored map, which drops every row
		// edit. The description text is reset to the value last loaded from a map.
		if (isPropertyChange()) {
			// activity name 표시 text box를 초기화 한다.
			activityNameText.setText(activityName);
			// table에 표시된 property object를 등록된 activtiy property map의 값들로 처리한다.(catche)
			this.setActivityPropertyMap(activityPropertyMap);
			descriptionText.setText(description);
			// update, cancel button을 초기화 처리 한다.
			initApplyCancelButton();
		}
	}

	/**
	 * Class Create button의 액션처리
	 */
	private void createButtonPressed() {
		int count = 0;

		while (count < tableViewer.getTable().getItemCount()) {
			// data table의 row 정보를 담는 object를 가져온다.
			GluePropertyTask task = (GluePropertyTask) tableViewer.getElementAt(count);
			// property name을 가져온다.
			String name = task.getName();
			// property 값을 가져온다.
			String value = task.getValue();
			// Only the first row whose trimmed name is "class" is handled. The break below ends
			// the scan whether or not generation succeeded.
			if (name != null && "class".equals(name.trim())) {
				if (value != null && !GlueClassGenerator.checkReusableClass(value.trim())) {
					boolean successCreate = false;
					// A false result from generateClass is reported below as an already existing
					// class rather than thrown.
					try {
						// class name을 입력한 경우 class file을 생성한다.
						successCreate = GlueClassGenerator.generateClass(value.trim(), getProjectSourcePath());
						// 생성된 class file를 새로고침한다.
						GlueEclipseProjectUtil.getProject(projectName).refreshLocal(IResource.DEPTH_INFINITE, null);
					} catch (Exception e) {
						// class file생성 exception 처리 log 및 dialog
						IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
								"Can not generate the class file, because " + e.getMessage(), e);
						ErrorDialog.openError(Display.getCurrent().getActiveShell(), "Glue Activity generate error",
								"Glue Error", status);
						GlueActivityDesignerPlugin.getDefault().getLog().log(status);
						// Returning here skips the result dialogs below. If the refresh fails
						// after generation succeeded, only this error dialog is shown.
						return;
					}

					// class file이 이미 생성된 경우 dialog 및 log
					if (!successCreate) {
						IStatus status = new Status(
								IStatus.ERROR,
								GlueActivityDesignerPlugin.PLUGIN_ID,
								0,
								("Can not generate the Class, because the class is already exists."),
								new Exception(value.concat(" Class Already Exists")));
						ErrorDialog.openError(Display.getCurrent().getActiveShell(), "Glue Activity generate error",
								"Glue Error", status);
						GlueActivityDesignerPlugin.getDefault().getLog().log(status);
					} else {
						// class file이 생성이 완료된 경우 dialog로 사용자에게 메시지로 알려준다.
						MessageDialog.openInformation(getSite().getShell(), "Completed ",
								"Glue Activity Class File[".concat(value).concat("] generate completed."));
					}
				} else {
					// GlueReusable activtiy에 대한 생성시 error 처리 dialog, log
					IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
							"Glue Activity Error", new Exception("Glue Reusable Activity"));
					ErrorDialog.openError(Display.getCurrent().getActiveShell(),
							"Can not generate the class file, because the class is Glue reusable class", "Glue Error",
							status);
					GlueActivityDesignerPlugin.getDefault().getLog().log(status);
				}
				break;
			}
			count++;
		}
	}

	/**
	 * Open Class button의 액션처리
	 */
	private void openButtonPressed() {
		int count = 0;

		while (count < tableViewer.getTable().getItemCount()) {
			// data table의 row 정보를 담는 object를 가져온다.
			GluePropertyTask task = (GluePropertyTask) tableViewer.getElementAt(count);
			// property name을 가져온다.
			String name = task.getName();
			// property 값을 가져온다.
			String value = task.getValue();
			if (name != null && "class".equals(name.trim())) {
				if (value != null && !GlueClassGenerator.checkReusableClass(value.trim())) {
					try {
						// For example, "a.b.Order" splits into package "a.b" and class "Order" and
						// maps to the source folder path plus a/b/Order.java. A value with no dot
						// makes substring throw, which lands in the catch below.
						value = value.trim();

						// package 와 class 이름을 분리한다.
						String packagePath = value.substring(0, value.lastIndexOf("."));
						String className = value.substring(value.lastIndexOf(".") + 1);
						// class file이 위치한 full path를 구한다.
						packagePath = getProjectSourcePath() + File.separator
								+ packagePath.replace('.', File.separatorChar);
						String classFullPath = packagePath + File.separator + className + ".java";
						// path 정보를 이용하여 IFile object를 로딩한다.
						IFile file = ResourcesPlugin.getWorkspace().getRoot()
								.getFileForLocation(new Path(classFullPath));
						// IFile을 IJavaElement로 변환한다.open할 리소스는 IJavaElement object여야
						// 한다.
						IJavaElement elem = JavaCore.create(file);
						// 해당 file 오픈한다.
						JavaUI.openInEditor(elem);
						IWorkbenchWindow window = GlueActivityDesignerPlugin.getDefault().getWorkbench()
								.getActiveWorkbenchWindow();
						// saveAllEditors(true) asks the user before saving each dirty editor.
						IWorkbenchPage page = window.getActivePage();

						// 모든 에디터를 save 한다.
						page.saveAllEditors(true);
					} catch (Exception e) {
						// class file open exception 처리 log 및 dialog
						IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
								"Can not open the Class, because " + e.getMessage(), e);
						ErrorDialog.openError(Display.getCurrent().getActiveShell(), "Glue Activity Opent Class Error",
								"Glue Error", status);
						GlueActivityDesignerPlugin.getDefault().getLog().log(status);
						return;
					}
				} else {
					// GlueReusable activtiy에 대한 open시 error 처리 dialog, log
					IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
							"Glue Activity Error", new Exception("Glue Reusable Activity"));
					ErrorDialog
							.openError(
									Display.getCurrent().getActiveShell(),
									"Can not open the class file, because the class is reusable class or dose not exist!",
									"Glue Error", status);
					GlueActivityDesignerPlugin.getDefault().getLog().log(status);
				}
				break;
			}
			count++;
		}
	}

	/**
	 * Open Subservice button의 액션처리
	 */
	private void openServicePressed() {
		try {
			// Only the first "service-name" row is used. With no such row, the loop ends without
			// opening anything or showing an error.
			int count = 0;
			// table의 property들 중에서 service-name property 값을 찾는다.
			while (count < tableViewer.getTable().getItemCount()) {
				// data table의 row 정보를 담는 object를 가져온다.
				GluePropertyTask task = (GluePropertyTask) tableViewer.getElementAt(count);
				// property name을 가져온다.
				String name = task.getName();
				// property 값을 가져온다.
				String value = task.getValue();
				// service-name property가 아니면 skip 한다.
				if (name == null || !"service-name".equals(name.trim())) {
					count++;
					continue;
				}

				if (value != null) {
					value = value.trim();
				}

				// sub service diagram name
				String serviceName = null;
				// Only the text before the first "-service" names the diagram, so "order-service"
				// looks for order.glue_uml_ad. A null value fails on indexOf and, like a value
				// without "-service", ends in the catch below with an error dialog.
				if (value.indexOf("-service") != -1) {
					serviceName = value.substring(0, value.indexOf("-service"));
				}

				if (serviceName == null) {
					throw new Exception("Set the ServiceName!");
				}

				// glue service가 project안에 위치한 모든 service diagram를 가져온다.
				List<String> diagramFileList = GlueEclipseProjectUtil.getFileList("glue_uml_ad",
						new String[] { GlueEclipseProjectUtil.getProject(projectName).getLocation().toOSString() });

				IFile file = null;
				// If several diagrams in different folders share the name, the first match in the
				// list wins.
				for (String diagramFile : diagramFileList) {
					String filename = diagramFile.substring(diagramFile.lastIndexOf(File.separator) + 1);
					// sub servicename을 가진 file이 존재하는 경우 full path를 기억한다.
					if ((serviceName + ".glue_uml_ad").equals(filename)) {
						file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(diagramFile));
						break;
					}
				}

				IWorkbenchWindow window = GlueActivityDesignerPlugin.getDefault().getWorkbench()
						.getActiveWorkbenchWindow();
				IWorkbenchPage page = window.getActivePage();

				// getFileForLocation returns null for a location outside the workspace, which is
				// reported here as a missing file.
				if (page == null || file == null || !file.exists()) {
					throw new Exception("There is no Sub Service File![" + file + "]");
				}
				// 해당 file 오픈한다.
				IDE.openEditor(page, file, true);
				// 모든 에디터를 save 한다.
				page.saveAllEditors(true);
				break;
			}

		} catch (Exception e) {
			// sub service diagram open exception 처리 log 및 dialog
			IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
					"Can not open the SubService Diagram, because " + e.getMessage(), e);
			ErrorDialog.openError(Display.getCurrent().getActiveShell(),
					"Glue Activity Open SubService Diagram Error", "Glue Error", status);
			GlueActivityDesignerPlugin.getDefault().getLog().log(status);
		}
	}

	/**
	 * Dialog에서 property를 설정하기 위한 property editor dialog를 popup한다.
	 */
	private void openPropertyEditor() {
		// 현재 설정된 property map object를 copy한다.(dialog로 보낼 property map을 별도로 생성)
		Map<String, String> map = new LinkedHashMap<String, String>(5);
		// Rows are copied into a fresh ordered map with trimmed names and values, so a cancelled
		// dialog leaves the table untouched. Duplicate names keep their first position and their
		// last value.
		int count = 0;
		while (count < tableViewer.getTable().getItemCount()) {
			GluePropertyTask task = (GluePropertyTask) tableViewer.getElementAt(count);
			String value = task.getValue();
			if (value != null) {
				value = value.trim();
			}
			map.put(task.getName().trim(), value);
			count++;
		}
		// glue activity name 및 properties를 세팅하기 위한 dialog를 popup한다.
		Shell shell = getSite().getShell();
		GlueActivityPropertyDialog propertyDialog = new GlueActivityPropertyDialog(shell);
		propertyDialog.setActivityPropertyMap(map);
		propertyDialog.open();

		// setting된 결과가 있는 경우
		if (propertyDialog.getReturnCode() == IDialogConstants.OK_ID) {
			// table에 표시된 기존의 property object 삭제처리한다.
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < tableViewer.getTable().getItemCount(); i++) {
				list.add(this.tableViewer.getElementAt(i));
			}
			// On OK, every row is replaced by the entries of the dialog's map, then the table is
			// sorted and rechecked for changes.
			tableViewer.remove(list.toArray());

			// dialog에서 설정된 결과값을 기반으로 property object를 생성해서 table을 설정한다.
			Iterator<Map.Entry<String, String>> it = propertyDialog.getActivityPropertyMap().entrySet().iterator();
			Map.Entry<String, String> entry = null;
			while (it.hasNext()) {
				entry = it.next();
				tableViewer.add(new GluePropertyTask(entry.getKey(), entry.getValue()));
			}
			// table에 property들의 순서를 변경한다.
			sortTableViewer();
			// activity property 변경처리 한다.
			isPropertyChange();
		}
	}

	/**
	 * class source 폴더 full path
	 * 
	 * @return the projectSourcePath
	 */
	private String getProjectSourcePath() throws CoreException {
		// This uses the project's first source folder. An empty list makes get(0) throw, which the
		// create and open handlers report in their catch blocks.
		return GlueEclipseProjectUtil.getProjectSourcePathList(projectName).get(0);
	}

	/**
	 * table에 저장되는 property들의 순서를 정렬한다.(class property -> 일반 property -> param property ->
	 * result-key property)
	 */
	private void sortTableViewer() {
		// This placeholder is used when no row is named exactly "class", so the rebuilt table
		// always begins with a class row. Names are compared untrimmed here. If several rows are
		// named "class" or "result-key", only the last of each is put back.
		GluePropertyTask classTask = new GluePropertyTask("class", "pacakage");
		List<GluePropertyTask> propertyTaskList = new ArrayList<GluePropertyTask>();
		List<GluePropertyTask> paramTaskList = new ArrayList<GluePropertyTask>();
		GluePropertyTask resultTask = null;

		for (int count = 0; count < tableViewer.getTable().getItemCount(); count++) {
			GluePropertyTask task = (GluePropertyTask) tableViewer.getElementAt(count);
			String taskName = task.getName();

			if ("class".equals(taskName)) {
				// class property
				classTask = task;
			} else if ("result-key".equals(taskName)) {
				// reuslt-key property
				resultTask = task;
			} else if (taskName.startsWith("param")) {
				// param property
				paramTaskList.add(task);
			} else {
				// general property
				propertyTaskList.add(task);
			}
		}

		// glue param property가 index순서로 정렬 처리한다.
		Collections.sort(
				paramTaskList,
				new Comparator<GluePropertyTask>() {
					public int compare(GluePropertyTask task1, GluePropertyTask task2) {
						// substring(5) drops the "param" prefix, so indexes compare as numbers and
						// param2 sorts before param10. A suffix that is not an integer throws, and
						// both full names are then compared with the default Collator.
						String index1 = task1.getName().substring(5);
						String index2 = task2.getName().substring(5);

						// "-"로 시작하는 param(param-count 등)은 index -1로 보고 앞에 둔다.
						if (index1.startsWith("-")) {
							index1 = "-1";
						}
						if (index2.startsWith("-")) {
							index2 = "-1";
						}
						try {
							return new Integer(index1).compareTo(new Integer(index2));
						} catch (Exception e) {
							// number type이 아닌 경우 logical 이름을 비교해서 처리한다.
							return Collator.getInstance().compare(task1.getName(), task2.getName());
						}
					}
				});

		// 일반 property처리한다.
		Collections.sort(propertyTaskList, new Comparator<GluePropertyTask>() {
			public int compare(GluePropertyTask task1, GluePropertyTask task2) {
				// This is plain String order, which is case-sensitive, so upper-case names sort
				// before lower-case ones.
				return task1.getName().compareTo(task2.getName());
			}
		});

		// 정렬처리가 완료된 property들을 다시 설정하기 위해 기존 property를 모두 삭제처리한다.
		tableViewer.refresh();
		tableViewer.add(classTask);
		for (GluePropertyTask task : propertyTaskList) {
			tableViewer.add(task);
		}
		for (GluePropertyTask task : paramTaskList) {
			tableViewer.add(task);
		}
		if (resultTask != null) {
			tableViewer.add(resultTask);
		}
	}

	/**
	 * table의 컬럼 길이를 variable column이 table전체 길이를 채우는 길이로 변경한다.
	 */
	private void resizeTableColumn() {
		final Table table = tableViewer.getTable();
		// 고정길이 column길이를 pack처리 한다.
		table.getColumn(0).pack();

		// table에 테두리 길이를 뺀 실제 길이를 구한다.
		int tableWidth = table.getSize().x - (2 * table.getBorderWidth());
		int sliderW = table.getVerticalBar().getSize().x;

		// 고정 길이의 column길이를 구한다.
		int nameColumnWidth = table.getColumn(0).getWidth();

		// table의 실제 길이에서 고정 컬럼 길이를 뺀 만큼 가변 컬럼 길이를 배분한다
		// 즉 value값을 보여줄 column이 table 길이를 꽉차게 보여지게 한다.
		if (table.getVerticalBar().isVisible()) {
			// For example, a table 400 wide with a 1-pixel border gives 398. With column 0 packed
			// to 120 and a visible 17-pixel scroll bar, 261 is left for the Value column.
			tableViewer.getTable().getColumn(1).setWidth(tableWidth - sliderW - nameColumnWidth);
		} else {
			tableViewer.getTable().getColumn(1).setWidth(tableWidth - nameColumnWidth);
		}
	}

	/**
	 * activity name, descrtiption, activity property 값들이 변경되었는지 여부에 따라
	 * table 에디터 값 수정, 새로운 activty property값 설정 등으로 변경된 activty property들에 대한
	 * update여부를 판단해서 설정한다.
	 *
	 * @return 변경여부
	 */
	private boolean isPropertyChange() {
		// 기존의 설정된 activity property에서 변경된 부분이 없는 경우에만 체크한다.
		if (!isPropertyChanged) {
			// activity property 변경 여부 체크한다.
			checkPropertyChange();
		}
		// property가 변경된 경우 즉 update해야 하는 property 존재 하는 경우 체크 처리한다.
		applyButton.setEnabled(isPropertyChanged);
		// isPropertyChanged is sticky. Once it is set, checkPropertyChange is skipped and both
		// buttons stay enabled until initApplyCancelButton resets the flag after Apply, Cancel or
		// a newly loaded map.
		cancelButton.setEnabled(isPropertyChanged);
		return isPropertyChanged;
	}

	/**
	 * Apply, Cancel 버튼을 초기화 한다.
	 */
	private void initApplyCancelButton() {
		isPropertyChanged = false;
		applyButton.setEnabled(false);
		cancelButton.setEnabled(false);
	}

	/**
	 * activty name, descrtiption, activity property 값들이 변경되었는지 여부를 체크한다.
	 */
	private void checkPropertyChange() {
		// activity의 property와 description 값들의 변경사항을 체크한다.
		if (activityName != null && description != null && activityPropertyMap != null) {
			// descrtiption값을 변경한 경우
			if (!description.equals(descriptionText.getText())) {
				isPropertyChanged = true;
				return;
			}
			// activity 이름을 변경한 경우
			if (!activityName.equals(activityNameText.getText())) {
				isPropertyChanged = true;
				return;
			}
			// 새로운 property 값을 추가한 경우 (현재 table에 property들과 기존의
			// activityPropertyMap의 개수가 다르면 새로운 property가 있다고 판단하고 apply 처리한다.)
			if (activityPropertyMap.size() != tableViewer.getTable().getItemCount()
					+ (activityPropertyMap.containsKey("description") ? 1 : 0)) {
				isPropertyChanged = true;
				return;
			}
			// 기존 propertys의 값을 변경(properies값을 editor에서 수정한 경우))한 경우
			for (int i = 0; i < tableViewer.getTable().getItemCount(); i++) {
				GluePropertyTask task = (GluePropertyTask) tableViewer.getElementAt(i);
				// table cell에 수정된 값이 있는 경우
				if (task.isPropertyChanged()) {
					isPropertyChanged = true;
					return;
				}
			}
		}
	}

	/**
	 * table에서 더블클릭 처리를 위한 listener 처리한다.
	 */
	private class PropertyDoubleClickListener implements IDoubleClickListener {
		/**
		 * Activty Property Table의 row를 선택시 선택된 리스트 처리한다.
		 * 
		 * @param event - The event containing the selection
		 */
		public void doubleClick(DoubleClickEvent event) {
			IStructuredSelection selection = (IStructuredSelection) event.getSelection();
			GluePropertyTask task = (GluePropertyTask) selection.getFirstElement();

			// sql key property 클릭의 경우 처리
			if (task.getName() != null
					&& (task.getName().indexOf("sql-key") > -1 || task.getName().indexOf("-sql") > -1)) {
				selectSQLKey(task);
			}

			// sql property 클릭의 경우 처리
			else if (task.getName() != null && task.getName().indexOf("_sql") > -1) {
				selectSQLKeyForSave(task);
			}
		}

		private void selectSQLKey(GluePropertyTask task) {
			// query key를 선택 또는 새로 생성하기 위한 선택 dialog 팝업한다.
			Shell shell = getSite().getShell();
			GlueQuerySelectDialog sqlKeySelectDialog = new GlueQuerySelectDialog(shell);
			// query key가 저장되어있는 접근하기 위해 project name을 세팅한다.
			sqlKeySelectDialog.setProjectName(projectName);
			// 기존에 지정된 query key 정보를 설정한다.
			sqlKeySelectDialog.setSelectedQueryKey(task.getValue());
			// dialog를 오픈한다.
			sqlKeySelectDialog.open();
			// 선택한 query key가 설정된 경우
			if (sqlKeySelectDialog.getReturnCode() == IDialogConstants.OK_ID) {
				// 기존의 query key 값과 새로설정된 값이 같은경우에는 처리하지 않는다.
				if (sqlKeySelectDialog.getSelectedQueryKey().equals(task.getValue())) {
					// Returning on an unchanged key skips sortTableViewer, but a cancelled dialog
					// still reaches it.
					return;
				}
				// property의 value 설정한다.
				task.setValue(sqlKeySelectDialog.getSelectedQueryKey());
				// param으로 시작하는 모든 property들을 삭제 처리한다.(새로운 query key를 선택한 경우 이전의
				// query key와 연관된 param들을 삭제처리하고 새로 설정된 값으로 새로운
				// param들을 설정한다.)
				deleteParamsInTableViewer();
				// 새로운 param들을 table viewer에 추가한다.
				addParamsInTableViewer(sqlKeySelectDialog.getBindCount(), sqlKeySelectDialog.isNamed());

				// table cell을 갱신처리한다.
				tableViewer.refresh(task);
			}
			sortTableViewer();
		}

		private void selectSQLKeyForSave(GluePropertyTask task) {
			// query key를 선택 또는 새로 생성하기 위한 선택 dialog 팝업한다.
			Shell shell = getSite().getShell();
			GlueQuerySelectDialog sqlKeySelectDialog = new GlueQuerySelectDialog(shell);
			// query key가 저장되어있는 접근하기 위해 project name을 세팅한다.
			sqlKeySelectDialog.setProjectName(projectName);
			// 기존에 지정된 query key 정보를 설정한다.
			sqlKeySelectDialog.setSelectedQueryKey(task.getValue());
			// dialog를 오픈한다.
			sqlKeySelectDialog.open();
			// 선택한 query key가 설정된 경우
			if (sqlKeySelectDialog.getReturnCode() == IDialogConstants.OK_ID) {
				// 기존의 query key 값과 새로설정된 값이 같은경우에는 처리하지 않는다.
				if (sqlKeySelectDialog.getSelectedQueryKey().equals(task.getValue())) {
					return;
				}
				// property의 value 설정한다.
				task.setValue(sqlKeySelectDialog.getSelectedQueryKey());

				// table cell을 갱신처리한다.
				tableViewer.refresh(task);

			}
			sortTableViewer();
		}

		/**
		 * 선택한 query key에 대한 bind 파라메터들을 table에 추가한다.(이전의 param들은 미리 삭제되어 있어야 한다.)
		 */
		private void addParamsInTableViewer(int count, boolean isNamed) {
			// For unnamed binding this adds a param-count row plus empty param0 to param(n-1);
			// count 3 gives param-count=3, param0, param1 and param2. For named binding it adds a
			// single param-bindings row with a fixed starter value. The rows are appended and left
			// to sortTableViewer to order.
			if (!isNamed) {
				// param count row를 table viewer에 추가한다.
				tableViewer.add(new GluePropertyTask("param-count", Integer.toString(count)));

				// param count만큼 param row 및 default 값을 설정한다.
				for (int i = 0; i < count; i++) {
					tableViewer.add(new GluePropertyTask("param".concat(Integer.toString(i)), ""));
				}
			} else {
				// param bindings row를 table viewer에 추가한다.
				tableViewer.add(new GluePropertyTask("param-bindings", "DEPTNO=DeptnoP"));
			}

		}

		/**
		 * 기존에 설정된 param으로 시작하는 항목들을 table에서 삭제 처리한다..
		 */
		private void deleteParamsInTableViewer() {
			// param으로 시작하는 property들을 삭제처리한다.
			for (int i = 0; i < tableViewer.getTable().getItemCount(); i++) {
				// Every row whose name starts with "param" is removed, including param-count,
				// param-bindings and any other name with that prefix. After each removal i becomes
				// -1, so the scan restarts at row 0.
				GluePropertyTask task = (GluePropertyTask) tableViewer.getElementAt(i);
				// 삭제될때마다 table의 index가 재정렬 되므로 처음부터 다시 검사한다.
				if ((task.getName() != null || "".equals(task.getName())) && task.getName().startsWith("param")) {
					tableViewer.getTable().remove(i);
					i = -1;
				}
			}
		}
	}
}
