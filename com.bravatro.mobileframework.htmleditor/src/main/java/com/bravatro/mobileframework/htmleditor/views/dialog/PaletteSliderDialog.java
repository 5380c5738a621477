/*
 * Holds the settings of a jQuery Mobile slider edited in a dialog and turns them into a map of
 * trimmed strings for the slider.ftl template. Each widget built in createDialogArea is tagged
 * with a Component ordinal, and changes come back through setBooleanType or setStringType, which
 * map the ordinal back to one field. create() must run before makeDataModel, because the initValue
 * call inside it fills every string field that makeDataModel trims.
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

public class PaletteSliderDialog extends PaletteDefaultDialog {

    /**
     * The ordinals of these constants are the int ids passed to the add helpers and back into the
     * setters. Both sides use this enum, so adding or reordering constants keeps them in step.
     */
    private enum Component {
        LABEL, ID, MINI, HIGHLIGHT, DISABLED, HIDELABEL, RANGE, MIN, MAX, STEP, VALUE, RIGHTVALUE, THEME, TRACKTHEME
    }

    private String label; // label text
    private String id; // id text
    private boolean mini;
    private boolean highlight;
    private boolean disabled;
    private boolean hideLabel;
    private boolean range;
    private String min;
    private String max;
    private String step;
    private String value;
    private String rightValue;
    private String theme;
    private String trackTheme;

    public PaletteSliderDialog() {
        super(null);
    }

    public PaletteSliderDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    public String makejQuerySrc() {
        return makejQuerySrc("slider.ftl");
    }

    @Override
    protected void setBooleanType(int ele, boolean value) {
        // An id outside 0 to 13 throws ArrayIndexOutOfBoundsException, and a string component such
        // as LABEL falls to default and is ignored.
        Component component = Component.values()[ele];

        switch (component) {
        case MINI:
            this.mini = value;
            break;

        case HIGHLIGHT:
            this.highlight = value;
            break;

        case DISABLED:
            this.disabled = value;
            break;

        case HIDELABEL:
            this.hideLabel = value;
            break;

        case RANGE:
            this.range = value;
            break;

        default:
            break;
        }
    }

    @Override
    protected void setStringType(int ele, String value) {
        // Boolean components such as MINI fall to default here; the value is stored untrimmed, and
        // trimming happens only in makeDataModel.
        Component component = Component.values()[ele];

        switch (component) {
        case LABEL:
            this.label = value;
            break;

        case ID:
            this.id = value;
            break;

        case MIN:
            this.min = value;
            break;

        case MAX:
            this.max = value;
            break;

        case STEP:
            this.step = value;
            break;

        case VALUE:
            this.value = value;
            break;

        case RIGHTVALUE:
            this.rightValue = value;
            break;

        case THEME:
            this.theme = value;
            break;

        case TRACKTHEME:
            this.trackTheme = value;
            break;

        default:
            break;
        }
    }

    @Override
    public Map<String, String> makeDataModel() {
        // A new map is built on every call, so a caller may keep or change it without touching the
        // dialog's fields; booleans become "true" or "false".
        Map<String, String> dataModel = new HashMap<String, String>();

        // A null field, as before initValue has run, makes trim throw NullPointerException.
        dataModel.put("label", this.label.trim());
        dataModel.put("id", this.id.trim());
        dataModel.put("mini", String.valueOf(mini).trim());
        dataModel.put("highlight", String.valueOf(highlight).trim());
        dataModel.put("disabled", String.valueOf(disabled).trim());
        dataModel.put("hideLabel", String.valueOf(hideLabel).trim());
        dataModel.put("range", String.valueOf(range).trim());
        dataModel.put("min", this.min.trim());
        dataModel.put("max", this.max.trim());
        dataModel.put("step", this.step.trim());
        dataModel.put("value", this.value.trim());
        dataModel.put("rightValue", this.rightValue.trim());
        dataModel.put("theme", this.theme.trim());
        dataModel.put("trackTheme", this.trackTheme.trim());

        return dataModel;
    }

    @Override
    public void create() {
        // initValue runs after super.create(), so its values replace anything stored while the
        // base class built the widgets.
        super.create();
        initValue();
        setTitle("New Slider");
        setMessage(null);
        setMessage("Create a new JQuery Mobile slider widget.", IMessageProvider.INFORMATION);
    }

    public void initValue() {
        // These values differ in places from the widget defaults in createDialogArea ("Slider:" vs
        // "Slider: ", which the trim makes equal). The model keeps these until the matching
        // widget reports a change.
        this.label = "Slider: ";
        // The ID field shows "Generate" while the model holds "range-1" until that text is edited.
        this.id = "range-1";
        this.mini = false;
        this.highlight = true;
        this.disabled = false;
        this.hideLabel = false;
        this.range = false;
        this.min = "0";
        this.max = "100";
        this.step = "";
        this.value = "40";
        this.rightValue = "60";
        this.theme = "";
        this.trackTheme = "";
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite container = new Composite(area, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL_BOTH));

        GridLayout layout = new GridLayout(2, false);
        container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        container.setLayout(layout);

        // Each helper receives the ordinal of its Component, so its change events reach the
        // matching case in setStringType or setBooleanType.
        addLabelText(container, "Label: ", "Slider:", Component.LABEL.ordinal());
        addLabelText(container, "ID: ", "Generate", Component.ID.ordinal());

        // Check boxes and text fields alternate, so each row of this four-column composite pairs a
        // flag with a number field.
        Composite composite = createComposite(container, 4);

        addLabelCheckButton(composite, " Mini: ", false, Component.MINI.ordinal());
        addLabelText(composite, "Min: ", "0", Component.MIN.ordinal());

        addLabelCheckButton(composite, " Hight light: ", true, Component.HIGHLIGHT.ordinal());
        addLabelText(composite, "Max: ", "100", Component.MAX.ordinal());

        addLabelCheckButton(composite, "Disabled: ", false, Component.DISABLED.ordinal());
        addLabelText(composite, "Step: ", "", Component.STEP.ordinal());

        addLabelCheckButton(composite, "Hide Label: ", false, Component.HIDELABEL.ordinal());
        addLabelText(composite, "Value: ", "40", Component.VALUE.ordinal());

        addLabelCheckButton(composite, "Range: ", false, Component.RANGE.ordinal());
        addLabelText(composite, "Right Value: ", "60", Component.RIGHTVALUE.ordinal());

        // Both combos list the same THEME_ELEMENTS choices but report to separate fields, theme
        // and trackTheme.
        addCombo(container, "Theme", JQueryMobileConstants.THEME_ELEMENTS, Component.THEME.ordinal());
        addCombo(container, "Track Theme", JQueryMobileConstants.THEME_ELEMENTS, Component.TRACKTHEME.ordinal());

        createBrowser(container, 200);

        return area;
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void okPressed() {
        super.okPressed();
    }
}
