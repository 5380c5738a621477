/*
 * Implements the diagram root. It owns child subparts and wires through two EMF containment lists,
 * created on first use, whose opposite end is each element's diagram feature; it also keeps a top
 * and a left ruler, plain view settings, and a string map. addChild and removeChild change the
 * children list and then fire child events to the property listeners. eInverseAdd and
 * eInverseRemove are the hooks EMF calls when the other end of a containment changes, and the
 * reflective eGet, eSet, eUnset and eIsSet map the children, wires and map feature IDs onto these
 * members.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueObject;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import java.util.Collection;
import java.util.Map;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EStringToStringMapEntryImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.swt.graphics.Image;

/**
 * The Diagram class is used as the Diagram part's model.
 * 
 */
public class GlueDiagramImpl extends GlueSubpartImpl implements GlueDiagram {

	private static final long serialVersionUID = -4318947321332708003L;

	/**
	 * Hides any inherited count inside this class, so diagram IDs come from their own sequence;
	 * because it is static, all diagrams share it and it is never reset.
	 */
	private static int count = 0;

	/**
	 * Same "icons/activity.gif" resource that GlueActivityImpl loads, since both classes are in
	 * the same package.
	 */
	private static Image GLUE_DIAGRAM_ICON = new Image(null,
			GlueDiagramImpl.class.getResourceAsStream("icons/activity.gif"));

	/**
	 * Created on first use by getWires; eIsSet and removeWireInChild read the field directly.
	 */
	private EList<GlueWire> wires;

	/**
	 * Created on first use by getChildren; initWireToChildren, removeChild and eIsSet read the
	 * field directly.
	 */
	private EList<GlueSubpart> children;

	/**
	 * Final and built in the constructor: the left ruler is created with false and the top ruler
	 * with true, and getRuler chooses between them by orientation.
	 */
	private final GlueRuler leftRuler;

	private final GlueRuler topRuler;

	// Ruler preferences
	private boolean rulersVisibility = false;

	private boolean snapToGeometry = false;

	private boolean gridEnabled = false;

	private double zoom = 1.0;

	private EMap<String, String> transactionMap;

	public GlueDiagramImpl() {
		leftRuler = new GlueRuler(false);
		topRuler = new GlueRuler(true);
	}

	@Override
	public void addChild(GlueSubpart child) {
		// Index -1 tells the overload below to append.
		addChild(child, -1);
	}

	@Override
	public void addChild(GlueSubpart child, int index) {
		// A negative index appends. A non-negative index goes to List.add, which throws
		// IndexOutOfBoundsException when it exceeds the list size. The event carries the requested
		// index, so an appended child is reported with -1, not its real position.
		if (index >= 0)
			getChildren().add(index, child);
		else
			getChildren().add(child);
		fireChildAdded(GlueObject.CHILDREN, child, new Integer(index));
	}

	@Override
	public void initWireToChildren() {
		// Returns early without creating the children list.
		if (children == null || children.isEmpty()) {
			return;
		}

		for (GlueSubpart glueSubpart : children) {
			glueSubpart.initWires();
		}
	}

	@Override
	public EList<GlueSubpart> getChildren() {
		if (children == null) {
			// Containment with inverse: adding a subpart takes it out of any previous container
			// and sets its GLUE_SUBPART_GLUE_DIAGRAM feature to this diagram; removing it clears
			// that feature.
			children = new EObjectContainmentWithInverseEList<GlueSubpart>(GlueObject.class, this,
					GluePackage.GLUE_DIAGRAM_CHILDREN, GluePackage.GLUE_SUBPART_GLUE_DIAGRAM);
		}

		return children;
	}

	@Override
	public EList<GlueWire> getWires() {
		if (wires == null) {
			// Same pattern as the children list, with WIRE_GLUE_DIAGRAM as the opposite feature on
			// each wire.
			wires = new EObjectContainmentWithInverseEList<GlueWire>(GlueObject.class, this,
					GluePackage.GLUE_DIAGRAM_WIRES, GluePackage.WIRE_GLUE_DIAGRAM);
		}

		return wires;
	}

	@Override
	public Image getIconImage() {
		return GLUE_DIAGRAM_ICON;
	}

	@Override
	public String getNewID() {
		// Post-increment on this class's own static counter: the first call gives "0", the next
		// "1".
		return Integer.toString(count++);
	}

	@Override
	public GlueRuler getRuler(int orientation) {
		// Only NORTH (top ruler) and WEST (left ruler) are recognised; any other value, for
		// example EAST, returns null.
		switch (orientation) {
		case PositionConstants.NORTH:
			return topRuler;
		case PositionConstants.WEST:
			return leftRuler;
		}
		return null;
	}

	@Override
	public void removeChild(GlueObject child) {
		// Precondition: the children list must already exist (from addChild or getChildren), or
		// this throws NullPointerException. The removed event is fired even when the child was not
		// in the list.
		children.remove(child);
		fireChildRemoved(GlueObject.CHILDREN, child);
	}

	@Override
	public void removeWireInChild(GlueSubpart child) {
		// Drops each of the child's incoming and outgoing wires from the diagram's wire list; the
		// wires list must already exist.
		for (GlueWire wire : child.getInputs()) {
			wires.remove(wire);
		}
		for (GlueWire wire : child.getOutputs()) {
			wires.remove(wire);
		}
	}

