/*
 * Connects a GlueRuler model to GEF's ruler framework by reporting its guides, guide positions and
 * unit, and by returning commands that create, delete and move guides. Two listeners pass model
 * changes on to the registered RulerChangeListeners. The ruler listener handles guides being added
 * or removed, attaching or detaching the guide listener, and handles unit changes. The guide
 * listener reports parts attached to a guide and guide moves. The constructor registers the ruler
 * listener and attaches the guide listener to the guides that already exist.
 */
package com.bravatro.glueframework.plugin.activity.designer.rulers;

import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueCreateGuideCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueDeleteGuideCommand;
import com.bravatro.glueframework.plugin.activity.designer.model.commands.GlueMoveGuideCommand;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueGuide;
import com.bravatro.glueframework.plugin.activity.model.impl.GlueRuler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.rulers.RulerChangeListener;
import org.eclipse.gef.rulers.RulerProvider;

/**
 * RulerProvider를 상속. Ruler가 갖고 있는 Guide 정보를 추출하거나 이벤트 처리를 수행
 */
public class GlueRulerProvider extends RulerProvider {

	private final transient PropertyChangeListener rulerListener;
	private final transient PropertyChangeListener guideListener;

	private final transient GlueRuler ruler;

	public GlueRulerProvider(GlueRuler ruler) {
		this.rulerListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Any ruler property other than the children change is treated as a unit change.
				if (evt.getPropertyName().equals(GlueRuler.PROPERTY_CHILDREN)) {
					GlueGuide guide = (GlueGuide) evt.getNewValue();
					List<GlueGuide> guides = getGuides();
					// The event carries the guide as its new value on both add and removal, so
					// membership in the current list decides whether to attach or detach the guide
					// listener.
					if (guides.contains(guide)) {
						guide.addPropertyChangeListener(guideListener);
					} else {
						guide.removePropertyChangeListener(guideListener);
					}

					// A copy, because the ruler's new guide part registers itself while this runs.
					for (Object listener : listeners.toArray()) {
						((RulerChangeListener) listener).notifyGuideReparented(guide);
					}
				} else {
					// 유닛 변경 이벤트 처리
					for (Object listener : listeners) {
						((RulerChangeListener) listener).notifyUnitsChanged(ruler.getUnit());
					}
				}
			}
		};

		this.guideListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// 파트 변경 이벤트 처리
				if (evt.getPropertyName().equals("subparts changed")) {
					for (Object listener : listeners) {
						((RulerChangeListener) listener).notifyPartAttachmentChanged(evt.getNewValue(),
								evt.getSource());
					}
				} else {
					// 가이드 이동 이벤트 처리
					for (Object listener : listeners) {
						((RulerChangeListener) listener).notifyGuideMoved(evt.getSource());
					}
				}
			}
		};
		this.ruler = ruler;
		// Guides that already exist get the guide listener here; guides added later get it through
		// the ruler listener.
		ruler.addPropertyChangeListener(rulerListener);
		for (GlueGuide guide : getGuides()) {
			guide.addPropertyChangeListener(guideListener);
		}
	}

	/**
	 * @see org.eclipse.gef.rulers.RulerProvider#getAttachedModelObjects(java.lang.Object)
	 */
	public List<GlueSubpart> getAttachedModelObjects(Object guide) {
		// Returns a new list of the guide's parts, so changes to the result do not reach the
		// guide's own list.
		return new ArrayList<GlueSubpart>(((GlueGuide) guide).getParts());
	}

	/**
	 * @see org.eclipse.gef.rulers.RulerProvider#getCreateGuideCommand(int)
	 */
	public Command getCreateGuideCommand(int position) {
		return new GlueCreateGuideCommand(ruler, position);
	}

	/**
	 * @see org.eclipse.gef.rulers.RulerProvider#getDeleteGuideCommand(java.lang.Object)
	 */
	public Command getDeleteGuideCommand(Object guide) {
		return new GlueDeleteGuideCommand(ruler, (GlueGuide) guide);
	}

	/**
	 * @see org.eclipse.gef.rulers.RulerProvider#getMoveGuideCommand(java.lang.Object,
	 *      int)
	 */
	public Command getMoveGuideCommand(Object guide, int pDelta) {
		// The delta is handed to the command unchanged; the command applies the move.
		return new GlueMoveGuideCommand((GlueGuide) guide, pDelta);
	}

	/**
	 * @see org.eclipse.gef.rulers.RulerProvider#getGuidePositions()
	 */
	public int[] getGuidePositions() {
		List<GlueGuide> guides = getGuides();
		// Positions come back in the same order as getGuides.
		int[] result = new int[guides.size()];
		for (int i = 0; i < guides.size(); i++) {
			result[i] = guides.get(i).getPosition();
		}
		return result;
	}

	/**
	 * @see org.eclipse.gef.rulers.RulerProvider#getRuler()
	 */
	public Object getRuler() {
		return ruler;
	}

	/**
	 * @see org.eclipse.gef.rulers.RulerProvider#getUnit()
	 */
	public int getUnit() {
		return ruler.getUnit();
	}

	/**
	 * @see org.eclipse.gef.rulers.RulerProvider#setUnit(int)
	 */
	public void setUnit(int newUnit) {
		ruler.setUnit(newUnit);
	}

	/**
	 * @see org.eclipse.gef.rulers.RulerProvider#getGuidePosition(java.lang.Object)
	 */
	public int getGuidePosition(Object guide) {
		return ((GlueGuide) guide).getPosition();
	}

	/**
	 * @return the guides
	 */
	public List<GlueGuide> getGuides() {
		// Returns the ruler's own list directly.
		return ruler.getGuides();
	}
}
