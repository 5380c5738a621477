/*
 * Declares a draw2d bendpoint that is also an EMF object, placed by two relative dimensions and a
 * weight.
 */
package com.bravatro.glueframework.plugin.activity.model;

import org.eclipse.draw2d.Bendpoint;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.ecore.EObject;

public interface GlueWireBendpoint extends EObject, Bendpoint {

	Dimension getFirstRelativeDimension();

	Dimension getSecondRelativeDimension();

	void setRelativeDimensions(Dimension dim1, Dimension dim2);

	float getWeight();

	void setWeight(float w);
}
