/*
 * Dialog that collects the settings for a new jQuery Mobile page widget (header, footer, id, back
 * button, theme) and returns them as a string map. Each widget built in createDialogArea carries a
 * Component ordinal, and setBooleanType and setStringType turn such an ordinal back into a
 * Component to pick the field to store. create builds the dialog and then runs initValue to load
 * defaults. makeDataModel reads every field, so it depends on initValue having run first.
 * makejQuerySrc passes the template name page.ftl to the inherited overload.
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

public class PalettePageDialog extends PaletteDefaultDialog
{
	/**
	 * Declaration order fixes each ordinal (HEADER is 0, THEME is 7), so reordering the constants
	 * changes which field a widget's index reaches.
	 */
	private enum Component {HEADER, FOOTER, ID, BACK, BACK_LABEL, BACK_ICON, BACK_ICON_ONLY, THEME}; 
	private boolean checkHeader;
	private boolean checkFooter;
	private String header;
	private String footer;
	private String id;
	private boolean backButton;
	private String label;
	private String icon;
	private boolean iconOnly;
	private String theme;
	
	public PalettePageDialog()
	{
		super(null);
	}
	
	public PalettePageDialog( Shell parentShell )
	{
		super(parentShell);
	}
	
	public String makejQuerySrc( )
	{
		return makejQuerySrc( "page.ftl" );
	}
	
	protected void setBooleanType( int ele, boolean value )
	{
		// An index outside 0 to 7 throws ArrayIndexOutOfBoundsException; keys that only carry
		// text, such as ID or THEME, match no case and are ignored here.
		Component component = Component.values()[ele];
		
		switch( component )
		{
		case HEADER: 
			checkHeader = value; 
		break;
		case FOOTER: 
			checkFooter = value; 
		break;
		case BACK: 
			backButton = value; 
		break;
		case BACK_ICON_ONLY: 
			iconOnly = value; 
		break;
		}
	}

	protected void setStringType(int ele, String value ) 
	{
		// BACK and BACK_ICON_ONLY match no case, so a string sent with them is dropped. HEADER and
		// FOOTER appear in both setters: the check state and the text go to separate fields.
		Component component = Component.values()[ele];
		switch( component )
		{
		case HEADER: 
			header = value; 
		break;
		case FOOTER: 
			footer = value; 
		break;
		case ID: 
			id = value; 
		break;
		case BACK_LABEL: 
			label = value; 
		break;
		case BACK_ICON: 
			icon = value; 
		break;
		case THEME: 
			theme = value; 
		break;
		}
	}

	public Map<String,String> makeDataModel()
	{
		// Booleans become "true" or "false" through string concatenation, while each string field
		// is trimmed and so must be non-null.
		Map<String,String> dataModel = new HashMap<String,String>();
		
        dataModel.put(			"checkHeader", 	""+checkHeader 		);
        dataModel.put(			"checkFooter", 	""+checkFooter 		);
        dataModel.put(			"header", 		header.trim() 		);
        dataModel.put(			"footer", 		footer.trim() 		);
        dataModel.put( 			"id", 			id.trim() 			);
        dataModel.put( 			"backButton", 	""+backButton 		);
        dataModel.put( 			"label", 		label.trim() 		);
        dataModel.put( 			"icon", 		icon.trim() 		);
        dataModel.put( 			"iconOnly", 	""+iconOnly 		);
        dataModel.put( 			"theme", 		theme.trim() 		);
        
        return dataModel;
	}
	
	@Override
	public void create() 
	{
		super.create();
		// Runs after super.create has built the widgets, so the fields hold these defaults until a
		// setter changes them.
		initValue();
		
		setTitle("New Page");
		setMessage( null );
		setMessage( "Create a new JQuery Mobile page widget." , IMessageProvider.INFORMATION);
	}
		
	public void initValue()
	{
		// Same starting values as the widgets in createDialogArea, for example the header checked
		// with the text "Page Title" and the back button unchecked.
		checkHeader 	= true;
		checkFooter 	= true;
		header 			= "Page Title";
		footer 			= "Page Footer";
		id 				= "page-1";
		backButton 		= false;
		label 			= "Back";
		icon 			= "";
		iconOnly 		= false;
		theme 			= "";
	}

	@Override
	protected Control createDialogArea( Composite parent )
	{
		Composite area = ( Composite ) super.createDialogArea( parent );
		Composite container = new Composite( area, SWT.NONE );
		container.setLayoutData( new GridData( GridData.FILL_BOTH ) );
		GridLayout layout = new GridLayout( 2, false );
		// This layout data replaces the FILL_BOTH data set two lines above.
		container.setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true ) );
		container.setLayout( layout );
		
		
		addCheckButtonText( container, 	"Header", 								"Page Title", 		true, 			Component.HEADER.ordinal() );
		addCheckButtonText( container, 	"Footer", 								"Page Footer", 		true, 			Component.FOOTER.ordinal() );
		addLabelText( 		container, 	"ID: ", 								"Generate", 							Component.ID.ordinal() );	
		addLineHorizontal( 	container );
		addCheckButton( 	container, 	"Back Button:", 						false, 				Component.BACK.ordinal() );					
					
		// Nested composite that holds the back button's label, icon and icon-only controls.
		Composite com1 = this.createComposite( container );		
		addLabelText( 		com1, 		"Label", 								"Back", 			Component.BACK_LABEL.ordinal() );
		addCombo(			com1,		"Icon", 								JQueryMobileConstants.ICON_ELEMENTS,	Component.BACK_ICON.ordinal() );
		addLabelCheckButton( com1, 		"Icon only:", 							false, 				Component.BACK_ICON_ONLY.ordinal() ); 
		
		addCombo(			container, "Theme", 								JQueryMobileConstants.THEME_ELEMENTS,	Component.THEME.ordinal() );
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
