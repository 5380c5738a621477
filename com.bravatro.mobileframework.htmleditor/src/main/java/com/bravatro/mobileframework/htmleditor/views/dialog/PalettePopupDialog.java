/*
 * Dialog that collects the settings for a new jQuery Mobile popup widget, plus an optional button
 * that opens it, and returns them as a string map. Widgets built in createDialogArea carry a
 * Component ordinal, and setBooleanType and setStringType map that ordinal back to a field. create
 * builds the dialog and then runs initValue to set defaults. makeDataModel reads all thirteen
 * fields and trims most of them, so it expects initValue to have run. makejQuerySrc passes the
 * template name popup.ftl to the inherited overload.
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

public class PalettePopupDialog extends PaletteDefaultDialog
{
	/**
	 * Ordinals follow declaration order, ID 0 through POSITION_TO 12; widget indices and both
	 * setters depend on this order.
	 */
	private enum Component { 
		ID, 
		CLOSE_BUTTON, 
		DISMISSABLE, 
		SHADOW, 
		PADDING, 
		ROUNDED_CORNERS, 
		THEME, 
		OVERLAY_THEME, 
		OPEN_POPUP_BUTTON, 
		LABEL, 
		INFO_STYLED, 
		TRANSITION, 
		POSITION_TO 
	}; 
	
	private String id;
	private String closeButton;
	private boolean dismissable;
	private boolean shadow;
	private boolean padding;
	private boolean roundedCorners;
	private String theme;
	private String overlayTheme;
	private boolean openPopupButton;
	private String label;
	private boolean infoStyled;
	private String transition;
	private String positionTo;
	
	
	public PalettePopupDialog()
	{
		super(null);
	}
	
	public PalettePopupDialog( Shell parentShell )
	{
		super(parentShell);
	}
	
	public String makejQuerySrc( )
	{
		return makejQuerySrc( "popup.ftl" );
	}

	protected void setBooleanType( int ele, boolean value )
	{
		// An index outside 0 to 12 throws ArrayIndexOutOfBoundsException; text keys such as ID,
		// THEME or TRANSITION reach the default branch and change nothing.
		Component component = Component.values()[ele];
		
		switch( component )
		{
			case DISMISSABLE:
				dismissable = value; break;
			case SHADOW:
				shadow = value; break;
			case PADDING:
				padding = value; break;
			case ROUNDED_CORNERS:
				roundedCorners = value; break;
			case OPEN_POPUP_BUTTON:
				openPopupButton = value; break;
			case INFO_STYLED:
				infoStyled = value; break;
			default:
		}
	}

	protected void setStringType(int ele, String value ) 
	{
		// The boolean keys, such as SHADOW or INFO_STYLED, reach the default branch, so a string
		// sent with them is dropped.
		Component component = Component.values()[ele];
		
		switch( component )
		{
			case ID:
				id = value; break;
			case CLOSE_BUTTON:
				closeButton = value; break;
			case THEME:
				theme = value; break;
			case OVERLAY_THEME:
				overlayTheme = value; break;
			case LABEL:
				label = value; break;
			case TRANSITION:
				transition = value; break;
			case POSITION_TO:
				positionTo = value; break;
			default:break;
		}
	}

	public Map<String,String> makeDataModel()
	{
		// closeButton and overlayTheme go in through concatenation without trimming, so a null
		// turns into the text "null". The other strings are trimmed, and the booleans become
		// "true" or "false".
		Map<String,String> dataModel = new HashMap<String,String>();
				
		dataModel.put( "id", 				id.trim() 			);
		dataModel.put( "closeButton", 		""+closeButton 		);
		dataModel.put( "dismissable", 		""+dismissable 		);
		dataModel.put( "shadow", 			""+shadow 			);
		dataModel.put( "padding",			""+padding 			);
        dataModel.put( "roundedCorners", 	""+roundedCorners 	);
        dataModel.put( "theme", 			theme.trim() 		);
        dataModel.put( "overlayTheme", 		""+overlayTheme 	);
        dataModel.put( "openPopupButton", 	""+openPopupButton 	);
        dataModel.put( "label", 			label.trim() 		);
        dataModel.put( "infoStyled", 		""+infoStyled 		);
        dataModel.put( "transition", 		transition.trim() 	);
        dataModel.put( "positionTo", 		positionTo.trim()	);
        
        return dataModel;
	}
	
	@Override
	public void create() 
	{
		super.create();
		
		// Runs after super.create has built the widgets, so the fields hold these values until a
		// setter changes them.
		initValue();
		
		setTitle("New Popup");
		setMessage( null );
		setMessage( "Create a new JQuery Mobile popup widget." , IMessageProvider.INFORMATION );
	}
	
	public void initValue()
	{
		id 				= "popup-1";
		closeButton 	= "";
		dismissable 	= true;
		shadow 			= true;
		padding	 		= true;
		roundedCorners	= true;
		theme 			= "";
		overlayTheme 	= "";
		// The popup's own checkbox defaults and the open-button default of true match the initial
		// states passed to the widgets below.
		openPopupButton = true;
		label 			= "Popup";
		infoStyled		= false;
		transition 		= "";
		positionTo 		= "";	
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
		
		// The titled group holds the popup's own settings; the checkbox and composite after it
		// configure the button that opens the popup.
		Composite group = this.createGroup( container, "Popup Window" );
		
		addLabelText( 		group, 		"ID:", 									"Generate", 		Component.ID.ordinal() );		
		addCombo(			group,		"Close Button", 						new String[]{ "none", "left", "right"},				Component.CLOSE_BUTTON.ordinal() );
		addLabelCheckButton( group, 	"Dismissable:", 						true, 				Component.DISMISSABLE.ordinal() );		
		addLabelCheckButton( group, 	"Shadow:",								true, 				Component.SHADOW.ordinal() );
		addLabelCheckButton( group, 	"Padding:", 							true, 				Component.PADDING.ordinal() );
		addLabelCheckButton( group, 	"Rounded corners:", 					true, 				Component.ROUNDED_CORNERS.ordinal() );
		addCombo(			group,		"Theme:", 								JQueryMobileConstants.THEME_ELEMENTS,						Component.THEME.ordinal() );
		addCombo(			group,		"Overlay Theme:", 						JQueryMobileConstants.THEME_ELEMENTS,						Component.OVERLAY_THEME.ordinal() );

		addCheckButton( 	container, 	"Open Popup Button", 					true, 				Component.OPEN_POPUP_BUTTON.ordinal() );
		 
		Composite com1 = this.createComposite( container );		
		addLabelText( 		com1, 		"Label", 								"Popup", 			Component.LABEL.ordinal() );
		addLabelCheckButton( com1, 		"Info-styled", 							false, 				Component.INFO_STYLED.ordinal() ); 
		// The empty first entry lines up with the transition default "" from initValue; the other
		// entries are the transition names offered.
		String[] transition_eles = new String[]{
				"", 		"fade", 		"pop", 			"flip", 			"turn", 
				"flow", 	"slidefade", 	"slidedown", 	"slide", 			"slideup", 
				"none"
		};		
		addCombo(			com1,		"Transition:", 							transition_eles,									Component.TRANSITION.ordinal() );
		// The empty choice matches the positionTo default "", next to "window" and "origin".
		addCombo(			com1,		"Position To:", 						new String[]{ "", "window", "origin"},				Component.POSITION_TO.ordinal() );
		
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
