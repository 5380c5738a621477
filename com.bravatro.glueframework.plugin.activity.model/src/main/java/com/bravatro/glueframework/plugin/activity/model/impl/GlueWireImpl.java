/*
 * Models a connection between two subparts in a glue diagram, with an ID, a guard condition
 * (default "success"), a list of bendpoints and two relative end points. Changes to source,
 * target, guard condition and bendpoints go out through firePropertyChange, and the attach and
 * detach methods register the wire with its endpoints' connection lists. Containment in a
 * GlueDiagram is kept in step on both sides through setGlueDiagram, eInverseAdd, eInverseRemove
 * and eBasicRemoveFromContainer. The reflective eGet and eSet methods render points as "x,y"
 * strings and numeric ID strings. Loading an ID raises a class-wide counter so that IDs generated
 * later do not repeat loaded ones.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;
import com.bravatro.glueframework.plugin.activity.model.GlueWireBendpoint;

import java.util.Collection;
import java.util.List;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class GlueWireImpl extends GlueObjectImpl implements GlueWire{
	
	private  static final long serialVersionUID = -648938481474425744L;
	/**
	 * Shared by every wire instance, so the IDs it hands out are unique only within one class
	 * loader's lifetime and have to be raised past loaded IDs (see eSet).
	 */
	private static int count = 0; // for generating unique wire ids
	
	private String id;
	private GlueSubpart source;
	private GlueSubpart target;
	private String guardCondition = "success";
	private EList<Bendpoint> bendpoints;
	private Point firstRelativePoint;
	private Point lastRelativePoint;
	
	public String getID() {
		return id;
	}
	
	public void setID(String id) {
		this.id = id;
	}
	
	/**
	 * Hands out the current value and then increments it, so the first call returns "0" and the
	 * next returns "1".
	 */
	public String getNewID() {
		return Integer.toString(count++);
	}
	
	public void setNewID() {
		setID(getNewID());
	}
	
	public GlueSubpart getSource() {
		return source;
	}
	
	public void setSource(GlueSubpart glueSubpart) {
		Object old = source;
		source = glueSubpart;
		firePropertyChange("source", old, source);
	}
	
	public GlueSubpart getTarget() {
		return target;
	}
	
	public void setTarget(GlueSubpart glueSubpart) {
		Object old = target;
		target = glueSubpart;
		firePropertyChange("target", old, target);
	}
	
	/**
	 * The contains check keeps repeated calls from adding this wire to the source's list twice;
	 * with no source, nothing happens.
	 */
	public void attachSource() {		
		if (getSource() == null || getSource().getSourceConnections().contains(this))
			return;
		getSource().connectOutput(this);
	}
	
	public void detachSource() {
		if (getSource() == null)
			return;
		getSource().disconnectOutput(this);
	}
	
	/**
	 * Mirrors attachSource on the target side, with its own duplicate check against the target's
	 * connections.
	 */
	public void attachTarget() {
		if (getTarget() == null || getTarget().getTargetConnections().contains(this))
			return;
		getTarget().connectInput(this);
	}
	
	public void detachTarget() {
		if (getTarget() == null)
			return;
		getTarget().disconnectInput(this);
	}
	

	public GlueDiagram getGlueDiagram() {
		// Any non-null container is assumed to be a GlueDiagram; a wire in some other container
		// would fail this cast.
		return (GlueDiagram) eContainer;
	}

	// feature 5 is this wire's diagram, feature 8 is the diagram's wires
	public void setGlueDiagram(GlueDiagram newGlueDiagram) {
		// Work is done when the diagram changes, or when the container is the same but the wire is
		// held through a different feature; the isAncestor check stops a wire from containing its
		// own container.
		if (newGlueDiagram != eContainer || (eContainerFeatureID != GluePackage.WIRE_GLUE_DIAGRAM && newGlueDiagram != null)) {
			if (EcoreUtil.isAncestor(this, newGlueDiagram))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString()); //$NON-NLS-1$
			NotificationChain msgs = null;
			// The wire leaves the old diagram's wire list first, then joins the new one (feature
			// 8), then records its container. Notifications from all three steps are dispatched
			// together at the end.
			if (eContainer != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newGlueDiagram != null)
				msgs = ((InternalEObject)newGlueDiagram).eInverseAdd(this, GluePackage.GLUE_DIAGRAM_WIRES, GlueDiagram.class, msgs);
			msgs = eBasicSetContainer((InternalEObject)newGlueDiagram, GluePackage.WIRE_GLUE_DIAGRAM, msgs);
			if (msgs != null) msgs.dispatch();
		}
	}
	
	/**
	 * Listeners get null old and new values, so they must re-read the list rather than rely on the
	 * event payload; the same holds for removeBendpoint, setBendpoint and setBendpoints.
	 */
	public void insertBendpoint(int index, Bendpoint bendpoint) {
		getBendpoints().add(index, bendpoint);
		firePropertyChange("bendpoint", null, null);		
	}
	
	public void removeBendpoint(int index) {
		getBendpoints().remove(index);
		firePropertyChange("bendpoint", null, null);		
	}

	/**
	 * The list is built on first access, typed to GlueWireBendpoint and owned by this wire under
	 * the bendpoints feature.
	 */
	public List<Bendpoint> getBendpoints() {
		if(bendpoints == null){
			bendpoints =  new EObjectResolvingEList<Bendpoint>(GlueWireBendpoint.class, this, GluePackage.WIRE_BEND_POINTS);
		}
		return bendpoints;
	}
	
	public void setBendpoint(int index, Bendpoint bendpoint) {
		getBendpoints().set(index, bendpoint);
		firePropertyChange("bendpoint", null, null);
	}
	
	public void setBendpoints(List<Bendpoint> bendpoints) {
		getBendpoints().clear();
		getBendpoints().addAll(bendpoints);
		firePropertyChange("bendpoint", null, null);		
	}
	
	
	public String getWireGuardConditionContents(){
		return guardCondition;
	}
	
	public void setWireGuardConditionContents(String newGuardCondition){
		Object old = guardCondition;
		guardCondition = newGuardCondition;
		firePropertyChange("wireGuardCondition", old, guardCondition);
	}
	
	public Point getFirstRelativePoint(){
		return firstRelativePoint; 
	}

	public void setFirstRelativePoint(Point firstRelativePoint){
		this.firstRelativePoint = firstRelativePoint;
	}
	
	public Point getLastRelativePoint(){
		return lastRelativePoint; 
	}

	public void setLastRelativePoint(Point lastRelativePoint){
		this.lastRelativePoint = lastRelativePoint;
	}
	
	@Override
	protected EClass eStaticClass() {
		return GluePackage.eINSTANCE.getWire();
	}
	
	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd,
			int featureID, Class<?> baseClass, NotificationChain msgs) {
		// A diagram calls this when it adds the wire to its wires list; the wire leaves any old
		// container, then records the diagram as its container.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case GluePackage.WIRE_GLUE_DIAGRAM:
					if (eContainer != null)
						msgs = eBasicRemoveFromContainer(msgs);
						return eBasicSetContainer(otherEnd, GluePackage.WIRE_GLUE_DIAGRAM, msgs);
				default:
					return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		else {
			// A negative ID means the container holds the wire through a feature with no named
			// opposite; the same encoded ID is stored as the container feature.
			if (eContainer != null)
				msgs = eBasicRemoveFromContainer(msgs);
				return eBasicSetContainer(otherEnd, featureID, msgs);
		}
	}
	
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, Class<?> baseClass, NotificationChain msgs) {
		// Only clears this wire's container record; the container removes the wire from its own
		// list on its side.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case GluePackage.WIRE_GLUE_DIAGRAM: {
					return eBasicSetContainer(null, GluePackage.WIRE_GLUE_DIAGRAM, msgs);
				}
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		else {
			return eBasicSetContainer(null, featureID, msgs);
		}
	}
	
	@Override
	public NotificationChain eBasicRemoveFromContainer(NotificationChain msgs) {
		// For a diagram container, the diagram is asked to drop the wire from its wires list,
		// which in turn calls eInverseRemove here.
		if (eContainerFeatureID >= 0) {
			switch (eContainerFeatureID) {
				case GluePackage.WIRE_GLUE_DIAGRAM:
					return eContainer.eInverseRemove(this, GluePackage.GLUE_DIAGRAM_WIRES, GlueDiagram.class, msgs);
				default:
					return eDynamicBasicRemoveFromContainer(msgs);
			}
		}
		// A negative container ID is encoded against EOPPOSITE_FEATURE_BASE, so subtracting it
		// recovers the container's own feature ID.
		return eContainer.eInverseRemove(this, EOPPOSITE_FEATURE_BASE - eContainerFeatureID, null, msgs);
	}
	
	// feature ids: 0 = id, 1 = guard condition, 2 = first relative point,
	// 3 = last relative point, 4 = bendpoints, 5 = diagram
	@Override
	public Object eGet(EStructuralFeature feature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.WIRE_ID:
				return getID();
			case GluePackage.WIRE_GUARD_CONDITION:
				return getWireGuardConditionContents();
			case GluePackage.WIRE_FIRST_RELATIVE_POINT:
				// Yields "x,y", for example a Point(12, 40) gives "12,40"; the point must be set
				// before this is read.
				return getFirstRelativePoint().x + "," + getFirstRelativePoint().y;
			case GluePackage.WIRE_LAST_RELATIVE_POINT:
				return getLastRelativePoint().x + "," + getLastRelativePoint().y;
			case GluePackage.WIRE_BEND_POINTS:
				return getBendpoints();
			case GluePackage.WIRE_GLUE_DIAGRAM:
				return getGlueDiagram();
				
		}
		return super.eDynamicGet(feature, resolve);
	}

	@Override
	public void eSet(EStructuralFeature feature, Object newValue) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.WIRE_ID:
				// Loaded IDs must be integers; if the counter is 3 and "7" is loaded, the counter
				// becomes 8, so the next getNewID returns "8" and does not repeat it.
				int newValueInt = Integer.parseInt((String) newValue );
				if(count <= newValueInt){
					count = newValueInt + 1;
				}
				setID((String)newValue);
				return;
			case GluePackage.WIRE_GUARD_CONDITION:
				setWireGuardConditionContents((String)newValue);
				return;
			case GluePackage.WIRE_FIRST_RELATIVE_POINT:
				String pointFirstArray[] = ((String)newValue).split(",");
				setFirstRelativePoint(new Point(Integer.parseInt(pointFirstArray[0]),Integer.parseInt(pointFirstArray[1])));
				return;
			case GluePackage.WIRE_LAST_RELATIVE_POINT:
				String pointLastArray[] = ((String)newValue).split(",");
				setLastRelativePoint(new Point(Integer.parseInt(pointLastArray[0]),Integer.parseInt(pointLastArray[1])));
				return;
			case GluePackage.WIRE_BEND_POINTS:
				// Replaces the whole list directly, so no "bendpoint" property change is fired
				// here, unlike in setBendpoints.
				getBendpoints().clear();
				getBendpoints().addAll((Collection<? extends Bendpoint>)newValue);
				return;
			case GluePackage.WIRE_GLUE_DIAGRAM:
				setGlueDiagram((GlueDiagram)newValue);
				return;
		}
		super.eDynamicSet(feature, newValue);
	}

	@Override
	public void eUnset(EStructuralFeature feature) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.WIRE_ID:
				setID(null);
				return;
			case GluePackage.WIRE_GUARD_CONDITION:
				setWireGuardConditionContents(null);
				return;
			case GluePackage.WIRE_FIRST_RELATIVE_POINT:
				setFirstRelativePoint(null);
				return;
			case GluePackage.WIRE_LAST_RELATIVE_POINT:
				setLastRelativePoint(null);
				return;
			case GluePackage.WIRE_BEND_POINTS:
				getBendpoints().clear();
				return;
			case GluePackage.WIRE_GLUE_DIAGRAM:
				setGlueDiagram((GlueDiagram)null);
				return;
		}
		super.eDynamicUnset(feature);
	}

	@Override
	public boolean eIsSet(EStructuralFeature feature) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.WIRE_ID:
				return (id != null);
			case GluePackage.WIRE_GUARD_CONDITION:
				return (guardCondition != null);
			case GluePackage.WIRE_FIRST_RELATIVE_POINT:
				return (firstRelativePoint != null);
			case GluePackage.WIRE_LAST_RELATIVE_POINT:
				return (lastRelativePoint != null);
			case GluePackage.WIRE_BEND_POINTS:
				// A list that was never created, or one that is empty, both count as unset, and
				// the check does not force the lazy list into being.
				return (bendpoints != null) && !bendpoints.isEmpty();
			case GluePackage.WIRE_GLUE_DIAGRAM:
				return getGlueDiagram() != null;
		}
		return super.eDynamicIsSet(feature);
	}
	@Override
	public String toString() {
		// Uses the source and target objects' own toString output, so a null endpoint shows as
		// "null".
		return "Wire("+getSource()+"->"+getTarget()+")";
	}

}
