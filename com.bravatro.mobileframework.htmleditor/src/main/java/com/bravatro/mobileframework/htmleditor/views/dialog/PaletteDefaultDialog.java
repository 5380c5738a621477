/*
 * Serves as the base for palette dialogs that build a jQuery Mobile widget from form input and
 * preview it live. Each add* helper creates labelled SWT controls and tags them with an eleId.
 * Their listeners forward values to the subclass's setBooleanType or setStringType and then call
 * makePreview. createBrowser loads a preview page from editorPreview.ftl that links the bundle's
 * jQuery and jQuery Mobile files. Once that page loads, and after every later change, makePreview
 * renders the subclass template through the no-argument makejQuerySrc and hands the markup to the
 * page's changePage function.
 */
package com.bravatro.mobileframework.htmleditor.views.dialog;

import com.bravatro.mobileframework.htmleditor.datamodel.JQueryMobileConstants;
import com.bravatro.mobileframework.htmleditor.datamodel.TemplateConfiguration;
import com.bravatro.mobileframework.htmleditor.utils.BundleLocator;

import freemarker.template.Template;

import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("restriction")
public abstract class PaletteDefaultDialog extends TitleAreaDialog implements PaletteGenericDialog, JQueryMobileConstants {
	/**
	 * Shared by all listeners; it is null until createBrowser runs, so controls built before it
	 * pass null to makePreview only if they fire first.
	 */
	protected  Browser browser;

	public PaletteDefaultDialog(final Shell parentShell) {
		super(parentShell);
	}

	abstract protected Map<String, ?> makeDataModel();

	/**
	 * ele is the eleId given to the add* helper that built the control.
	 */
	abstract protected void setBooleanType(final int ele, final boolean value);
	abstract protected void setStringType(final int ele, final String value);

	/**
	 * Defaults to spanning two columns of the parent grid.
	 */
	protected Browser createBrowser(final Composite container, final int minHeight){
		return createBrowser(container, minHeight, 2);
	}
	
	/**
	 * The field is assigned before setBrowser loads the preview page, so the load listener and the
	 * later makePreview calls use this browser.
	 */
	protected Browser createBrowser(final Composite container, final int minHeight, final int colSpan){
		final Composite composite = new Composite(container, SWT.BORDER);
		final GridData compositeGridData = new GridData(GridData.FILL_BOTH);
		compositeGridData.horizontalSpan = colSpan;
		compositeGridData.minimumHeight = minHeight;
		composite.setLayoutData(compositeGridData);
		composite.setLayout(new GridLayout(1, false));

		browser = new Browser(composite, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));