	/**
	 * The zoom and the ruler, grid and snap flags are plain fields with no events and no EMF
	 * feature ID, so the reflective eGet and eSet do not reach them.
	 */
	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	public boolean isRulerVisibility() {
		return rulersVisibility;
	}

	public void setRulerVisibility(boolean rulerVisibility) {
		this.rulersVisibility = rulerVisibility;
	}

	public boolean isGridEnabled() {
		return gridEnabled;
	}

	public void setGridEnabled(boolean isEnabled) {
		this.gridEnabled = isEnabled;
	}

	public boolean isSnapToGeometryEnabled() {
		return snapToGeometry;
	}

	public void setSnapToGeometry(boolean isEnabled) {
		this.snapToGeometry = isEnabled;
	}

	@Override
	public Map<String, String> getTransactionMap() {
		// Created on first use under the GLUE_DIAGRAM_PROPERTY_MAP feature ID; the returned value
		// is a Map view of the EMap.
		if (transactionMap == null) {
			transactionMap = new EcoreEMap<String, String>(EcorePackage.eINSTANCE.getEStringToStringMapEntry(),
					EStringToStringMapEntryImpl.class, this, GluePackage.GLUE_DIAGRAM_PROPERTY_MAP);
		}
		return transactionMap.map();
	}

	@Override
	public void setTransactionMap(Map<String, String> transactionMap) {
		// Unlike GlueActivityImpl.setPropertyMap, this keeps the same EMap and refills it, so
		// views handed out earlier stay live. Because it clears first, passing this diagram's own
		// map view leaves the map empty.
		getTransactionMap().clear();
		getTransactionMap().putAll(transactionMap);
	}

	@Override
	protected EClass eStaticClass() {
		return GluePackage.eINSTANCE.getGlueDiagram();
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class<?> baseClass,
			NotificationChain msgs) {
		// A non-negative featureID names one of this object's own features; a negative one refers
		// to this object's own container and goes to the superclass.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case GluePackage.GLUE_DIAGRAM_CHILDREN:
				// basicAdd inserts without calling back into the other end; the element has
				// already updated its side, so this keeps the two ends from calling each other
				// again and again.
				return ((InternalEList<GlueSubpart>) getChildren()).basicAdd((GlueSubpart) otherEnd, msgs);
			case GluePackage.GLUE_DIAGRAM_WIRES:
				return ((InternalEList<GlueWire>) getWires()).basicAdd((GlueWire) otherEnd, msgs);
			default:
				return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		return super.eInverseAdd(otherEnd, featureID, baseClass, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class<?> baseClass,
			NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
			case GluePackage.GLUE_DIAGRAM_CHILDREN:
				return ((InternalEList<?>) getChildren()).basicRemove(otherEnd, msgs);
			case GluePackage.GLUE_DIAGRAM_WIRES:
				return ((InternalEList<?>) getWires()).basicRemove(otherEnd, msgs);
			default:
				return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		// For a negative ID this detaches the diagram from its own container through
		// eBasicSetContainer(null, ...) instead of calling super.eInverseRemove.
		return super.eBasicSetContainer(null, featureID, msgs);
	}

	@Override
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		// Children and wires return the live lists, and the map feature returns the EMap behind
		// the Map view.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case GluePackage.GLUE_DIAGRAM_CHILDREN:
			return getChildren();
		case GluePackage.GLUE_DIAGRAM_PROPERTY_MAP:
			return ((EMap.InternalMapView<String, String>) getTransactionMap()).eMap();
		case GluePackage.GLUE_DIAGRAM_WIRES:
			return getWires();
		}
		return super.eGet(eFeature, resolve);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		// Each case replaces contents by clearing and then adding; for the map feature, newValue
		// must be a collection of Map.Entry.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case GluePackage.GLUE_DIAGRAM_CHILDREN:
			getChildren().clear();
			getChildren().addAll((Collection<? extends GlueSubpart>) newValue);
			return;
		case GluePackage.GLUE_DIAGRAM_PROPERTY_MAP:
			getTransactionMap().clear();
			((EMap.InternalMapView<String, String>) getTransactionMap()).eMap().addAll((Collection<? extends Map.Entry<String, String>>) newValue);
			return;
		case GluePackage.GLUE_DIAGRAM_WIRES:
			getWires().clear();
			getWires().addAll((Collection<? extends GlueWire>) newValue);
			return;
		}
		super.eSet(eFeature, newValue);
	}

	@Override
	public void eUnset(EStructuralFeature eFeature) {
		// These cases return after clearing, so super.eUnset is not reached for them, unlike
		// GlueActivityImpl, where the cases break and then call the superclass.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case GluePackage.GLUE_DIAGRAM_CHILDREN:
			getChildren().clear();
			return;
		case GluePackage.GLUE_DIAGRAM_PROPERTY_MAP:
			getTransactionMap().clear();
			return;
		case GluePackage.GLUE_DIAGRAM_WIRES:
			getWires().clear();
			return;
		}
		super.eUnset(eFeature);
	}

	@Override
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case GluePackage.GLUE_DIAGRAM_CHILDREN:
			// Checks the fields directly so that asking never creates an empty list or map.
			return children != null && !children.isEmpty();
		case GluePackage.GLUE_DIAGRAM_PROPERTY_MAP:
			return transactionMap != null && !transactionMap.isEmpty();
		case GluePackage.GLUE_DIAGRAM_WIRES:
			return wires != null && !wires.isEmpty();
		}
		return super.eIsSet(eFeature);
	}

}
