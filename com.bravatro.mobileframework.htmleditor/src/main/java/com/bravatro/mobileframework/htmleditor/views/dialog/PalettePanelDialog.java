/*
 * Dialog that collects the settings for a new jQuery Mobile panel widget (id, theme, display mode,
 * position and three on/off options) and returns them as a string map. Widgets built in
 * createDialogArea carry a Component ordinal, which setBooleanType and setStringType map back to
 * the field they update. create builds the dialog and then runs initValue for defaults.
 * makeDataModel trims each string field, so it expects initValue to have run. makejQuerySrc passes
 * the template name panel.ftl to the inherited overload.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class PalettePanelDialog extends PaletteDefaultDialog
{
	/**
	 * Ordinals follow declaration order, ID 0 through THEME 6; the widget indices and both setters
	 * rely on this order.
	 */
	private enum Component { ID, DISPLAY, POSITION, FIXED_POSITION, DISMISSABLE, SWIPE_TO_CLOSE, THEME };
	
	private String id;
	private String display;
	private String position;
	private boolean fixedPosition;
	private boolean dismissable;
	private boolean swipeToClose;
	private String theme;
	
	public PalettePanelDialog()
	{
		super(null);
	}
	
	public PalettePanelDialog( Shell parentShell )
	{
		super(parentShell);
	}
	
	public String makejQuerySrc( )
	{
		return makejQuerySrc( "panel.ftl" );
	}

	protected void setBooleanType( int ele, boolean value )
	{
		// An index outside 0 to 6 throws ArrayIndexOutOfBoundsException; ID, DISPLAY, POSITION and
		// THEME match no case and are ignored.
		Component component = Component.values()[ele];
		
		switch( component )
		{
		case FIXED_POSITION:
			fixedPosition = value; break;
		case DISMISSABLE:
			dismissable = value; break;
		case SWIPE_TO_CLOSE:
			swipeToClose = value; break;
		}
	}

	protected void setStringType(int ele, String value ) 
	{
		// The three boolean keys match no case here, so a string sent with them changes nothing.
		Component component = Component.values()[ele];
		
		switch( component )
		{
		case ID:		
			id = value; break;
		case DISPLAY:	
			display = value; break;
		case POSITION:	
			position = value; break;
		case THEME: 
			theme = value; break;
		}
	}

	public Map<String,String> makeDataModel()
	{
		// Booleans turn into "true" or "false"; id, display, position and theme are trimmed and
		// must be non-null.
		Map<String,String> dataModel = new HashMap<String,String>();
				
		dataModel.put( "id", 				id.trim() 			);
		dataModel.put( "display", 			display.trim() 		);
		dataModel.put( "position", 			position.trim() 	);
		dataModel.put( "fixedPosition", 	""+fixedPosition 	);
		dataModel.put( "dismissable", 		""+dismissable 		);
		dataModel.put( "swipeToClose",		""+swipeToClose 	);
		dataModel.put( "theme", 			theme.trim() 		);
		
        return dataModel;
	}
	
	@Override
	public void create() 
	{
		super.create();
		
		// Runs after the widgets exist, so the fields start from these values whatever the widgets
		// were built with.
		initValue();
		
		setTitle("New Panel");
		setMessage( null );
		setMessage( "Create a new JQuery Mobile panel widget." , IMessageProvider.INFORMATION);
	}
	
	public void initValue()
	{
		id 				= "panel-1";
		// "reveal" and "left" are the radios created already selected below, and the checkbox
		// defaults match too.
		display 		= "reveal";
		position 		= "left";
		fixedPosition 	= false;
		dismissable 	= true;
		swipeToClose 	= true;
		theme			= "";		
	}
	
	@Override
	protected Control createDialogArea( Composite parent )
	{
		Composite area = (Composite)super.createDialogArea( parent );
		
		Composite container = new Composite( area, SWT.NONE );
		container.setLayoutData( new GridData( GridData.FILL_BOTH ) );
		GridLayout layout = new GridLayout( 2, false );
		container.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
		container.setLayout( layout );
		
		addLabelText( 		container, 	"ID: ",				"Generate", 				Component.ID.ordinal() );
		addCombo(			container,	"Theme",			JQueryMobileConstants.THEME_ELEMENTS,	Component.THEME.ordinal() );
		
		
		Composite com1 = this.createComposite( container, 6 );
		addLabelCheckButton( com1, " Fixed Position:",	false,							Component.FIXED_POSITION.ordinal() );
		addLabelCheckButton( com1, "Dismissable:", 		true,							Component.DISMISSABLE.ordinal() );		
		addLabelCheckButton( com1, " Swipe to Close:", 	true,							Component.SWIPE_TO_CLOSE.ordinal() );
		

		Composite com2 = this.createGroup( container, "" );
		Label displayLabel = new Label( com2, SWT.NONE );
		displayLabel.setText("Display:  ");
		// All three radios carry the DISPLAY ordinal, so they write to the one display field and
		// it holds a single mode such as "reveal".
		addRadio(			com2,	"overlay",		false,	Component.DISPLAY.ordinal() );
		addRadio(			com2,	"reveal",		true,	Component.DISPLAY.ordinal() );
		addRadio(			com2,	"push",			false,	Component.DISPLAY.ordinal() );

		Composite com3 = this.createGroup( container, "" );
		Label positionLabel = new Label( com3, SWT.NONE );
		positionLabel.setText("Position:  ");
		// Both radios share the POSITION ordinal, so position holds either "left" or "right".
		addRadio(			com3,	"left",		true,	Component.POSITION.ordinal() );
		addRadio(			com3,	"right",	false,	Component.POSITION.ordinal() );
		
		createBrowser( 		container, 200 );
		
		return area;
	}

	@Override
	protected boolean isResizable() 
	{
		return true;
	}
	
	@Override
	protected void okPressed()
	{
		super.okPressed();
	}
}
