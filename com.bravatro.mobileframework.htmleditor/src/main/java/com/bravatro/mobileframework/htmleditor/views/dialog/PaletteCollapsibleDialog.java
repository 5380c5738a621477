/*
 * Dialog that gathers options for a jQuery Mobile collapsible block and hands them to the
 * collapsible.ftl template as a string map. createDialogArea tags each input with a Component
 * ordinal. setBooleanType and setStringType map that ordinal back to a field, with ID feeding both
 * the checkId flag and the id text. create builds the widgets and then calls initValue, which
 * gives every string field a non-null value so makeDataModel can trim them. Options are laid out
 * in sections split by horizontal lines, with a preview browser at the end.
 */
package com.bravatro.mobileframework.htmleditor.views.dialog;

import com.bravatro.mobileframework.htmleditor.datamodel.JQueryMobileConstants;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * JQuery Mobile <Collapsible> widget Dialog
 */

public class PaletteCollapsibleDialog extends PaletteDefaultDialog {

  /**
   * String option; makeDataModel trims it, so it must not be null by then.
   */
  private String header;
  /**
   * Checkbox state beside the ID text; id holds the text itself.
   */
  private boolean checkId;
  private String id;
  private boolean fieldSet;
  private boolean collapsed;
  private boolean mini;
  private boolean inset;
  private String collapsedIcon;
  private String expandedIcon;
  private String iconPosition;
  private String theme;
  private String contentTheme;

  /**
   * Ordinals 0..10 tie each widget to a field; an ele outside that range makes values()[ele] throw
   * ArrayIndexOutOfBoundsException.
   */
  private enum Component {
    HEADER, ID, FIELDSET, COLLAPSED, MINI, INSET, COLLAPEDICON, EXPANDEDICON, ICONPOSITION, THEME, CONTENTTHEME
  }


  /**
   * With a null parent shell the dialog has no owner window.
   */
  public PaletteCollapsibleDialog() {
    super(null);
  }


  public PaletteCollapsibleDialog(Shell parentShell) {
    super(parentShell);
  }


  @Override
  public String makejQuerySrc() {
    return makejQuerySrc("collapsible.ftl");
  }


  /**
   * Stores booleans by ordinal, e.g. ele 3 is COLLAPSED; ID sets checkId, and string-only ordinals
   * fall to default.
   */
  @Override
  protected void setBooleanType(int ele, boolean value) {
    Component component = Component.values()[ele];

    switch (component) {
      case ID:
        checkId = value;
        break;
      case FIELDSET:
        fieldSet = value;
        break;
      case COLLAPSED:
        collapsed = value;
        break;
      case MINI:
        mini = value;
        break;
      case INSET:
        inset = value;
        break;
      default:
        break;
    }

  }


  /**
   * Stores text and combo values by ordinal, e.g. ele 6 is COLLAPEDICON and ele 10 is
   * CONTENTTHEME; boolean-only ordinals are ignored.
   */
  @Override
  protected void setStringType(int ele, String value) {
    Component component = Component.values()[ele];

    switch (component) {
      case HEADER:
        header = value;
        break;
      case ID:
        id = value;
        break;
      case COLLAPEDICON:
        collapsedIcon = value;
        break;
      case EXPANDEDICON:
        expandedIcon = value;
        break;
      case ICONPOSITION:
        iconPosition = value;
        break;
      case THEME:
        theme = value;
        break;
      case CONTENTTHEME:
        contentTheme = value;
        break;
      default:
        break;
    }

  }


  /**
   * Twelve keys; booleans are written with String.valueOf as "true" or "false" and not trimmed,
   * while strings are trimmed.
   */
  @Override
  public Map<String, String> makeDataModel() {
    Map<String, String> dataModel = new HashMap<String, String>();

    dataModel.put("header", header.trim());
    dataModel.put("checkId", String.valueOf(checkId));
    dataModel.put("id", id.trim());
    dataModel.put("fieldSet", String.valueOf(fieldSet));
    dataModel.put("collapsed", String.valueOf(collapsed));
    dataModel.put("mini", String.valueOf(mini));
    dataModel.put("inset", String.valueOf(inset));
    dataModel.put("collapsedIcon", collapsedIcon.trim());
    dataModel.put("expandedIcon", expandedIcon.trim());
    dataModel.put("iconPosition", iconPosition.trim());
    dataModel.put("theme", theme.trim());
    dataModel.put("contentTheme", contentTheme.trim());

    return dataModel;
  }


  @Override
  public void create() {
    // Widgets are built first, then initValue resets the fields.
    super.create();

    initValue();

    setTitle("New Collapsible Content Block");
    setMessage(null);
    setMessage("Create a new JQuery Mobile collapsible widget.", IMessageProvider.INFORMATION);

  }


  /**
   * Defaults: field set, collapsed and inset on, mini off, all icon and theme strings empty.
   */
  public void initValue() {
    header = "Header";
    checkId = true;
    id = "collapsible-1";
    fieldSet = true;
    collapsed = true;
    mini = false;
    inset = true;
    collapsedIcon = "";
    expandedIcon = "";
    iconPosition = "";
    theme = "";
    contentTheme = "";
  }


  @Override
  protected Control createDialogArea(Composite parent) {

    Composite area = (Composite) super.createDialogArea(parent);
    Composite container = new Composite(area, SWT.NONE);
    container.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout layout = new GridLayout(2, false);

    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    container.setLayout(layout);

    // Each add call passes the ordinal under which its value is stored.
    addLabelText(container, "Header", "Header", Component.HEADER.ordinal());
    addCheckButtonText(container, "ID: ", "Generate", true, Component.ID.ordinal());

    // The four boolean options share a group with an empty title.
    Composite group = createGroup(container, "");
    addLabelCheckButton(group, "Field Set: ", true, Component.FIELDSET.ordinal());
    addLabelCheckButton(group, "Collapsed:  ", true, Component.COLLAPSED.ordinal());
    addLabelCheckButton(group, "Mini:  ", false, Component.MINI.ordinal());
    addLabelCheckButton(group, "Inset: ", true, Component.INSET.ordinal());

    // Horizontal lines split the icon combos and the theme combos into sections.
    addLineHorizontal(container);
    addCombo(container, "Collapsed Icon: ", JQueryMobileConstants.ICON_ELEMENTS, Component.COLLAPEDICON.ordinal());
    addCombo(container, "Expanded Icon: ", JQueryMobileConstants.ICON_ELEMENTS, Component.EXPANDEDICON.ordinal());
    addCombo(container, "Icon position: ", JQueryMobileConstants.ICON_POSITION_ELEMENTS, Component.ICONPOSITION.ordinal());

    addLineHorizontal(container);
    addCombo(container, "Theme: ", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());

    // Content theme uses the same theme list as the header theme but is stored in its own field.
    addCombo(container, "Content Theme: ", JQueryMobileConstants.THEME_ELEMENTS, Component.CONTENTTHEME.ordinal());

    createBrowser(container, 200);

    return area;
  }


  /**
   * Lets the user resize the dialog window.
   */
  @Override
  protected boolean isResizable() {
    return true;
  }


  @Override
  protected void okPressed() {
    super.okPressed();
  }

}
