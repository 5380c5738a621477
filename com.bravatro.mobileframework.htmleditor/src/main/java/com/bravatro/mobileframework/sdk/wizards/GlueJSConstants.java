/*
 * Holds the shared strings for the mobile wizards. These cover script resource names and the
 * engine and function used by the JavaScript analyzer, default field contents, labels that double
 * as data-model keys, template file names, generated file names and project paths, and a list of
 * fifteen event names. Pages implement the interface to use the constants unqualified.
 */
package com.bravatro.mobileframework.sdk.wizards;

public interface GlueJSConstants {	
	/// Constants
	public static final String ESPRIMA_JS 										= "esprima.js";
	/**
	 * Script files read from the plugin's ui/lib folder and evaluated in this order: esprima,
	 * estraverse, code, escodegen.
	 */
	public static final String ESTRAVERSE_JS 									= "estraverse.js";
	public static final String CODE_JS 											= "code.js";
	public static final String ESCODEGEN_JS										= "escodegen.js";
	/**
	 * Matches a slash followed by an uppercase drive letter, colon and slash, as at the start of
	 * "/C:/work"; group 1 is the slash and group 2 the drive part.
	 */
	public static final String REG_EXPRESSION									= "(/)([A-Z]:/)";
	/**
	 * Engine name passed to ScriptEngineManager.getEngineByName; the next constant names the
	 * script function invoked with the source text.
	 */
	public static final String JAVASCRIPT 										= "JavaScript";
	public static final String JAVASCRIPT_ANALYZE_FUNCTION 						= "analyzeCode";
	public static final String ID_ATTRIBUTES									= "idAttributes";
	/**
	 * URL and URL_ROOT label the model page's radio buttons, and URL is also urlType's starting
	 * value; URL_TYPE and URL_TEXT are that page's data-model keys for the chosen mode and the
	 * address.
	 */
	public static final String URL 												= "url";
	public static final String URL_ROOT												= "urlRoot";
	public static final String URL_TYPE												= "urlType";
	public static final String URL_TEXT												= "urlText";
	/**
	 * Starting text of the wizard fields; the model default carries its own single quotes, and the
	 * two function defaults are console.log statements.
	 */
	public static final String MODEL_DEFAULT_VALUE					 			= "'ModelName'";
	public static final String URL_DEFAULT_VALUE								= "http://localhost:8080/context_root";
	public static final String INITIALIZE_DEFAULT_VALUE							= "console.log('initialize function is called ')";
	public static final String DEFAULTACTION_DEFAULT_VALUE						= "console.log('defaultAction function is called ')";
	public static final String MODEL_TYPE										= "modelType";
	public static final String MODEL_TEXT										= "modelText";
	/**
	 * URL and URL_LABEL share the text "url", and NAVI_TYPE and PAGE_LABEL share "page". Changing
	 * one of a pair does not change the other.
	 */
	public static final String ON_BEFORE_RENDER_LABEL							= "onBeforeRender";
	public static final String ON_AFTER_RENDER_LABEL							= "onAfterRender";
	public static final String NAVI_TYPE										= "page";

	
	//////////////// Label Name
	public static final String EL_LABEL											= "el";
	/**
	 * Labels such as this one serve both as the text beside a field and as the key under which its
	 * trimmed value enters the template data.
	 */
	public static final String INITIALIZE_LABEL									= "initialize";
	public static final String DEFAULTACTION_LABEL								= "defaultAction";
	public static final String NAME_LABEL										= "name";
	public static final String MODEL_LABEL										= "model";
	public static final String URL_LABEL										= "url";
	public static final String APPLICATION_LABEL								= "appliction";
	public static final String CONTROLLER_LABEL									= "controller";
	public static final String PAGE_LABEL										= "page";
	public static final String EVENT_LABEL										= "event";
	public static final String COLLECTION_LABEL									= "collection";
	public static final String VIEW_LABEL										= "view";
	public static final String TEMPLATE_LABEL									= "template";
	public static final String TYPE_LABEL										= "type";
	public static final String HTML_TAG_ID_LABEL								= "html_tag_id";
	public static final String FUNCTION_LABEL									= "function";
	
	//////////////// Template Name
	public static final String APP_TEMPLATE										= "app.ftl";
	/**
	 * Template names passed with a page's data model to makeTemplateCode; the controller,
	 * collection and model pages use the next three.
	 */
	public static final String CONTROLLER_TEMPLATE								= "controller.ftl";
	public static final String COLLECTION_TEMPLATE								= "collection.ftl";
	public static final String MODEL_TEMPLATE									= "model.ftl";
	public static final String VIEW_TEMPLATE									= "view.ftl";
	public static final String HTML_TEMPLATE									= "template.ftl";	
	public static final String ADD_APP_PROPERTY_TEMPLATE						= "addAppProperty.ftl";
	public static final String ADD_CONTROLLER_PROPERTY_TEMPLATE					= "addControllerProperty.ftl";
	
	//////////////// File Name
	public static final String APP_FILE											= "App.js";
	public static final String MODEL_FILE										= "Model.js";
	public static final String VIEW_FILE										= "View.js";
	public static final String CONTROLLER_FILE									= "Controller.js";
	public static final String COLLECTION_FILE									= "Collection.js";
	public static final String HTML_FILE										= "Template.html";
	//////////////// File Path
	public static final String APP_FILE_PATH									= "WebContent/js/App.js";
	public static final String CONTROLLER_FILE_PATH								= "WebContent/js/controllers/Controller.js";
	/**
	 * Directory constants end in a slash so a file name can be appended directly: MODELS_DIR +
	 * MODEL_FILE gives WebContent/js/models/Model.js.
	 */
	public static final String MODELS_DIR										= "WebContent/js/models/";
	public static final String VIEWS_DIR										= "WebContent/js/views/";
	public static final String COLLECTIONS_DIR									= "WebContent/js/collections/";
	public static final String TEMPLATES_DIR									= "WebContent/templates/";
	//////////////// Event Array Type
	public static final String [] EVENT_TYPES									= {	"click"		,	"dblclick"	,
																				"contextmenu"			,	
																				"focus"		, 	"focusin"	, "focusout" ,
																				"hover"					,
																				"keydown"	, 	"keypress"	, "keyup" 	,
																				"mouseenter", 	"mouseleave", "mouseout",
																				"select"	, 	"toggle"
																			};	
}
