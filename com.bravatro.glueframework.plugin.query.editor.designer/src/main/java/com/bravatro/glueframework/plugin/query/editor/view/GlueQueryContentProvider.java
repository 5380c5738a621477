/*
 * Feeds a JFace tree viewer from a GlueQueryRoot. The top level is the root's query maps, each map
 * lists its queries, and getParent walks back up through the model's parent links. Any other
 * element type has no children and no parent. The provider keeps no state, so dispose and
 * inputChanged do nothing.
 */
package com.bravatro.glueframework.plugin.query.editor.view;

import com.bravatro.glueframework.plugin.query.editor.model.GlueQuery;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQueryMap;
import com.bravatro.glueframework.plugin.query.editor.model.GlueQueryRoot;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content of a GlueQueryRoot: its query maps, and under each map its queries.
 */
public class GlueQueryContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		// The input itself is not shown as a node; its children form the top level.
		return getChildren(inputElement);
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if(parentElement instanceof GlueQueryRoot){
			return ((GlueQueryRoot)parentElement).getChildren().toArray();
		}else if(parentElement instanceof GlueQueryMap){
			return ((GlueQueryMap)parentElement).getChildren().toArray();
		}
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		// A query's parent is its map, and a map's parent comes from the model.
		if(element instanceof GlueQuery){
			return ((GlueQuery)element).getParent();
		}else if(element instanceof GlueQueryMap){
			return ((GlueQueryMap)element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		// Asks the model directly instead of building the child array.
		if(element instanceof GlueQueryRoot){
			return ((GlueQueryRoot)element).hasChildren();
		}else if(element instanceof GlueQueryMap){
			return ((GlueQueryMap)element).hasChildren();
		}
		return false;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
