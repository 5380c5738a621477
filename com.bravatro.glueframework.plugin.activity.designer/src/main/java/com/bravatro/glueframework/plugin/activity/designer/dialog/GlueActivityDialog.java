/*
 * Provides a modal Eclipse dialog for editing one activity: its name, a table of name/value
 * properties and a free-text description, with actions to generate or open the Java class named by
 * the "class" property and to open a sub-service diagram. Callers set the name, project and
 * property map before opening. createDialogArea then builds the widgets and loads the map into
 * table rows. okPressed compares the widgets with the loaded values and rebuilds the map only when
 * something differs. The Edit action and the double-click handlers rewrite table rows, and
 * sortTableViewer re-adds every row in a fixed order after each such change.
 */
package com.bravatro.glueframework.plugin.activity.designer.dialog;

import com.bravatro.glueframework.plugin.activity.designer.GlueActivityDesignerPlugin;
import com.bravatro.glueframework.plugin.activity.designer.util.GlueClassGenerator;
import com.bravatro.glueframework.plugin.project.startup.util.GlueEclipseProjectUtil;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.ide.IDE;

/**
 * The table has no viewer input, so its rows exist only as elements added one by one; every reader
 * walks the table by index and casts each element to GluePropertyTask.
 */
public class GlueActivityDialog extends Dialog
{
    // activity에 대해서 입력된 이름
    private String          activityName;

    // activity 속성에 대해서 입력된 내용
    private Map<String, String> activityPropertyMap        = new LinkedHashMap<String, String>();

    // activity에 대한 설명
    private String          description             = "";

    // activity가 있는 project 이름
    private String          projectName             = "";

    // ui component 들
    private Text            activityNameText;
    private TableViewer     tableViewer;
    private Text            descriptionText;
    private Button          createClassButton;
    private Button          openClassButton;
    private Button          subServiceButton;

    /**
     * Set to true by checkPropertyChange on OK or by openPropertyEditor, and never set back to
     * false, so once set it stays true for the life of the dialog.
     */
    private boolean         isPropertyChange        = false;

    /**
     * 생성자
     * 
     * @param parentShell parent shell
     */
    public GlueActivityDialog(Shell parentShell)
    {
        super(parentShell);
    }

    /**
     * activity name을 return 한다.
     * 
     * @return activityName
     */
    public String getActivityName()
    {
        // After OK this holds the text typed in the name field, not the value originally passed
        // in.
        return activityName;
    }

    /**
     * activity name을 set 한다.
     * 
     * @param _activityName activity name
     */
    public void setActivityName(String _activityName)
    {
        this.activityName = _activityName;
    }

    /**
     * activity property map을 return 한다.
     * 
     * @return Map<String, String> activity property map
     */
    public Map<String, String> getActivityPropertyMap()
    {
        // Returns the dialog's own map, not a copy; after OK it has been rebuilt from the table
        // only if isPropertyChange() is true, otherwise it still holds the entries given to the
        // setter.
        return activityPropertyMap;
    }

    /**
     * activity property map을 set 한다.
     * 
     * @param _activityPropertyMap activity property map
     */
    public void setActivityPropertyMap(Map<String, String> _activityPropertyMap)
    {
        // Copies the entries into the dialog's own LinkedHashMap, so later edits do not touch the
        // caller's map and the caller's iteration order is kept. Must be called before open,
        // because createDialogArea reads the map.
        this.activityPropertyMap.clear();
        this.activityPropertyMap.putAll(_activityPropertyMap);
    }

    /**
     * project name을 set 한다.
     * 
     * @param _projectName project name
     */
    public void setProjectName(String _projectName)
    {
        // The name is used to find the workspace project, its first source folder and the diagram
        // files, and it is passed to the query selection dialog.
        this.projectName = _projectName;
    }

