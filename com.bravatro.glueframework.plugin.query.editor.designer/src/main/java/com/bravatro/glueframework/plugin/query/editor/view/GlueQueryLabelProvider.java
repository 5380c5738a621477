/*
 * Supplies viewer labels: a GlueQuery shows its id, a GlueQueryMap shows its name with its
 * description in parentheses, and no element gets an image.
 */
package com.bravatro.glueframework.plugin.query.editor.view;

import com.bravatro.glueframework.plugin.query.editor.model.GlueQuery;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQueryMap;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class GlueQueryLabelProvider extends LabelProvider {

	@Override
	public Image getImage(Object element) {
		return null;
	}

	@Override
	public String getText(Object element) {
		
		if(element instanceof GlueQuery){
			return ((GlueQuery)element).getId();
		}else if(element instanceof GlueQueryMap){
			GlueQueryMap map = (GlueQueryMap)element;
			// A map named "users" with description "all" shows as "users (all)"; a null
			// description prints as "null".
			return map.getName() + " (" + map.getDesc() + ")";
		}else{
			return null;
		}
	}
}
