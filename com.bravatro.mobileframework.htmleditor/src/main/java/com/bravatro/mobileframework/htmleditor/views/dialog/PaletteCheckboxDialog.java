/*
 * Dialog that gathers options for a jQuery Mobile checkbox and passes them as a string map to the
 * checkbox.ftl template. Widgets built in createDialogArea carry Component ordinals, which
 * setBooleanType and setStringType map back to fields. create then resets every field through
 * initValue, so makeDataModel never trims a null. Only mini is a boolean; the other options are
 * strings.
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
 * JQuery Mobile checkbox widget Dialog
 */

public class PaletteCheckboxDialog extends PaletteDefaultDialog {

  /**
   * Text option trimmed in makeDataModel; initValue gives it a non-null value.
   */
  private String label;
  private String id;
  private boolean mini;
  private String iconPosition;
  private String theme;

  /**
   * Ordinals 0..4 tie the widgets to fields; an ele outside that range makes values()[ele] throw
   * ArrayIndexOutOfBoundsException.
   */
  private enum Component {
    LABEL, ID, MINI, ICONPOSITION, THEME
  }


  /**
   * With a null parent shell the dialog has no owner window.
   */
  public PaletteCheckboxDialog() {
    super(null);
  }


  public PaletteCheckboxDialog(Shell parentShell) {
    super(parentShell);
  }


  @Override
  public String makejQuerySrc() {
    return makejQuerySrc("checkbox.ftl");
  }


  /**
   * Only MINI (ordinal 2) is a boolean; any other ordinal is ignored.
   */
  @Override
  protected void setBooleanType(int ele, boolean value) {
    Component component = Component.values()[ele];

    switch (component) {

      case MINI:
        mini = value;
        break;
      default:
        break;

    }

  }


  /**
   * Stores the label, id, icon position or theme by ordinal, e.g. ele 4 is THEME; MINI is ignored
   * here.
   */
  @Override
  protected void setStringType(int ele, String value) {
    Component component = Component.values()[ele];

    switch (component) {

      case LABEL:
        label = value;
        break;
      case ID:
        id = value;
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
   * Five keys; strings are trimmed and mini becomes "true" or "false".
   */
  @Override
  public Map<String, String> makeDataModel() {
    Map<String, String> dataModel = new HashMap<String, String>();

    dataModel.put("label", label.trim());
    dataModel.put("id", id.trim());
    dataModel.put("mini", String.valueOf(mini).trim());
    dataModel.put("iconPosition", iconPosition.trim());
    dataModel.put("theme", theme.trim());

    return dataModel;
  }


  @Override
  public void create() {
    // Widgets are built first; initValue then resets the fields.
    super.create();

    initValue();

    setTitle("New Checkbox");
    setMessage(null);
    setMessage("Create a new JQuery checkbox widget.", IMessageProvider.INFORMATION);

  }


  public void initValue() {
    label = "I agree";
    id = "checkbox-1";
    mini = false;
    iconPosition = "";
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

    // Each helper gets the Component ordinal under which its value is reported back.
    addLabelText(container, "Label: ", "I agree", Component.LABEL.ordinal());
    addLabelText(container, "ID: ", "Generate", Component.ID.ordinal());
    addLabelCheckButton(container, "Mini: ", false, Component.MINI.ordinal());

    addCombo(container, "Icon Position", JQueryMobileConstants.ICON_POSITION_ELEMENTS, Component.ICONPOSITION.ordinal());
    addCombo(container, "Theme", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());

    // preview browser area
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
