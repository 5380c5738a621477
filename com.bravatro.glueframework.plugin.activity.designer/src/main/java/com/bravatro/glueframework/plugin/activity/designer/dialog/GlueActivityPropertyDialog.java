/*
 * Edits a map of name/value pairs through two side-by-side text boxes, with line i of the name box
 * paired with line i of the value box. Callers pass entries in with setActivityPropertyMap before
 * opening the dialog, because createDialogArea reads the map once to fill the boxes. okPressed
 * splits both boxes back into lines, rebuilds the same map instance and then closes the dialog.
 * Callers read the result through getActivityPropertyMap after OK.
 */
package com.bravatro.glueframework.plugin.activity.designer.dialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class GlueActivityPropertyDialog extends Dialog {

	/**
	 * Owned by the dialog and never replaced, only cleared and refilled; insertion order is kept,
	 * so lines appear in the order the entries were supplied.
	 */
	private final Map<String, String> activityPropertyMap = new LinkedHashMap<String, String>();
	
	private Text nameText;
	private Text valueText;
	
	
	public GlueActivityPropertyDialog(Shell parentShell) {
		super(parentShell);
	}


	@Override
	protected Control createDialogArea(Composite parent) {

        super.getShell().setText("Property Editor");
        
		Composite composite = (Composite) super.createDialogArea(parent);
		
		// The cast relies on JFace Dialog giving its dialog-area composite a GridLayout; two
		// columns put both labels on the first row and the two text boxes below them.
		GridLayout childLayout = (GridLayout)composite.getLayout();
		childLayout.numColumns = 2;
		
		Label nameLabel = new Label(composite, SWT.WRAP);
		nameLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameLabel.setText("Name");
		nameLabel.setFont(parent.getFont());
		
		Label valueLabel = new Label(composite, SWT.WRAP);
		valueLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		valueLabel.setText("Value");
		valueLabel.setFont(parent.getFont());

		nameText = new Text(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.minimumWidth = 100;
		gd.minimumHeight = 200;
		nameText.setLayoutData(gd);

		valueText = new Text(composite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		valueText.setLayoutData(new GridData(GridData.FILL_BOTH));


		// Each entry adds one delimiter-terminated line to each buffer, so {a=1, b=2} gives
		// "a"+DELIMITER+"b"+DELIMITER and "1"+DELIMITER+"2"+DELIMITER, which keeps names and
		// values aligned by line index.
		StringBuffer nameBuf = new StringBuffer();
		StringBuffer valueBuf = new StringBuffer();
		Iterator<Entry<String, String>> iterator = this.activityPropertyMap.entrySet().iterator();
		Entry<String, String> entry = null;
		while(iterator.hasNext()){
			entry = iterator.next();
			nameBuf.append(entry.getKey()+Text.DELIMITER);
			valueBuf.append(entry.getValue()+Text.DELIMITER);
		}
		
		nameText.setText(nameBuf.toString());
		valueText.setText(valueBuf.toString());

		
		
		return composite;
	}
	
	@Override
	protected void okPressed() {
		// Cleared first so that a name deleted from the box also disappears from the map.
		activityPropertyMap.clear();
		// String.split drops trailing empty strings, so the delimiter after the last line does not
		// produce an extra empty entry.
		String [] arrName = nameText.getText().split(Text.DELIMITER);
		String [] arrValue = valueText.getText().split(Text.DELIMITER);

		for( int i=0; i<arrName.length; i++ )
		{
			// Lines are paired by index, and names that trim to empty are skipped; if the value
			// box has fewer lines, the extra names get "", so names "a/b" with values "1" give
			// {a=1, b=""}; a repeated name overwrites the earlier value but keeps its first
			// position.
			if ( arrName[i] != null && i < arrValue.length && arrValue[i] != null && !"".equals(arrName[i].trim()))
			{
				activityPropertyMap.put(arrName[i].trim(), arrValue[i].trim());
			}
			else if ( arrName[i] != null &&  !"".equals(arrName[i].trim()) )
			{
				activityPropertyMap.put( arrName[i].trim(), "");
			}
		}

		// The map is rebuilt before the superclass sets the OK return code and closes the dialog.
		super.okPressed();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
	
	/**
	 * Returns the dialog's own map rather than a copy, so after OK it holds the edited pairs.
	 */
	public Map<String, String> getActivityPropertyMap() {
		return activityPropertyMap;
	}


	/**
	 * Copies the entries into the owned map instead of keeping the caller's map, so later edits do
	 * not touch the argument.
	 */
	public void setActivityPropertyMap(Map<String, String> activityPropertyMap) {
		this.activityPropertyMap.clear();
		this.activityPropertyMap.putAll(activityPropertyMap);
	}
}
