/*
 * Tree-view edit part for one GlueSubpart model. While active it listens to the model, adds or
 * removes child parts on CHILDREN events, and otherwise refreshes its item's icon and text.
 */
package com.bravatro.glueframework.plugin.activity.designer.editpart;

import com.bravatro.glueframework.plugin.activity.designer.policy.GlueComponentEditPolicy;
import com.bravatro.glueframework.plugin.activity.model.GlueObject;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractTreeEditPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/** 
 * 트리뷰 항목의 EditPart class 이다.
 * 
 */
public class GlueTreeEditPart extends AbstractTreeEditPart 
								implements PropertyChangeListener {

	public GlueTreeEditPart(Object model) {
		super(model);
	}

	/**
	 * EditPart을 활성화하고 propChangeListener를 부착한다.
	 */
	@Override
	public void activate() {
		super.activate();
		// The listener is added after super.activate, and deactivate removes it before
		// super.deactivate, so events are handled only while the part is active.
		getGlueSubpart().addPropertyChangeListener(this);
	}

	/**
	 * EditPolicy를 부착한다.
	 */
	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		
		super.installEditPolicy(EditPolicy.COMPONENT_ROLE, new GlueComponentEditPolicy());
	}

	/**
	 * EditPart를 비활성화고 부착된 Listener를 해제한다.
	 */
	@Override
	public void deactivate() {
		getGlueSubpart().removePropertyChangeListener(this);
		super.deactivate();
	}

	/*
	 * 부착된 PropChangeListner를 Call하여 내부적으로 refresh시켜준다.
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// update 부분을 갱신한다.
		if(evt.getPropertyName().equals(GlueObject.CHILDREN)) {
			// children add
			if(evt.getOldValue() instanceof Integer) {
				// An Integer old value is taken as the insertion index for a new child built from
				// the new value.
				super.addChild(super.createChild(evt.getNewValue()), ((Integer)evt.getOldValue()).intValue());
			}
			// children remove
			else {
				// Any other old value is the removed model, and its edit part is looked up in the
				// viewer's registry.
				super.removeChild((EditPart)super.getViewer().getEditPartRegistry().get(evt.getOldValue()));
			}
			
		} else refreshVisuals();
	}
	
	
	protected void refreshVisuals() {
		// When the widget is the Tree itself there is no TreeItem to decorate, and the cast below
		// would fail.
		if(super.getWidget() instanceof Tree) return;
		
		Image newTreeImage = getGlueSubpart().getIconImage();

		TreeItem baseTreeItem = (TreeItem) getWidget();
		
		// A null icon skips the background match and is passed on as the item image.
		if(newTreeImage != null)
			newTreeImage.setBackground(baseTreeItem.getParent().getBackground());

		// child refresh	
		super.setWidgetImage(newTreeImage);
		// The item label is the model's toString result.
		super.setWidgetText(getGlueSubpart().toString());
	}	
	
	private GlueSubpart getGlueSubpart() {
		return (GlueSubpart)super.getModel();
	}
}
