/*
 * Dialog that collects options for a jQuery Mobile button and turns them into a string map for the
 * button.ftl template. createDialogArea builds labelled fields, checkboxes and combos, tagging
 * each with a Component ordinal. setBooleanType and setStringType turn that ordinal back into a
 * Component and store the value in the matching field. create builds the widgets and then calls
 * initValue, which gives every field its default, so makeDataModel can trim the string fields
 * without meeting null. A preview browser sits under the inputs.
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
 * JQuery Mobile <Button> widget Dialog
 */

public class PaletteButtonDialog extends PaletteDefaultDialog {

  /**
   * Text option; initValue gives it a non-null default and makeDataModel trims it, so a null here
   * would make makeDataModel throw NullPointerException.
   */
  private String label;
  private String url;
  private String action;
  private boolean disabled;
  /**
   * Check state of the ID checkbox, kept apart from id, which holds its text; both are written
   * under Component.ID.
   */
  private boolean checkID;
  private String id;
  private boolean mini;
  private boolean roundedCorners;
  private boolean inline;
  private String icon;
  private String iconPosition;
  private boolean iconOnly;
  private String theme;

  /**
   * Ordinals are the int keys shared by the add helpers and the two setters; values()[ele] with an
   * ele outside 0..11 throws ArrayIndexOutOfBoundsException.
   */
  private enum Component {
    LABEL, URL, ACTION, DISABLED, ID, MINI, ROUNDEDCORNERS, INLINE, ICON, ICONPOSITION, ICONONLY, THEME
  }


  /**
   * With a null parent shell the dialog has no owner window.
   */
  public PaletteButtonDialog() {
    super(null);
  }


  public PaletteButtonDialog(Shell parentShell) {
    super(parentShell);
  }


  @Override
  public String makejQuerySrc() {
    // Passes the button template name to the inherited overload.
    return makejQuerySrc("button.ftl");
  }


  /**
   * Stores a checkbox value by ordinal, e.g. ele 3 is Component.DISABLED; ordinals of string-only
   * options fall to default and are ignored.
   */
  @Override
  protected void setBooleanType(int ele, boolean value) {
    Component component = Component.values()[ele];

    switch (component) {
      case DISABLED:
        disabled = value;
        break;
      // ID is the one option with both a check and a text; only the check state is kept here.
      case ID:
        checkID = value;
        break;
      case MINI:
        mini = value;
        break;
      case ROUNDEDCORNERS:
        roundedCorners = value;
        break;
      case INLINE:
        inline = value;
        break;
      case ICONONLY:
        iconOnly = value;
        break;
      default:
        break;
    }

  }


  /**
   * Same ordinal lookup for text and combo values, e.g. ele 4 (ID) stores the id text;
   * boolean-only ordinals are ignored.
   */
  @Override
  protected void setStringType(int ele, String value) {
    Component component = Component.values()[ele];

    switch (component) {

      case LABEL:
        label = value;
        break;
      case URL:
        url = value;
        break;
      case ACTION:
        action = value;
        break;
      case ID:
        id = value;
        break;
      case ICON:
        icon = value;
        break;
      case ICONPOSITION:
        iconPosition = value;
        break;
      case THEME:
        theme = value;
        break;
      default:
        break;
    }

  }


  /**
   * Builds a fresh map on each call; strings are trimmed and booleans become "true" or "false", so
   * a label of " Go " is stored as "Go".
   */
  @Override
  public Map<String, String> makeDataModel() {
    Map<String, String> dataModel = new HashMap<String, String>();

    dataModel.put("label", label.trim());
    dataModel.put("url", url.trim());
    dataModel.put("action", action.trim());
    dataModel.put("disabled", String.valueOf(disabled).trim());
    dataModel.put("checkId", String.valueOf(checkID).trim());
    dataModel.put("id", id.trim());
    dataModel.put("mini", String.valueOf(mini).trim());
    dataModel.put("roundedCorners", String.valueOf(roundedCorners).trim());
    dataModel.put("inline", String.valueOf(inline).trim());
    dataModel.put("icon", icon.trim());
    dataModel.put("iconPosition", iconPosition.trim());
    dataModel.put("iconOnly", String.valueOf(iconOnly).trim());
    dataModel.put("theme", theme.trim());

    return dataModel;
  }


  @Override
  public void create() {
    // super.create() builds the widgets through createDialogArea; initValue afterwards overwrites
    // whatever the fields held.
    super.create();

    initValue();

    setTitle("New Button");
    // Clears any earlier message before setting the informational one.
    setMessage(null);
    setMessage("Create a new JQuery Mobile button widget.", IMessageProvider.INFORMATION);

  }


  /**
   * Defaults for every field; all strings are non-null, which makeDataModel relies on.
   */
  public void initValue() {
    label = "Link button";
    url = "";
    action = "";
    disabled = false;
    checkID = true;
    id = "button-1";
    mini = false;
    roundedCorners = true;
    inline = false;
    icon = "";
    iconPosition = "";
    iconOnly = false;
    theme = "";

  }


  @Override
  protected Control createDialogArea(Composite parent) {

    Composite area = (Composite) super.createDialogArea(parent);
    Composite container = new Composite(area, SWT.NONE);
    container.setLayoutData(new GridData(GridData.FILL_BOTH));
    GridLayout layout = new GridLayout(2, false);

    container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    container.setLayout(layout);

    // Each add call tags its widget with a Component ordinal, the ele value the setters work from.
    addLabelText(container, "Label: ", "", Component.LABEL.ordinal());
    addLabelText(container, "URL(href): ", "", Component.URL.ordinal());
    addCombo(container, "Action: ", new String[] {
      "", "Open Dialog", "Open Popup", "Go Back", "Close", "Open External URL"
    }, Component.ACTION.ordinal());

    // Boolean options go into a nested composite, with the ID check and text placed among them.
    Composite composite = createComposite(container, 4);

    addLabelCheckButton(composite, "Disabled: ", false, Component.DISABLED.ordinal());
    addCheckButtonText(composite, "ID: ", "", true, Component.ID.ordinal());

    addLabelCheckButton(composite, "Mini: ", false, Component.MINI.ordinal());
    addLabelCheckButton(composite, "Rounded corners: ", true, Component.ROUNDEDCORNERS.ordinal());

    addLabelCheckButton(composite, "Inline: ", false, Component.INLINE.ordinal());
    addLabelCheckButton(composite, "Icon only: ", false, Component.ICONONLY.ordinal());

    addCombo(container, "Icon: ", JQueryMobileConstants.ICON_ELEMENTS, Component.ICON.ordinal());
    addCombo(container, "Icon Position: ", JQueryMobileConstants.ICON_POSITION_ELEMENTS, Component.ICONPOSITION.ordinal());

    addCombo(container, "Theme", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());

    // preview browser area
    createBrowser(container, 270);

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
