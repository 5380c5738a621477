/*
 * Checks that a cell editor's text parses as an Integer, returning null when it does and the
 * message "NotANumber" when it does not; for example, "42" passes, while "4.2" or "3000000000"
 * fail. The one shared instance is created lazily on the first call to instance().
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validates that cell editor values are integers
 */
public class NumberCellEditorValidator implements ICellEditorValidator {
	
	private static NumberCellEditorValidator instance;
	
	/**
	 * Creation is not synchronized; concurrent first calls could each build an instance.
	 */
	public static NumberCellEditorValidator instance(){
		if(instance == null){
			instance = new NumberCellEditorValidator();
		}
		
		return instance;
	}
	
	public String isValid(Object object) {
		// Non-String values throw ClassCastException here; a null string reaches the Integer
		// constructor and is reported as "NotANumber".
		String content = (String) object;
		String errorMessage = null;
		try{
			new Integer(content);
		}catch (NumberFormatException ne) {
			errorMessage = "NotANumber";
		}
		return errorMessage;
	}
	
	
}