    public boolean isPropertyChange()
    {
        // Callers read this after the dialog closes to decide whether the returned name and map
        // need to be applied.
        return isPropertyChange;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        // The order of widget creation matters: the table, the buttons and the description field
        // must all exist before setActivityPropertyMap runs, because it adds rows, enables buttons
        // and writes the description text.
        super.getShell().setText("Activity Setting");

        Composite composite = (Composite) super.createDialogArea(parent);

        // activity name editing 을 위한 label 과 text control 을 생성한다.
        Label activityNameLabel = new Label(composite, SWT.WRAP);
        activityNameLabel.setText("Name : ");
        activityNameLabel.setFont(parent.getFont());
        activityNameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        activityNameText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER));
        // activityName must be set before open; SWT Text rejects a null string here.
        activityNameText.setText(activityName);

        // activity property editing을 위한 control 들을 생성한다.
        Label activityPropertyLabel = new Label(composite, SWT.WRAP);
        activityPropertyLabel.setText("Properties : ");
        activityPropertyLabel.setFont(parent.getFont());

        // Stored in the field because the button listeners, the resize listener and the helper
        // methods all work on this viewer.
        tableViewer = makePropertyTable(composite);
        makeButton(composite);

        // activity description editing을 위한 control 들을 생성한다.
        Label propertiesDescLabel = new Label(composite, SWT.WRAP);
        propertiesDescLabel.setText("Description : ");
        propertiesDescLabel.setFont(parent.getFont());

        descriptionText = new Text(composite, SWT.V_SCROLL | SWT.BORDER);
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.heightHint = 100;
        descriptionText.setLayoutData(gridData);

        // 현재 activity 가 가진 property map 을 setting 한다.
        setActivityPropertyMap();

        // dialog가 resize 되는 경우 table 의 column의 크기를 조정한다.
        composite.addControlListener(new ControlListener()
        {
            @Override
            public void controlResized(ControlEvent event)
            {
                // The name column is packed to fit its content first, so the value column can take
                // whatever width is left over.
                tableViewer.getTable().getColumn(0).pack();

                // 6 - border
                int tableWidth = ((Composite) event.getSource()).getSize().x - 6 - 20;
                int barWidth = tableViewer.getTable().getVerticalBar().getSize().x;
                int nameColumnWidth = tableViewer.getTable().getColumn(0).getWidth();

                if (tableViewer.getTable().getVerticalBar().isVisible())
                {
                    tableViewer.getTable().getColumn(1).setWidth(tableWidth - barWidth - nameColumnWidth);
                }
                else
                {
                    tableViewer.getTable().getColumn(1).setWidth(tableWidth - nameColumnWidth);
                }
            }

            @Override
            public void controlMoved(ControlEvent e)
            {

            }
        });

        return composite;
    }

    @Override
    protected void okPressed()
    {
        // Must run before activityName is overwritten, because it compares the old field value
        // with the text field.
        checkPropertyChange();

        // activity name property를 set한다.
        activityName = activityNameText.getText();
        // When nothing differs, the map is left exactly as it was passed in, including any
        // description entry.
        if (isPropertyChange)
        {
            // activity property map을 clear 한다.
            activityPropertyMap.clear();

            // table viewer의 정보를 이용하여 property map을 다시 생성한다.
            for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
            {
                GluePropertyTask propertyTask = (GluePropertyTask) tableViewer.getElementAt(index);
                String value = propertyTask.getValue();
                if (value != null)
                    value = value.trim();

                // Names are trimmed, so rows whose names differ only by surrounding spaces
                // collapse into one key, and the later row in table order wins. A null value is
                // kept as null. Insertion order follows the sorted table order.
                activityPropertyMap.put(propertyTask.getName().trim(), value);
            }

            // description 값을 description property에 추가한다.
            if (!descriptionText.getText().equals(""))
            {
                // Because the map was cleared first, an empty description removes the
                // "description" key, while a non-empty one is stored untrimmed.
                activityPropertyMap.put("description", descriptionText.getText());
            }
        }

        // The base implementation sets the return code to OK and closes the shell.
        super.okPressed();
    }

    @Override
    protected boolean isResizable()
    {
        return true;
    }

    /**
     * property table control 을 생성한다.
     * 
     * @param composite parent composite
     * @return 생성된 property table viewer
     */
    private TableViewer makePropertyTable(Composite composite)
    {
        // SWT.CHECK adds the per-row checkboxes that the Delete button reads; SWT.SINGLE limits
        // selection to one row, which the double-click handler depends on.
        TableViewer tableViewer = new TableViewer(composite, SWT.SINGLE | SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION
                | SWT.H_SCROLL | SWT.V_SCROLL);
        tableViewer.addDoubleClickListener(new PropertyDoubleClickListener());

        Table table = tableViewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        GridData tvGridData = new GridData(GridData.FILL_BOTH);
        tvGridData.minimumHeight = 120;
        table.setLayoutData(tvGridData);

        // These column property names tell JFace which column the cell modifier callbacks refer
        // to.
        tableViewer.setColumnProperties(new String[] { "Name", "Value" });

        TableColumn propertyColumn = new TableColumn(table, SWT.CENTER);
        propertyColumn.setText("Name");
        TableColumn valueColumn = new TableColumn(table, SWT.LEFT);
        valueColumn.setText("Value");

        // One text editor per column, so both the name and the value of a row can be edited in
        // place.
        tableViewer.setCellEditors(new CellEditor[] { new TextCellEditor(table), new TextCellEditor(table) });
        tableViewer.setCellModifier(new GlueCellModifier(true));
        tableViewer.setLabelProvider(new GlueTableLabelProvider());
        // No setInput call follows, so a full refresh() finds no elements and empties the table;
        // sortTableViewer relies on this.
        tableViewer.setContentProvider(new ArrayContentProvider());

        return tableViewer;
    }

    /**
     * glue activity dialog의 button 들을 생성한다.
     * 
     * @param composite
     */
    private void makeButton(Composite composite)
    {
        Composite buttonComposite = new Composite(composite, SWT.NONE);
        // Six equal-width columns hold the six buttons in a single row.
        buttonComposite.setLayout(new GridLayout(6, true));
        buttonComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // add button
        Button addButton = new Button(buttonComposite, SWT.PUSH);
        addButton.setText("Add");
        addButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        addButton.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent selectionEvent)
            {
                // The new row is empty, appended at the end and not sorted, and it is selected so
                // the user can start editing it.
                tableViewer.add(new GluePropertyTask("", ""));
                tableViewer.getTable().select(tableViewer.getTable().getItemCount() - 1);
            }
        });

        // delete button
        Button deleteButton = new Button(buttonComposite, SWT.PUSH);
        deleteButton.setText("Delete");
        deleteButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        deleteButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent)
            {
                // Removing a row shifts the indexes after it, so index is set to -1 and the loop's
                // increment restarts the scan at 0. For example, with rows 0 to 3 and rows 1 and 3
                // checked, row 1 is removed, the scan restarts, and the old row 3, now at index 2,
                // is removed next.
                for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
                {
                    TableItem item = tableViewer.getTable().getItem(index);
                    if (item.getChecked())
                    {
                        tableViewer.getTable().remove(index);
                        index = -1;
                    }
                }
            }
        });

        Button editButton = new Button(buttonComposite, SWT.PUSH);
        editButton.setText("Edit");
        editButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        editButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent selectionEvent)
            {
                openPropertyEditor();
            }
        });

        createClassButton = new Button(buttonComposite, SWT.PUSH);
        createClassButton.setText("Create Class");
        createClassButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        createClassButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                createButtonPressed();
            }
        });
        // Starts disabled; only setActivityPropertyMap enables it, based on the initial "class"
        // value.
        createClassButton.setEnabled(false);

        openClassButton = new Button(buttonComposite, SWT.PUSH);
        openClassButton.setText("Open Class");
        openClassButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        openClassButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                openButtonPressed();
            }
        });
        openClassButton.setEnabled(false);

        // subService를 연결하는 버튼
        subServiceButton = new Button(buttonComposite, SWT.PUSH);
        subServiceButton.setText("Open Service");
        subServiceButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        subServiceButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                openServicePressed();
            }
        });
        // Enabled only when the initial "class" value is exactly the GlueSubService class name.
        subServiceButton.setEnabled(false);
    }

    /**
     * dialog에서 보여질 activity의 속성 정보를 설정한다. description 속성은 property table에 display 하지 않고
     * description field에만 display 한다. class 속성 값에 따라 class 및 service button 의 활성화 여부를 정한다.
     */
    private void setActivityPropertyMap()
    {
        // Guards against a call before makePropertyTable has created the viewer.
        if (tableViewer != null)
        {
            Set<Map.Entry<String, String>> propertySet = activityPropertyMap.entrySet();

            for (Map.Entry<String, String> property : propertySet)
            {
                String propertyName = property.getKey();
                String propertyValue = property.getValue();
                // The description is kept out of the table. It goes to the text field and to the
                // description field, which checkPropertyChange later compares against.
                if (!"description".equals(propertyName))
                {
                    tableViewer.add(new GluePropertyTask(propertyName, propertyValue));
                    
                    if ("class".equals(propertyName))
                    {
                        // Button enablement is decided only here, from the initial map; editing
                        // the class row afterwards does not change which buttons are enabled.
                        if (GlueClassGenerator.checkReusableClass(propertyValue))
                        {
                            createClassButton.setEnabled(false);
                            openClassButton.setEnabled(false);
                        }
                        else
                        {
                            createClassButton.setEnabled(true);
                            openClassButton.setEnabled(true);
                        }
                        
                        if ("com.bravatro.glueframework.biz.activity.GlueSubService".equals(propertyValue))
                            subServiceButton.setEnabled(true);
                        else
                            subServiceButton.setEnabled(false);
                    }
                }
                else
                {
                    description = propertyValue;
                    descriptionText.setText(propertyValue);
                }
            }

            // Rows were added in map order, so they are sorted once before display.
            sortTableViewer();
        }
    }

    /**
     * dialog close 할때 변경된 property가 있었는지 check 한다.
     */
    private void checkPropertyChange()
    {
        // 기존 description과 변경된 description이 다른 경우는 property 가 변경된 경우이다.
        if (!description.equals(descriptionText.getText()))
        {
            isPropertyChange = true;
            return;
        }

        // activity name 을 비교해본다.
        if (!activityName.equals(activityNameText.getText()))
        {
            isPropertyChange = true;
            return;
        }

        // property 개수가 (table item 수 + description) 과 다르면 변경된 것으로 본다.
        if (activityPropertyMap.size() != (tableViewer.getTable().getItemCount() + (activityPropertyMap.containsKey("description") ? 1 : 0)))
        {
            isPropertyChange = true;
            return;
        }

        else
        {
            // The per-row check relies on each task's own change tracking. A renamed or re-valued
            // row is caught here even when the row count is unchanged.
            for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
            {
                GluePropertyTask propertyTask = (GluePropertyTask) tableViewer.getElementAt(index);
                if (propertyTask.isPropertyChanged())
                {
                    isPropertyChange = true;
                    break;
                }
            }
        }
    }

    /**
     * dialog에서 class 생성 button 을 select 한 경우는 현재 가지고 있는 class name으로 source folder 에서 java file을 create 한다. class name 이
     * glue reusable class인 경우는 class를 생성할 수 없다.
     */
    private void createButtonPressed()
    {
        // 현재 class name을 찾아본다.
        for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
        {
            GluePropertyTask propertyTask = (GluePropertyTask) tableViewer.getElementAt(index);
            String propertyName = propertyTask.getName();
            String propertyValue = propertyTask.getValue();
            if ((propertyName != null) && "class".equals(propertyName.trim()))
            {
                // 내부 glue reusable class인지 확인한다. reusable class는 생성할 수 없다.
                if ((propertyValue != null) && !GlueClassGenerator.checkReusableClass(propertyValue.trim()))
                {
                    boolean isCreate = false;
                    
                    try
                    {
                        // The class is generated into the project's first source folder. The
                        // project is then refreshed recursively so Eclipse sees the new file. A
                        // false result is reported as the class already existing.
                        isCreate = GlueClassGenerator.generateClass(propertyValue.trim(), getProjectSourcePath());
                        GlueEclipseProjectUtil.getProject(projectName).refreshLocal(IResource.DEPTH_INFINITE, null);
                    }
                    catch (Exception e)
                    {
                        // Any failure in generation or refresh is shown to the user and logged,
                        // and the method returns at once.
                        IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
                                "Can not generate the class file, because " + e.getMessage(), e);
                        ErrorDialog.openError(Display.getCurrent().getActiveShell(),
                                "Glue Activity generate error", "Glue Error", status);
                        GlueActivityDesignerPlugin.getDefault().getLog().log(status);
                        return;
                    }

                    if (!isCreate)
                    {
                        IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
                                "Can not generate the Class, because the class is already exists.", new Exception(propertyValue + " Class Already Exists"));
                        ErrorDialog.openError(Display.getCurrent().getActiveShell(),
                                "Glue Activity generate error", "Glue Error", status);
                        GlueActivityDesignerPlugin.getDefault().getLog().log(status);
                    }
                    else
                    {
                        MessageDialog.openInformation(getShell(), "Completed ", "Glue Activity Class File[" + propertyValue +"] generate completed.");
                    }
                }
                else
                {
                    // Reached when the value is null or names a reusable class; nothing is
                    // generated.
                    IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
                            "Glue Activity Error", new Exception("Glue Reusable Activity"));
                    ErrorDialog.openError(Display.getCurrent().getActiveShell(),
                            "Can not generate the class file, because the class is Glue reusable class",
                            "Glue Error", status);
                    GlueActivityDesignerPlugin.getDefault().getLog().log(status);
                }
                
                break;
            }
        }
    }

    /**
     * dialog에서 class open button 을 select 한 경우는 현재 가지고 있는 class name으로 실제 source를 open 한다.
     */
    private void openButtonPressed()
    {
        // 현재 class name을 찾아본다.
        for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
        {
            GluePropertyTask propertyTask = (GluePropertyTask) tableViewer.getElementAt(index);
            String propertyName = propertyTask.getName();
            String propertyValue = propertyTask.getValue();
            if ((propertyName != null) && "class".equals(propertyName.trim()))
            {
                // 내부 glue reusable class인지 확인한다. reusable class는 open할 수 없다.
                if ((propertyValue != null) && !GlueClassGenerator.checkReusableClass(propertyValue.trim()))
                {
                    try
                    {
                        // The source path is built from the first source folder and the package.
                        // For example, "a.b.Foo" becomes <source>/a/b/Foo.java. A name with no dot
                        // makes substring(0, -1) throw, and that error is shown by the catch
                        // below.
                        String className = propertyValue.trim();
                        String packageName = className.substring(0, className.lastIndexOf("."));
                        String withoutPackClassName = className.substring(className.lastIndexOf(".") + 1);

                        String classFolderName = getProjectSourcePath() + File.separator + packageName.replace('.', File.separatorChar) ;
                        String sourceFileName = classFolderName + File.separator + withoutPackClassName + ".java";
                        
                        // Maps the absolute file-system path to a workspace file, then wraps it as
                        // a Java element so the Java editor can open it.
                        IFile ifile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(
                                new Path(sourceFileName));
                        IJavaElement javaFile = JavaCore.create(ifile);

                        JavaUI.openInEditor(javaFile);
                        IWorkbenchPage page = GlueActivityDesignerPlugin.getDefault().getWorkbench()
                                .getActiveWorkbenchWindow().getActivePage();
                        // Prompts the user before saving all open editors, then closes this dialog
                        // through okPressed, so the dialog's edits are kept as if OK had been
                        // pressed.
                        page.saveAllEditors(true);
                        okPressed();
                    }
                    catch (Exception e)
                    {
                        IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
                                "Can not open the Class, because " + e.getMessage(), e);
                        ErrorDialog.openError(Display.getCurrent().getActiveShell(),
                                "Glue Activity Opent Class Error", "Glue Error", status);
                        GlueActivityDesignerPlugin.getDefault().getLog().log(status);
                        return;
                    }
                }
                else
                {
                    IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
                            "Glue Activity Error", new Exception("Glue Reusable Activity"));
                    ErrorDialog.openError(Display.getCurrent().getActiveShell(),
                            "Can not open the class file, because the class is reusable class or dose not exist!",
                            "Glue Error", status);
                    GlueActivityDesignerPlugin.getDefault().getLog().log(status);
                }
                
                break;
            }
        }
    }

    /**
     * Uses the first row named "service-name": its value is cut at "-service" to get the diagram
     * name, so "order-service" looks for a file named order.glue_uml_ad under the project
     * location. Every failure, including a value without "-service", ends in the single catch,
     * which shows and logs the error.
     */
    private void openServicePressed()
    {
        try
        {
            for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
            {
                GluePropertyTask propertyTask = (GluePropertyTask) tableViewer.getElementAt(index);
                String propertyName = propertyTask.getName();
                String propertyValue = propertyTask.getValue();
                if ((propertyName != null) && "service-name".equals(propertyName.trim()))
                {
                    if (propertyValue != null)
                        propertyValue = propertyValue.trim();
                    
                    String subServiceName = null;
                    if (propertyValue.indexOf("-service") != -1)
                        subServiceName = propertyValue.substring(0, propertyValue.indexOf("-service"));
                    
    
                    if (subServiceName == null)
                        throw new Exception("Set the ServiceName!");
                    
                    // Collects the diagram files found under the project's location on disk, each
                    // as a full path string.
                    List<String> diagramFileNameList = GlueEclipseProjectUtil.getFileList(
                            "glue_uml_ad",
                            new String[] { GlueEclipseProjectUtil.getProject(projectName).getLocation().toOSString() });
                    
                    IFile ifile = null;
                    for (String diagramFileName : diagramFileNameList)
                    {
                        // Only the file name after the last separator is compared, so the first
                        // match in list order wins when several folders hold the same name.
                        String justFileName = diagramFileName.substring(diagramFileName.lastIndexOf(File.separator) + 1);
                        if (justFileName.equals(subServiceName + ".glue_uml_ad"))
                        {
                            ifile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(diagramFileName));
                            break;
                        }
                    }
    
                    IWorkbenchWindow window = GlueActivityDesignerPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
                    IWorkbenchPage page = window.getActivePage();
                    // The editor is opened only when there is an active page and a matching file
                    // exists in the workspace; on success the dialog closes through okPressed.
                    if (page != null && ifile != null && ifile.exists())
                    {
                        IDE.openEditor(page, ifile, true);
                        page.saveAllEditors(true);
                        okPressed();
                    }
                    else
                    {
                        // When no file matched, ifile is null and the message shows "null".
                        throw new Exception("There is no Sub Service File![" + ifile + "]");
                    }
                    
                    break;
                }
            }
        }
        catch (Exception e)
        {
            IStatus status = new Status(IStatus.ERROR, GlueActivityDesignerPlugin.PLUGIN_ID, 0,
                    "Can not open the SubService Diagram, because " + e.getMessage(), e);
            ErrorDialog.openError(Display.getCurrent().getActiveShell(),
                    "Glue Activity Open SubService Diagram Error", "Glue Error", status);
            GlueActivityDesignerPlugin.getDefault().getLog().log(status);
            return;
        }
    }

    /**
     * dialog에서 property edit button 을 select 한 경우는 property edit을 위한 별도의 dialog(GlueActivityPropertyDialog)을
     * open 하고 사용자의 선택에 따라 적절한 정보를 설정한다.
     */
    private void openPropertyEditor()
    {
        // 기존 table viewer 의 list를 이용해서 propery map을 설정한다.
        Map<String, String> activityPropertyMap = new LinkedHashMap<String, String>(5);
        
        for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
        {
            GluePropertyTask propertyTask = (GluePropertyTask) tableViewer.getElementAt(index);
            String value = propertyTask.getValue();
            if (value != null)
                value = value.trim();

            activityPropertyMap.put(propertyTask.getName().trim(), value);
        }

        // 이 dialog 의 shell 위에 dialog를 open한다.
        Shell parentShell = getShell();
        GlueActivityPropertyDialog propertyEditDialog = new GlueActivityPropertyDialog(parentShell);
        propertyEditDialog.setActivityPropertyMap(activityPropertyMap);
        // JFace dialogs block by default, so the return code is ready on the next line.
        propertyEditDialog.open();

        if (propertyEditDialog.getReturnCode() == Window.OK)
        {
            // 기존 activity property item을 제거한다.
            List<Object> propertyList = new ArrayList<Object>();
            // Elements are collected first and then removed in one call, which avoids the index
            // shifting that removal inside the loop would cause.
            for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
            {
                propertyList.add(tableViewer.getElementAt(index));
            }
            tableViewer.remove(propertyList.toArray());

            // 수정된 activity property map의 정보를 table viewer에 다시 add 한다.
            Set<Map.Entry<String, String>> propertySet = propertyEditDialog.getActivityPropertyMap().entrySet();
            for (Map.Entry<String, String> property : propertySet)
            {
                tableViewer.add(new GluePropertyTask(property.getKey(), property.getValue()));
            }
            
            sortTableViewer();
        }
        
        // Set even when the editor was cancelled, so the next OK always rebuilds the map from the
        // table.
        isPropertyChange = true;
    }

    private String getProjectSourcePath() throws CoreException
    {
        // Always the first source folder of the project; both class generation and class opening
        // use it.
        return GlueEclipseProjectUtil.getProjectSourcePathList(projectName).get(0);
    }

    /**
     * Rebuilds the table in a fixed order: the "class" row first, then other rows in name order,
     * then rows whose name starts with "param" in numeric order, and "result-key" last. Rows are
     * grouped first, because the refresh below empties the table and each group is then re-added.
     */
    private void sortTableViewer()
    {
        GluePropertyTask classTask = null;
        List<GluePropertyTask> generalTaskList = new ArrayList<GluePropertyTask>();
        List<GluePropertyTask> paramTaskList = new ArrayList<GluePropertyTask>();
        GluePropertyTask resultTask = null;
        
        for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
        {
            GluePropertyTask propertyTask = (GluePropertyTask) tableViewer.getElementAt(index);
            String propertyTaskName = propertyTask.getName();
            
            if ("class".equals(propertyTaskName))
            {
                classTask = propertyTask;
            }
            else if ("result-key".equals(propertyTaskName))
            {
                resultTask = propertyTask;
            }
            else if (propertyTaskName.startsWith("param"))
            {
                paramTaskList.add(propertyTask);
            }
            else
            {
                generalTaskList.add(propertyTask);
            }
        }
        
        Collections.sort(paramTaskList, new Comparator<GluePropertyTask>()
        {
            @Override
            public int compare(GluePropertyTask first, GluePropertyTask second)
            {
                // Strips the five-letter "param" prefix and compares the rest as a number. For
                // example, param2 sorts before param10.
                String firstValue = first.getName().substring(5);
                String secondValue = second.getName().substring(5);
                
                // A suffix starting with "-", such as "param-count" or "param-bindings", counts as
                // -1, so those rows come before param0.
                if (firstValue.startsWith("-"))
                    firstValue = "-1";
                if (secondValue.startsWith("-"))
                    secondValue = "-1";

                try
                {
                    Integer firstInt = new Integer(firstValue);
                    Integer secondInt = new Integer(secondValue);
                    
                    return firstInt.compareTo(secondInt);
                }
                catch (Exception e)
                {
                    // A suffix that is not a number makes the Integer constructor throw, and those
                    // pairs fall back to a locale-aware comparison of the full names.
                    return Collator.getInstance().compare(first.getName(), second.getName());
                }
            }
        });
        
        Collections.sort(generalTaskList, new Comparator<GluePropertyTask>()
        {
            @Override
            public int compare(GluePropertyTask first, GluePropertyTask second)
            {
                // Plain String comparison is case-sensitive, so "Zeta" sorts before "alpha".
                return first.getName().compareTo(second.getName());
            }
        });
        
        // input 이 없으므로 refresh 하면 table 이 비워진다.
        tableViewer.refresh();
        
        // class가 있다면 맨 위에 둔다.
        if (classTask != null)
            tableViewer.add(classTask);
        
        // 나머지 목록을 순서대로 추가한다.
        for (GluePropertyTask propertyTask : generalTaskList)
        {
            tableViewer.add(propertyTask);
        }
        for (GluePropertyTask propertyTask : paramTaskList)
        {
            tableViewer.add(propertyTask);
        }
        
        // result-key가 있다면 맨 밑에 둔다.
        if (resultTask != null)
            tableViewer.add(resultTask);
    }
    
    /**
     * Chooses an action by the property name: a name containing "sql-key" or "-sql" opens query
     * selection and rebuilds the parameter rows; otherwise a name containing "_sql" opens query
     * selection and updates only the value. Any other name does nothing.
     */
    private class PropertyDoubleClickListener implements IDoubleClickListener
    {
        @Override
        public void doubleClick(DoubleClickEvent event)
        {
            IStructuredSelection selection = (IStructuredSelection) event.getSelection();
            GluePropertyTask propertyTask = (GluePropertyTask) selection.getFirstElement();
            
            String propertyName = propertyTask.getName();
            if (propertyName != null)
            {
                // The first test is checked first, so a name containing both "-sql" and "_sql"
                // takes the parameter-rebuilding path.
                if (propertyName.indexOf("sql-key") != -1 || propertyName.indexOf("-sql") != -1)
                {
                    selectSQLKey(propertyTask);
                }
                else if (propertyName.indexOf("_sql") != -1)
                {
                    selectSQLKeyForSave(propertyTask);
                }
            }
        }
        
        private void selectSQLKey(GluePropertyTask propertyTask)
        {
            Shell shell = getShell();
            GlueQuerySelectDialog sqlKeySelectDialog = new GlueQuerySelectDialog(shell);
            sqlKeySelectDialog.setProjectName(projectName);
            sqlKeySelectDialog.setSelectedQueryKey(propertyTask.getValue());
            sqlKeySelectDialog.open();
            
            if (sqlKeySelectDialog.getReturnCode() == Window.OK)
            {
                // An unchanged key returns early, which leaves the existing parameter rows and
                // their order untouched.
                if (sqlKeySelectDialog.getSelectedQueryKey().equals(propertyTask.getValue()))
                    return;
                
                propertyTask.setValue(sqlKeySelectDialog.getSelectedQueryKey());
                // The old parameter rows must be removed before the new ones are added; otherwise
                // the previous query's params would remain alongside the new ones.
                deleteParamsInTableViewer();
                addParamsInTableViewer(sqlKeySelectDialog.getBindCount(), sqlKeySelectDialog.isNamed());
                
                tableViewer.refresh(propertyTask);
            }
            
            // Runs on cancel too, and it places newly added parameter rows into their sorted
            // position.
            sortTableViewer();
        }
        
        private void selectSQLKeyForSave(GluePropertyTask propertyTask)
        {
            Shell shell = getShell();
            GlueQuerySelectDialog sqlKeySelectDialog = new GlueQuerySelectDialog(shell);
            sqlKeySelectDialog.setProjectName(projectName);
            sqlKeySelectDialog.setSelectedQueryKey(propertyTask.getValue());
            sqlKeySelectDialog.open();
            
            if (sqlKeySelectDialog.getReturnCode() == Window.OK)
            {
                if (sqlKeySelectDialog.getSelectedQueryKey().equals(propertyTask.getValue()))
                    return;
                
                propertyTask.setValue(sqlKeySelectDialog.getSelectedQueryKey());
                tableViewer.refresh(propertyTask);
            }
            
            sortTableViewer();
        }
        
        private void addParamsInTableViewer(int count, boolean named)
        {
            if (!named)
            {
                // Positional binding adds a param-count row and one empty row per bind variable.
                // For example, a count of 2 gives param-count=2, param0 and param1.
                tableViewer.add(new GluePropertyTask("param-count", Integer.toString(count)));
                for (int index = 0; index < count; index++)
                {
                    tableViewer.add(new GluePropertyTask("param" + index, ""));
                }
            }
            else
            {
                // Named binding adds a single param-bindings row with a fixed default value for
                // the user to edit.
                tableViewer.add(new GluePropertyTask("param-bindings", "DEPTNO=DeptnoP"));
            }
        }
        
        private void deleteParamsInTableViewer()
        {
            // Any row whose name starts with "param" is removed, including param-count and
            // param-bindings. The index is reset to -1 after each removal so the scan restarts
            // from the top, and rows with empty names are skipped.
            for (int index = 0; index < tableViewer.getTable().getItemCount(); index++)
            {
                GluePropertyTask property = (GluePropertyTask) tableViewer.getElementAt(index);
                if (property.getName() == null || "".equals(property.getName()))
                    continue;
                if (property.getName().startsWith("param"))
                {
                    tableViewer.getTable().remove(index);
                    index = -1;
                }
            }
        }
    }
}
