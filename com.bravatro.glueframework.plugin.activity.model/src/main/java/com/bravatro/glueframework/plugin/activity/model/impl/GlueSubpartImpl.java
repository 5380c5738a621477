/*
 * Base node of the activity diagram model: it holds an ID, a location, a size and two lists of
 * wires, and it exposes them to the property sheet, to listeners and to EMF reflection. Wires
 * ending here are kept in inputs and wires starting here in outputs; connect and disconnect change
 * a list and then fire a structure change. The diagram is the EMF container, and setGlueDiagram,
 * eInverseAdd, eInverseRemove and eBasicRemoveFromContainer keep the container and the diagram's
 * children in step. For persistence, eGet and eSet turn location and size into "x,y" strings and
 * raise the shared ID counter past any loaded ID.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;

import java.util.Collection;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

abstract public class GlueSubpartImpl extends GlueObjectImpl implements GlueSubpart {
	
	private static final long serialVersionUID = -1364273470550270805L;
	private String id;
	private EList<GlueWire> inputs;
	private EList<GlueWire> outputs;
	private Point location = new Point(0, 0);
	private Dimension size = new Dimension(-1, -1);
	
	/**
	 * Shared by all subclasses; eSet raises it past each loaded ID.
	 */
	protected static int count = 0;
	private static IPropertyDescriptor[] descriptors = new IPropertyDescriptor[] {
		new PropertyDescriptor("size", "Size"),
		new PropertyDescriptor("location", "Location")
	};
	
	public GlueSubpartImpl() {
		super();
		// Calls the subclass's getNewID before the subclass's own field initialisers have run.
		setID(getNewID());
	}

	abstract protected String getNewID();
	
	public GlueDiagram getGlueDiagram() {
		// Casts the EMF container; a subpart that is not in a diagram returns null.
		return (GlueDiagram)eContainer;
	}
	
	public String getID() {
		return id;
	}
	
	public void setID(String id) {
		this.id = id;
	}
	
	public Point getLocation() {
		return location;
	}

	public void setLocation(Point loc) {
		// An equal point is ignored and fires no event. Otherwise the caller's Point itself is
		// stored, and the event carries null as the old value.
		if (location.equals(loc)) {
			return;
		}
		location = loc;
		super.firePropertyChange("location", null, loc);
	}
	
	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension newSize) {
		if (size.equals(newSize)) {
			return;
		}
		size = newSize;
		super.firePropertyChange("size", null, size);
	}
	
	/**
	 * eSet only fills the wire lists. This sets each listed wire's source or target to this
	 * subpart where it is still null and leaves ends that are already set alone.
	 */
	public void initWires() {
		initSourceOfWire();
		initTargetOfWire();
	}
	
	private void initSourceOfWire() {
		if (outputs == null || outputs.isEmpty()) {
			return;
		}
		
		for (GlueWire wire : outputs) {
			if (wire.getSource() == null) {
				wire.setSource(this);
			}
		}
	}
	
	private void initTargetOfWire() {
		if (inputs == null || inputs.isEmpty()) {
			return;
		}
		
		for (GlueWire wire : inputs) {
			if (wire.getTarget() == null) {
				wire.setTarget(this);
			}
		}
	}
	
	public void connectInput(GlueWire wire) {
		// The list is unique, so a wire already present is not added twice, yet update and the
		// event still run.
		getInputs().add(wire);
		super.update();
		super.fireStructureChange("inputs", wire);
	}
	
	public void connectOutput(GlueWire wire) {
		getOutputs().add(wire);
		super.update();
		super.fireStructureChange("outputs", wire);
	}
	
	public void disconnectInput(GlueWire wire) {
		// Removing a wire that is not listed changes nothing but still fires the event.
		getInputs().remove(wire);
		super.update();
		super.fireStructureChange("inputs", wire);
	}
	
	public void disconnectOutput(GlueWire wire) {
		getOutputs().remove(wire);
		super.update();
		super.fireStructureChange("outputs", wire);
	}
	
	public EList<GlueWire> getInputs() {
		if (inputs == null) {
			// Non-containment list: wires listed here are not owned by the subpart.
			inputs = new EObjectResolvingEList<GlueWire>(GlueWire.class, this, GluePackage.GLUE_SUBPART_INPUTS);
		}
		return inputs;
	}
	
	public EList<GlueWire> getOutputs() {
		if (outputs == null) {
			outputs = new EObjectResolvingEList<GlueWire>(GlueWire.class, this, GluePackage.GLUE_SUBPART_OUTPUTS);
		}
		return outputs;
	}
	
	public EList<GlueWire> getConnections() {
		// Returns a fresh list with outputs first, then inputs. A wire in both lists appears
		// twice, and changes to the copy do not reach the subpart.
		EList<GlueWire> connectionList = new BasicEList<GlueWire>(getOutputs());
		connectionList.addAll(getInputs());
		return connectionList;
	}
	
	public EList<GlueWire> getSourceConnections() {
		return getOutputs();
	}
	
	public EList<GlueWire> getTargetConnections() {
		return getInputs();
	}
	
	
	@Override
	public boolean isPropertySet() {
		return true;
	}
	
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}
	
	@Override
	public Object getPropertyValue(Object propName) {
		if ("size".equals(propName)) {
			// Each call wraps the live Dimension or Point in a new property source; unknown names
			// give null.
			return new DimensionPropertySource(getSize());
		} else if ("location".equals(propName)) {
			return new LocationPropertySource(getLocation());
		}
		return null;
	}

	@Override
	public void setPropertyValue(Object propName, Object value) {
		if ("size".equals(propName)) {
			// Values must be a Dimension or a Point, else a ClassCastException is thrown; other
			// names are ignored.
			setSize((Dimension)value);
		} else if ("location".equals(propName)) {
			setLocation((Point)value);
		}
	}

	protected EClass eStaticClass() {
		return GluePackage.eINSTANCE.getGlueSubpart();
	}

	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class<?> baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case GluePackage.GLUE_SUBPART_GLUE_DIAGRAM:
					// Leaves any previous container first, so the subpart sits in one diagram at a
					// time.
					if (eContainer != null) {
						msgs = eBasicRemoveFromContainer(msgs);
					}
					return eBasicSetContainer(otherEnd, GluePackage.GLUE_SUBPART_GLUE_DIAGRAM, msgs);
				default:
					return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		// A negative ID comes from a container reference that has no opposite; it is stored as
		// given.
		if (eContainer != null) {
			msgs = eBasicRemoveFromContainer(msgs);
		}
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class<?> baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case GluePackage.GLUE_SUBPART_GLUE_DIAGRAM:
					return eBasicSetContainer(null, GluePackage.GLUE_SUBPART_GLUE_DIAGRAM, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public NotificationChain eBasicRemoveFromContainer(NotificationChain msgs) {
		if (eContainerFeatureID >= 0) {
			switch (eContainerFeatureID) {
				case GluePackage.GLUE_SUBPART_GLUE_DIAGRAM:
					// Asks the old diagram to drop this subpart from its children list.
					return eContainer.eInverseRemove(this, GluePackage.GLUE_DIAGRAM_CHILDREN, GlueDiagram.class, msgs);
				default:
					return eDynamicBasicRemoveFromContainer(msgs);
			}
		}
		// A negative ID encodes the container's own feature. EOPPOSITE_FEATURE_BASE is -1, so a
		// stored -4 gives -1 - (-4) = 3.
		return eContainer.eInverseRemove(this, EOPPOSITE_FEATURE_BASE - eContainerFeatureID, null, msgs);
	}
	
	public Object eGet(EStructuralFeature feature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.GLUE_SUBPART_ID:
				return getID();
			case GluePackage.GLUE_SUBPART_LOCATION:
				// Persisted as text: a location of (10,20) becomes "10,20", and the default size
				// becomes "-1,-1".
				return location.x + "," + location.y;
			case GluePackage.GLUE_SUBPART_SIZE:
				return size.width + "," + size.height;
			case GluePackage.GLUE_SUBPART_INPUTS:
				return getInputs();
			case GluePackage.GLUE_SUBPART_OUTPUTS:
				return getOutputs();
			case GluePackage.GLUE_SUBPART_GLUE_DIAGRAM:
				return getGlueDiagram();
		}
		return eDynamicGet(feature, resolve);
	}

	public void eSet(EStructuralFeature feature, Object newValue) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.GLUE_SUBPART_ID:
				// keep newly generated IDs above any loaded one
				int newCount = Integer.parseInt((String)newValue);
				if (count <= newCount) {
					count = newCount + 1;
				}
				setID((String)newValue);
				return;
			case GluePackage.GLUE_SUBPART_LOCATION:
				// "10,20" splits into Point(10, 20). Text without a comma throws
				// ArrayIndexOutOfBoundsException, and any parts beyond the second are ignored.
				String[] xy = ((String)newValue).split(",");
				setLocation(new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
				return;
			case GluePackage.GLUE_SUBPART_SIZE:
				String[] wh = ((String)newValue).split(",");
				setSize(new Dimension(Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
				return;
			case GluePackage.GLUE_SUBPART_INPUTS:
				// Replaces the contents of the existing list rather than the list itself, and
				// leaves wire ends as they are until initWires runs.
				getInputs().clear();
				getInputs().addAll((Collection<? extends GlueWire>)newValue);
				return;
			case GluePackage.GLUE_SUBPART_OUTPUTS:
				getOutputs().clear();
				getOutputs().addAll((Collection<? extends GlueWire>)newValue);
				return;
			case GluePackage.GLUE_SUBPART_GLUE_DIAGRAM:
				setGlueDiagram((GlueDiagram)newValue);
				return;
		}
		eDynamicSet(feature, newValue);
	}

	public void eUnset(EStructuralFeature feature) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.GLUE_SUBPART_ID:
				// Defaults match the field initialisers, except the ID, which becomes null instead
				// of a newly generated one.
				setID(null);
				return;
			case GluePackage.GLUE_SUBPART_LOCATION:
				setLocation(new Point(0, 0));
				return;
			case GluePackage.GLUE_SUBPART_SIZE:
				setSize(new Dimension(-1, -1));
				return;
			case GluePackage.GLUE_SUBPART_INPUTS:
				getInputs().clear();
				return;
			case GluePackage.GLUE_SUBPART_OUTPUTS:
				getOutputs().clear();
				return;
			case GluePackage.GLUE_SUBPART_GLUE_DIAGRAM:
				setGlueDiagram((GlueDiagram)null);
				return;
		}
		eDynamicUnset(feature);
	}

	public boolean eIsSet(EStructuralFeature feature) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.GLUE_SUBPART_ID:
				return getID() != null;
			case GluePackage.GLUE_SUBPART_LOCATION:
				// Location and size count as set unless they are null, so they still count as set
				// after eUnset restores the defaults.
				return location != null;
			case GluePackage.GLUE_SUBPART_SIZE:
				return size != null;
			case GluePackage.GLUE_SUBPART_INPUTS:
				return inputs != null && !inputs.isEmpty();
			case GluePackage.GLUE_SUBPART_OUTPUTS:
				return outputs != null && !outputs.isEmpty();
			case GluePackage.GLUE_SUBPART_GLUE_DIAGRAM:
				return getGlueDiagram() != null;
		}
		return eDynamicIsSet(feature);
	}

	private void setGlueDiagram(GlueDiagram newGlueDiagram) {
		// Does nothing when the subpart is already held by this diagram through the subpart's
		// diagram feature.
		if (newGlueDiagram != eContainer || (eContainerFeatureID != GluePackage.GLUE_SUBPART_GLUE_DIAGRAM && newGlueDiagram != null)) {
			// A diagram is itself a subpart, so this check stops a diagram from being placed
			// inside its own descendants.
			if (EcoreUtil.isAncestor(this, newGlueDiagram))
				throw new IllegalArgumentException("Recursive containment not allowed for "	+ toString());
			NotificationChain msgs = null;
			if (eContainer != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newGlueDiagram != null)
				msgs = ((InternalEObject)newGlueDiagram).eInverseAdd(this, GluePackage.GLUE_DIAGRAM_CHILDREN, GlueDiagram.class, msgs);
			// Notifications from the removal, the diagram's inverse add and the new container are
			// gathered and dispatched together at the end.
			msgs = eBasicSetContainer((InternalEObject)newGlueDiagram, GluePackage.GLUE_SUBPART_GLUE_DIAGRAM, msgs);
			if (msgs != null) msgs.dispatch();
		}
	}
	
}
