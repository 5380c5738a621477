/*
 * Implements an activity node: a named, typed box whose key/value properties live in an EMF map
 * owned by this object under the activity property-map feature and created on first use. The
 * reflective eGet, eSet, eUnset and eIsSet send the name and property-map feature IDs to the typed
 * accessors and leave every other feature to the subpart superclass. The node starts 100 wide, and
 * every setSize call forces its height to -1. toString adds the short class name taken from the
 * "class" property.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;

import java.util.Collection;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EStringToStringMapEntryImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.swt.graphics.Image;

public class GlueActivityImpl extends GlueSubpartImpl implements GlueActivity {

	private static final long serialVersionUID = 2353664988187225654L;

	/**
	 * Static, so one image is shared by every activity instance; it is loaded from a resource path
	 * relative to this class.
	 */
	private static Image GLUE_ACTIVITY_ICON = new Image(null,
			GlueActivityImpl.class.getResourceAsStream("icons/activity.gif"));

	private String name;

	private String type;

	private EMap<String, String> propertiesMap;

	public GlueActivityImpl() {
		// The superclass constructor has already run, so getID() returns whatever ID it left; for
		// example, an ID of "3" gives the name "Activity3".
		name = "Activity" + getID();
		type="Custom";
		// The default width of 100 is set on the Dimension that getSize returns, not through
		// setSize, so the height override below does not apply here.
		super.getSize().width = 100;
	}

	@Override
	public Image getIconImage() {
		return GLUE_ACTIVITY_ICON;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String newName) {
		name = newName;
		// The field is updated before the "activityContents" event is fired, so a listener that
		// reads getName() sees the new value.
		super.firePropertyChange("activityContents", null, newName);
	}

	@Override
	public Map<String, String> getPropertyMap() {

		// The map is created on first use and tied to this object and GLUE_ACTIVITY_PROPERTY_MAP,
		// so EMF treats it as the value of that feature.
		if (propertiesMap == null) {
			propertiesMap = new EcoreEMap<String, String>(EcorePackage.eINSTANCE.getEStringToStringMapEntry(),
					EStringToStringMapEntryImpl.class, this, GluePackage.GLUE_ACTIVITY_PROPERTY_MAP);
		}
		// map() gives a java.util.Map view of the EMap; eGet and eSet later cast that view back to
		// InternalMapView to reach the EMap.
		return propertiesMap.map();
	}

	@Override
	public void setPropertyMap(Map<String, String> newPropertyMap) {
		// Replaces the whole backing EMap instead of refilling it, so a view returned earlier by
		// getPropertyMap no longer reaches this activity's properties.
		propertiesMap = new EcoreEMap<String, String>(EcorePackage.eINSTANCE.getEStringToStringMapEntry(),
				EStringToStringMapEntryImpl.class, this, GluePackage.GLUE_ACTIVITY_PROPERTY_MAP);
		propertiesMap.putAll(newPropertyMap);
	}

	@Override
	public String getClassName() {
		// Returns null in three cases: no map yet, an empty map, or no "class" key.
		if (propertiesMap != null && !propertiesMap.isEmpty()) {
			return propertiesMap.get("class");
		}
		return null;
	}

	@Override
	public String getProperty(String property) {
		if (propertiesMap != null && !propertiesMap.isEmpty()) {
			return propertiesMap.get(property);
		}
		return null;
	}

	@Override
	protected String getNewID() {
		// count is not declared in this class; the post-increment hands out its current value and
		// then advances it, so successive calls give "0", "1", "2".
		return Integer.toString(count++);
	}

	@Override
	public void setSize(Dimension dimension) {
		// This changes the caller's Dimension object itself, so the object passed in also ends up
		// with height -1.
		dimension.height = -1;
		super.setSize(dimension);
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String newType) {
		// Unlike setName, no property-change event is fired here.
		type = newType;		
	}

	@Override
	protected EClass eStaticClass() {
		return GluePackage.eINSTANCE.getGlueActivity();
	}

	@Override
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		// eDerivedStructuralFeatureID gives the feature's ID in this class. Only IDs 6 (name) and
		// 7 (property map) are handled here; other features go to the superclass, and the resolve
		// flag is not used for these two.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case GluePackage.GLUE_ACTIVITY_NAME:
			return getName();
		case GluePackage.GLUE_ACTIVITY_PROPERTY_MAP:
			// Returns the EMap behind the Map view, not the view itself.
			return ((EMap.InternalMapView<String, String>) getPropertyMap()).eMap();
		}
		return super.eGet(eFeature, resolve);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case GluePackage.GLUE_ACTIVITY_NAME:
			setName((String) newValue);
			return;
		case GluePackage.GLUE_ACTIVITY_PROPERTY_MAP:
			// Clears the map, then adds the given entries. newValue must be a collection of
			// Map.Entry, or the cast fails with ClassCastException.
			getPropertyMap().clear();
			((EMap.InternalMapView<String, String>) getPropertyMap()).eMap().addAll((Collection<? extends Map.Entry<String, String>>) newValue);
			return;
		}
		super.eSet(eFeature, newValue);
	}

	@Override
	public void eUnset(EStructuralFeature eFeature) {
		// These cases use break rather than return, so super.eUnset is also called for the name
		// and property-map features.
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case GluePackage.GLUE_ACTIVITY_NAME:
			setName(null);
			break;
		case GluePackage.GLUE_ACTIVITY_PROPERTY_MAP:
			getPropertyMap().clear();
			break;
		}
		super.eUnset(eFeature);
	}

	@Override
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
		case GluePackage.GLUE_ACTIVITY_NAME:
			return getName() != null;
		case GluePackage.GLUE_ACTIVITY_PROPERTY_MAP:
			// Reads the field directly instead of calling getPropertyMap(), so this check never
			// creates an empty map.
			return propertiesMap != null && !propertiesMap.isEmpty();
		}
		return super.eIsSet(eFeature);
	}

	@Override
	public String toString() {
		// Keeps only the text after the last dot: a class value of "a.b.Foo" gives "Activity3
		// [Foo]". A value with no dot is kept whole, because lastIndexOf returns -1 and
		// substring(0) returns the whole string.
		if (propertiesMap != null) {
			String clazz = propertiesMap.get("class");
			if (clazz != null) {
				return name + " [" + clazz.substring(clazz.lastIndexOf(".") + 1) + "]";
			}
		}
		return name;
	}

}
