/*
 * Loads four JavaScript libraries into a single script engine once, when the class initializes,
 * and exposes that engine through a singleton. Callers pass source text and a script defining the
 * analysis function to esprimaParse. esprimaParse evaluates that script and returns the string
 * form of analyzeCode's result. A setup failure is kept and rethrown there.
 */
package com.bravatro.mobileframework.sdk.wizards;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.script.CompiledScript;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.io.IOUtils;
import org.eclipse.core.runtime.Platform;

public class JavascriptAnalyzeUtils implements GlueJSConstants{	
	private static final JavascriptAnalyzeUtils jsManipulator = new JavascriptAnalyzeUtils() ;
	private ScriptEngine engine;
	private CompiledScript script;
	private ScriptException failure;
	
	private JavascriptAnalyzeUtils(){
		try {
			String parser = readFile(ESPRIMA_JS);
			String traverse = readFile(ESTRAVERSE_JS);
			String code = readFile(CODE_JS);
			String codegen = readFile(ESCODEGEN_JS);
			
			// Uses this class's loader so engines visible to the plugin bundle are found; if no
			// JavaScript engine exists, engine is null and the first eval's NullPointerException
			// lands in the catch below.
			ScriptEngineManager factory = new ScriptEngineManager(getClass().getClassLoader());
			engine = factory.getEngineByName(JAVASCRIPT);
			engine.eval(parser);
			engine.eval(traverse);
			engine.eval(code);
			engine.eval(codegen);
			
		} catch (Exception e) {
		
			// A failure leaves the singleton partly initialised, so esprimaParse throws it.
			e.printStackTrace();
			failure = new ScriptException(e);
		}
	}
	public static JavascriptAnalyzeUtils getInstance(){
		return jsManipulator;
	}
	
	public String readFile(String fileName) throws IOException, FileNotFoundException {
		String path = "ui/lib/"+fileName;
		URL url = Platform.getBundle("com.bravatro.mobileframework.htmleditor").getEntry(path);
		
		try (InputStream inputStream = url.openStream()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
			return IOUtils.toString(in);
		}
	}

	public String esprimaParse(String jsContents, String jsFunction) throws ScriptException, NoSuchMethodException {
		 if (failure != null) {
			 throw failure;
		 }
		 // Evaluated on every call, so each call redefines analyzeCode in the shared engine before
		 // invoking it.
		 engine.eval(jsFunction);
		 Invocable inv = (Invocable) engine;
		 return inv.invokeFunction(JAVASCRIPT_ANALYZE_FUNCTION, jsContents).toString();
	}
	
}