		setBrowser(browser);
		return browser;
	}
	
	/**
	 * The initial textValue is set before the listener exists, so it isn't stored; the subclass
	 * must already hold it. Every keystroke then stores the text and re-renders.
	 */
	protected void addLabelText(final Composite container, String titleText, String textValue, final int eleId){
		final Label labelCom = new Label(container, SWT.NONE);
		labelCom.setText(titleText);
		final Text textCom = new Text(container, SWT.BORDER);
		textCom.setText(textValue);
		textCom.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent event) {
				setStringType(eleId, textCom.getText());
				makePreview(browser);
			}	        	
		});
		textCom.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	/**
	 * Spans two columns, so it covers one label/control row of a two-column grid.
	 */
	protected void addLineHorizontal(final Composite container){
		final GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		gridData.horizontalSpan = 2;
		final Label label = new Label(container, SWT.SEPARATOR | SWT.HORIZONTAL);
		label.setLayoutData(gridData);
	}
	
	/**
	 * The check box and the text share one eleId, so the subclass gets the flag through
	 * setBooleanType and the text through setStringType under the same id.
	 */
	protected void addCheckButtonText(final Composite container, final String headerText, final String textvalue, final boolean checked, final int eleId){
		final Button checkButton = new Button(container, SWT.CHECK);
		final Text text = new Text(container, SWT.BORDER);
		checkButton.setText(headerText);
		checkButton.setSelection(checked); 
		text.setText(textvalue);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		checkButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// Unchecking makes the text read-only but keeps its stored value.
				if (checkButton.getSelection()) {
					setBooleanType(eleId,true);
					text.setEditable(true);
				}
				else{
					setBooleanType(eleId,false);
					text.setEditable(false);
				}
				makePreview(browser);
			}
		});
		text.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent event) {
				setStringType(eleId, text.getText());
				makePreview(browser);
			}	        	
		});
	}
	
	/**
	 * Unlike addLabelCheckButton, the label is the button's own text, and the button spans two
	 * columns.
	 */
	protected void addCheckButton(final Composite container, final String labelText, final boolean checked, final int eleId){
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.horizontalSpan = 2;
		final Button checkButton = new Button(container, SWT.CHECK);
		checkButton.setText(labelText);
		checkButton.setSelection(checked); 
		checkButton.setLayoutData(gridData);
		checkButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				if (checkButton.getSelection()){
					setBooleanType(eleId,true);
				}else{
					setBooleanType(eleId,false);
				}
				makePreview(browser);
			}
		});
	}
	
	/**
	 * Takes two grid cells: a separate label, then an untitled check box.
	 */
	protected void addLabelCheckButton(final Composite container, final String labelText, final boolean checked, final int eleId){
		final Label label = new Label(container, SWT.NONE);
		label.setText(labelText);
		final Button checkButton = new Button(container, SWT.CHECK);
		checkButton.setSelection(checked); 
		checkButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				if (checkButton.getSelection()){
					setBooleanType(eleId,true);
				}else{
					setBooleanType(eleId,false);
				}
				makePreview(browser);
			}
		});
		checkButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	protected Composite createComposite(final Composite container){
		return createComposite(container, 2);
	}
	
	/**
	 * Spans two columns of the parent whatever layoutCount is; layoutCount sets only the inner
	 * column count.
	 */
	protected Composite createComposite(final Composite container, final int layoutCount){
		final Composite composite = new Composite(container, SWT.BORDER);
		final GridData compositeGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		compositeGridData.horizontalSpan = 2;
		composite.setLayoutData(compositeGridData);
		composite.setLayout(new GridLayout(layoutCount, false));
		return composite;
	}
	
	protected Composite createGroup(final Composite container, final String labelText){
		return createGroup(container, labelText, 4);
	}
	
	/**
	 * Fills both directions, unlike createComposite, which fills without grabbing vertical space.
	 */
	protected Composite createGroup(final Composite container, final String labelText,final int layoutCount){
		final GridData compositeGridData = new GridData(GridData.FILL_BOTH);
		compositeGridData.horizontalSpan = 2;
		final Group group = new Group(container, SWT.NONE);
		group.setText(labelText);
		group.setLayoutData(compositeGridData);
		group.setLayout(new GridLayout(layoutCount, false));
		return group;
	}
	
	//Combo
	protected void addCombo(final Composite container, final String label, final String[] elements, final int eleId){
		// Starts the combo with empty text, so the subclass default for that field should be "" as
		// well.
		addCombo(container, label, elements,"", eleId);
	}

	protected void addCombo(final Composite container, final String label, final String[] elements, final String initValue, final int eleId){
		final Label labelCom = new Label(container, SWT.NONE);
		labelCom.setText(label);
		// No READ_ONLY style, so users may type values that aren't in the list.
		final Combo comboEle = new Combo(container, SWT.BORDER | SWT.DROP_DOWN);            
		// Arrays.sort reorders the caller's array in place, so a shared constant array stays
		// sorted afterwards.
		Arrays.sort(elements);
		for (int i = 0; i < elements.length; i++) {
			comboEle.add(elements[i]);
		}
		
		comboEle.addSelectionListener(new SelectionListener() {

			public void widgetSelected(final SelectionEvent e) {
				setStringType(eleId, comboEle.getText());
				makePreview(browser);
			}

			// On Enter, typed text is added to the sorted list; setItems clears the field, so the
			// text is put back, and the modify listener below stores it.
			public void widgetDefaultSelected(final SelectionEvent e) {
				String text = comboEle.getText();
				if(comboEle.indexOf(text)<0){
					comboEle.add(text);
					String[] items = comboEle.getItems();
					Arrays.sort(items);
					comboEle.setItems(items);
					comboEle.setText(text);
				}
				makePreview(browser);
			}
		});

		// The initial value is set before the modify listener exists, so it isn't sent to
		// setStringType.
		comboEle.setText(initValue);
		// Added after the initial text, so text the user types is stored as typed.
		comboEle.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent event) {
				setStringType(eleId, comboEle.getText());
				makePreview(browser);
			}
		});
		comboEle.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	// Radio button
    protected void addRadio(final Composite container, final String label, final boolean selected, final int eleId) {
        // Sibling radios in one parent act as a group, so the caller groups them by parent.
        final Button radio = new Button(container, SWT.RADIO);
        radio.setText(label);
        radio.setSelection(selected);
        radio.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                   // The selected button's label text is stored as the value; the button losing
                   // the selection is notified too and stores nothing.
                   if (radio.getSelection()) {
                       setStringType(eleId, radio.getText());
                       makePreview(browser);
                   }
            }
        });
        // Grabs vertical space as well, unlike the other helpers' controls.
        radio.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }
	
    /**
     * Exceptions from makeDataModel or the template are printed, not thrown; the result is
     * whatever was written before the failure, which may be empty.
     */
    protected String makejQuerySrc(final String fmName) {
        final Writer out = new StringWriter();
        // fmName is looked up through the shared TemplateConfiguration instance.
        final Template template = TemplateConfiguration.getInstance().getTemplate(fmName);
        try {
            template.process(makeDataModel(), out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out.toString();
    }
    
    /**
     * Builds the preview shell page once per browser; the widget markup is added later by
     * makePreview.
     */
    private void setBrowser(final Browser browser) {
        final Writer writer = new StringWriter();
        final Template template = TemplateConfiguration.getInstance().getTemplate("editorPreview.ftl");
        final Map<String, String> dataModel = new HashMap<String, String>();
        // The resource paths are appended directly, so the bundle path must end with a separator.
        String filePath = BundleLocator.getInstance().getBundleFilePath();
        dataModel.put("JQUERY_MOBILE_CSS",      "file://" + filePath + "css/jquery.mobile.css");
        dataModel.put("GLUE_MOBILE_CSS",      "file://" + filePath + "css/theme-posco.css");
        dataModel.put("JQUERY",       "file://" + filePath + "js/libs/jquery.js");
        dataModel.put("JQUERY_MOBILE",       "file://" + filePath + "js/libs/jquerymobile.js");
        try {
            template.process(dataModel, writer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        final String html = writer.toString();
        // The page loads asynchronously, so no preview is pushed here; the completed handler does
        // it once the page, with its scripts, has loaded.
        browser.setText(html, true);
        browser.addProgressListener(new ProgressListener() {
            public void changed(final ProgressEvent event) {}
            public void completed(final ProgressEvent event) {
                  makePreview(browser);
            }
        });
    }
    
    // Renders the generated markup in the preview page; grid placeholders get dashed outlines.
    protected void makePreview(final Browser browser){
        // The markup is embedded in a single-quoted JavaScript literal, so backslashes, single
        // quotes and line breaks in it are escaped. The page must define changePage.
        final String content = makejQuerySrc();
        // For example, "a\r\nb" becomes "ab"; a lone "\n" is kept here and escaped to "\\n" below.
        final String modifiedContent = content.replaceAll("\r\n", "");
       
		// Backslashes are doubled first, so the escapes added for quotes and line breaks are not
		// doubled again; for example, it's becomes it\'s.
		String script = new StringBuilder().append("var myPage='")
				.append(modifiedContent.replace("\\", "\\\\").replace("'", "\\'")
						.replace("\r", "\\r").replace("\n", "\\n")).append("';")
				.append("changePage(myPage);").toString();
        // The outlines apply only when the marker appears after the first character of the markup.
        if(modifiedContent.indexOf("ui-gird-temp-id")>0){
        	 script += "$('#ui-gird-temp-id').css('border-right', '1px dashed red').css('border-bottom', '1px dashed red').css('color', 'gray');" + "$('#ui-gird-temp-id > div').css('border-left', '1px dashed red').css('border-top', '1px dashed red').css('padding', '5px').css('text-align', 'center');";
        }
		browser.execute(script);
	}
}
