/*
 * Stores a wire bendpoint as a weight plus two relative dimensions, and turns them into and back
 * from plain strings for EMF reflective access. The weight is rendered with Float.toString, and
 * each dimension is rendered as "width,height" and parsed back by splitting at the comma. The
 * typed getters and setters work on the fields directly. eGet, eSet, eUnset and eIsSet pick the
 * field by derived feature ID and pass any other feature to the dynamic-feature handlers.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GluePackage;
import com.bravatro.glueframework.plugin.activity.model.GlueWireBendpoint;

import java.io.Serializable;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class GlueWireBendpointImpl extends EObjectImpl implements Serializable,GlueWireBendpoint{

	private static final long serialVersionUID = -1501373668719370504L;
	
	/**
	 * Starts at 0.5 until setWeight or a reflective eSet replaces it.
	 */
	private float weight = 0.5f;
	private Dimension dimension1;
	private Dimension dimension2; 
	
	public Dimension getFirstRelativeDimension() {
		return dimension1;
	}

	public Dimension getSecondRelativeDimension() {
		return dimension2;
	}

	/**
	 * Both references are kept as given, so a later change to either caller-held Dimension also
	 * changes this bendpoint.
	 */
	public void setRelativeDimensions(Dimension d1, Dimension d2) {
		this.dimension1 = d1;
		this.dimension2 = d2;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public Point getLocation() {
		return null;
	}

	@Override
	protected EClass eStaticClass() {
		return GluePackage.eINSTANCE.getWireBendPoint();
	}

	// feature ids: 0 = weight, 1 = first relative dimension, 2 = second relative dimension
	@Override
	public Object eGet(EStructuralFeature feature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.WIRE_BEND_POINT_WEIGHT:
				// The weight is returned as text, for example 0.5f becomes "0.5", and eSet parses
				// it back with Float.parseFloat.
				return Float.toString(weight);
			case GluePackage.WIRE_BEND_POINT_DIMENSION1:
				// Produces "width,height", for example a Dimension of 30 by -12 gives "30,-12";
				// the dimension must already be set, because the field is read without a null
				// check.
				return 	dimension1.width+ "," +dimension1.height;
			case GluePackage.WIRE_BEND_POINT_DIMENSION2:
				return 	dimension2.width+ "," +dimension2.height;
		}
		return super.eDynamicGet(feature, resolve);
	}

	@Override
	public void eSet(EStructuralFeature feature, Object newValue) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.WIRE_BEND_POINT_WEIGHT:
				weight = Float.parseFloat((String) newValue);
				return;
			case GluePackage.WIRE_BEND_POINT_DIMENSION1:
				// Splitting "30,-12" gives {"30","-12"}, which becomes a Dimension of 30 by -12;
				// text with no comma or with non-integer parts throws while it is parsed.
				String dimensionArray1[] = ((String)newValue).split(",");
				dimension1 = new Dimension(Integer.parseInt(dimensionArray1[0]),Integer.parseInt(dimensionArray1[1]));
				return;
			case GluePackage.WIRE_BEND_POINT_DIMENSION2:
				String dimensionArray2[] = ((String)newValue).split(",");
				dimension2 = new Dimension(Integer.parseInt(dimensionArray2[0]),Integer.parseInt(dimensionArray2[1]));
				return;
		}
		super.eDynamicSet(feature, newValue);
	}

	@Override
	public void eUnset(EStructuralFeature feature) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.WIRE_BEND_POINT_WEIGHT:
				weight = 0.0f;
				return;
			case GluePackage.WIRE_BEND_POINT_DIMENSION1:
				dimension1 = null;
				return;
			case GluePackage.WIRE_BEND_POINT_DIMENSION2:
				dimension2 = null;
				return;
		}
		super.eDynamicUnset(feature);
	}

	@Override
	public boolean eIsSet(EStructuralFeature feature) {
		switch (eDerivedStructuralFeatureID(feature)) {
			case GluePackage.WIRE_BEND_POINT_WEIGHT:
				// The weight has no null state, so any value of zero or more counts as set and
				// only a negative weight reads as unset.
				return (weight >= 0.0f);
			case GluePackage.WIRE_BEND_POINT_DIMENSION1:
				return (dimension1 != null);
			case GluePackage.WIRE_BEND_POINT_DIMENSION2:
				return (dimension2 != null);
		}
		return eDynamicIsSet(feature);
	}

}
