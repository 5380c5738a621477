/*
 * Builds SWT form controls for wizard pages and wires each control's edits back to the page that
 * owns them, and renders FreeMarker templates from a data model. Each widget helper creates its
 * widgets on a parent laid out with a GridLayout and sets initial text or selection. It then
 * attaches a listener that sends later values to setStringType or setBooleanType under an integer
 * element id chosen by the caller. Those two methods and makeDataModel only delegate to the
 * IGlueMobileCreationPage given at construction, so the values are held by that page, not here.
 * makeTemplateCode later turns a map, such as the one that page builds, into source text.
 */
package com.bravatro.mobileframework.sdk.wizards;

import com.bravatro.mobileframework.htmleditor.datamodel.TemplateConfiguration;

import freemarker.template.Template;

import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class PageCreationUtils {
	/**
	 * Receives every forwarded value; it is private and assigned only in the constructor, so it is
	 * never replaced.
	 */
	private IGlueMobileCreationPage defaultCreationPage;

	protected PageCreationUtils(IGlueMobileCreationPage defaultCreationPage) {
		this.defaultCreationPage = defaultCreationPage;
	}
	protected Map<String, ?> makeDataModel() {
		return defaultCreationPage.makeDataModel();
	}

	protected void setBooleanType(int ele, boolean val) {
		defaultCreationPage.setBooleanType(ele, val);
	}

	protected void setStringType(int ele, String val) {
		defaultCreationPage.setStringType(ele, val);
	}
	
	
	/**
	 * The composite fills its parent horizontally but not vertically and spans two rows. columns
	 * sets its grid width: for example, 1 stacks each child below the previous one, with 10 pixels
	 * between rows.
	 */
	protected Composite createTopLevelComposite(Composite parent, int columns) {
		Composite topLevelComposite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.verticalSpan = 2;
		topLevelComposite.setLayoutData(gridData);
		GridLayout layout = new GridLayout(columns, false);
		layout.verticalSpacing = 10;
		topLevelComposite.setLayout(layout);
		return topLevelComposite;
	}
	

	/**
	 * A label and then a text field, so it fills two cells of a two-column grid, and the field
	 * grows horizontally. Because the listener is attached after setText, the page keeps its own
	 * default until the user types. The field is returned so callers can keep a handle on it.
	 */
	protected Text addLabelText(Composite parent, String label, String initValue, final int eleId) {
		Label lab = new Label(parent, SWT.NONE);
		lab.setText(label);
		final Text text = new Text(parent, SWT.BORDER);
		text.setText(initValue);
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setStringType(eleId, text.getText());
			}
		});
		text.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		return text;
	}
	
	/**
	 * Like addLabelText but creates only the text field, taking one grid cell, and returns
	 * nothing. Each edit is still reported under eleId.
	 */
	protected void addText(Composite parent, String label,  String initValue, final int eleId) {
		final Text text = new Text(parent, SWT.BORDER);
		text.setText(initValue);
		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setStringType(eleId, text.getText());
			}
		});
		text.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
	}
	

	/**
	 * Spans two columns, so in the two-column composites from createComposite the separator
	 * crosses the full width.
	 */
	protected void addLineHorizontal(Composite parent) {
		GridData gridData = new GridData(GridData.FILL, SWT.TOP, true, false);
		gridData.horizontalSpan = 2;
		Label h = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		h.setLayoutData(gridData);
	}
	

	/**
	 * The text field is editable only while the box is checked, starting from toggle. The check
	 * state and the text are both sent under the same eleId, one through setBooleanType and one
	 * through setStringType, so the page tells them apart by method. Neither the initial state nor
	 * the initial text is reported.
	 */
	protected void addCheckButtonText(Composite parent, String headerLabel,  String textLabel, boolean toggle, final int eleId) {
		final Button nameCheckButton = new Button(parent, SWT.CHECK);
		final Text text = new Text(parent, SWT.BORDER);
		nameCheckButton.setText(headerLabel);
		nameCheckButton.setSelection(toggle);
		
		text.setText(textLabel);
		text.setEditable(toggle);
		text.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		nameCheckButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (nameCheckButton.getSelection()) {
					setBooleanType(eleId, true);
					text.setEditable(true);
				} else {
					setBooleanType(eleId, false);
					text.setEditable(false);
				}
			}
		});

		text.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setStringType(eleId, text.getText());
			}
		});
	}
	

	/**
	 * Spans two columns, so the box and its own text take a whole row of a two-column grid. Each
	 * toggle sends the new state as a boolean.
	 */
	protected void addCheckButton(Composite parent, String label, boolean toggle, final int eleId) {
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
		gridData.horizontalSpan = 2;
		final Button nameCheckButton = new Button(parent, SWT.CHECK);
		nameCheckButton.setText(label);
		nameCheckButton.setSelection(toggle);
		nameCheckButton.setLayoutData(gridData);

		nameCheckButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (nameCheckButton.getSelection()) {
					setBooleanType(eleId, true);
				} else {
					setBooleanType(eleId, false);
				}
			}
		});
	}
	

	/**
	 * Puts a separate label in the first cell and an unlabeled check box in the second, unlike
	 * addCheckButton, which uses the button's own text.
	 */
	protected void addLabelCheckButton(Composite parent, String label, boolean toggle, final int eleId) {
		Label nameLabel = new Label(parent, SWT.NONE);
		nameLabel.setText(label);
		final Button nameCheckButton = new Button(parent, SWT.CHECK);
		nameCheckButton.setSelection(toggle);

		nameCheckButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (nameCheckButton.getSelection()) {
					setBooleanType(eleId, true);
				} else {
					setBooleanType(eleId, false);
				}
			}
		});

		nameCheckButton.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

	}
	
	
	/**
	 * Both overloads fix two columns; this one draws a border, while the other takes the style
	 * from the caller.
	 */
	protected Composite createComposite(Composite parent) {
		return createCompositeWithStyle(parent, 2, SWT.BORDER);
	}

	protected Composite createComposite(Composite parent, int style) {
		return createCompositeWithStyle(parent, 2, style);
	}
	
	/**
	 * The new composite spans two columns of its parent and fills horizontally only; column sets
	 * the grid of the new composite itself.
	 */
	protected Composite createCompositeWithStyle(Composite parent, int column, int style) {
		Composite topLevelComposite = new Composite(parent, style);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
		gridData.horizontalSpan = 2;
		topLevelComposite.setLayoutData(gridData);
		topLevelComposite.setLayout(new GridLayout(column, false));
		return topLevelComposite;
	}
	
	/**
	 * Same as createCompositeWithStyle, but indented 10 pixels so nested options sit inward from
	 * the controls above them.
	 */
	protected Composite createCompositeWithOptions(Composite parent, int column, int style) {
		Composite topLevelComposite = new Composite(parent,style);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, false);
		gridData.horizontalSpan = 2;
		gridData.horizontalIndent = 10;
		topLevelComposite.setLayoutData(gridData);
		topLevelComposite.setLayout(new GridLayout(column,false));
		return topLevelComposite;
	}
	
	
	/**
	 * Groups default to four columns; SWT.NULL is zero, meaning no style bits.
	 */
	protected Composite createGroup(Composite parent, String label) {
		return createGroupWithStyle(parent, label, 4, SWT.NULL);
	}
	
	protected Composite createGroup(Composite parent, String label, int style) {
		return createGroupWithStyle(parent, label, 4, style);
	}
	
	/**
	 * Unlike the composite helpers, FILL_BOTH also lets the group take spare vertical space; it
	 * spans two parent columns.
	 */
	protected Composite createGroupWithStyle(Composite parent, String label, int column, int style) {
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 2;
		Group contentsGroup = new Group(parent, style);
		contentsGroup.setText(label);
		contentsGroup.setLayoutData(gridData);
		contentsGroup.setLayout(new GridLayout(column, false));
		return contentsGroup;
	}
	
	/**
	 * Overload with an empty default, so the combo shows no text until the user picks or types.
	 */
	protected void addCombo(Composite parent, String label, String[] items, int eleId) {
		addCombo(parent, label, items, "", eleId);
	}
	
	/**
	 * The caller's items array is sorted in place, so its order changes after this call. Typed
	 * text is reported as it changes, so it reaches the page even when Enter presses the dialog's
	 * default button first; the modify listener is added after setText, as in addLabelText.
	 */
	protected Combo addCombo(Composite parent, String label, String[] items, String defItem, final int eleId) {
		Label optionLabel = new Label(parent, SWT.NONE);
		optionLabel.setText(label);
		final Combo comboEle = new Combo(parent, SWT.DROP_DOWN | SWT.BORDER);
		Arrays.sort(items);
		for (int i = 0; i < items.length; i++) {
			comboEle.add(items[i]);
		}
		comboEle.addSelectionListener(new SelectionListener() {
			// Choosing an item from the list reports the combo's text, which is then that item.
			public void widgetSelected(SelectionEvent e) {
				setStringType(eleId, comboEle.getText());

			}

			// Pressing Enter with text that is not yet in the list adds that text. The list is
			// then sorted again, so new entries follow the same order as the initial items, and
			// the text, which setItems clears, is set back.
			public void widgetDefaultSelected(SelectionEvent e) {
				String text = comboEle.getText();
				if (comboEle.indexOf(text) < 0) {
					comboEle.add(text);
					String[] items = comboEle.getItems();
					Arrays.sort(items);
					comboEle.setItems(items);
					comboEle.setText(text);
				}
			}
		});
		comboEle.setText(defItem);
		comboEle.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				setStringType(eleId, comboEle.getText());
			}
		});
		comboEle.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		return comboEle;
	}
	
	/**
	 * The radio's own label text is sent as the value, not a true/false flag, and only by the radio
	 * that gains selection.
	 */
	protected Button addRadio(Composite parent, String label, boolean select, final int eleId) {
		final Button radio = new Button(parent, SWT.RADIO);
		radio.setText(label);
		radio.setSelection(select);
		radio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (radio.getSelection()) {
					setStringType(eleId, radio.getText());
				}
			}
		});
		radio.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		return radio;
	}
	
	/**
	 * SWT sends a selection event both to the radio that gains selection and to the one that loses
	 * it. Checking getSelection therefore reports the chosen radio's text and enables its controls,
	 * and disables the controls of the other.
	 */
	protected void addRadioSelectionAdapter(final Button radio, final int eleId ,final Control[] controls) {
		radio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (radio.getSelection()) {
					setStringType(eleId, radio.getText());
					for (Control control : controls) {
						control.setEnabled(true);
					}
				} else {
					for (Control control : controls) {
						control.setEnabled(false);
					}
				}
			}
		});
		// A radio made by addRadio and passed here has two listeners, and both report its text
		// when it is selected.
		radio.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	}
	
	
	/**
	 * The template is resolved under "gluejs/", so "view.ftl" becomes "gluejs/view.ftl". If
	 * processing throws, the error is thrown on, so no partial output is returned.
	 */
	protected String makeTemplateCode(Map dataModel,String fileName) {
		// StringWriter collects the whole output in memory, so text is returned only after
		// processing completes.
		Writer out = new StringWriter();
		Template template = TemplateConfiguration.getInstance().getTemplate("gluejs/"+fileName);
		try {
			template.process(dataModel, out);
		} catch (Exception e) {
			e.printStackTrace();
			// The error is wrapped as unchecked so callers such as getInitialContents need no
			// throws clause; the trace is printed first.
			throw new IllegalStateException(e);
		}
		return out.toString();
	}
}
