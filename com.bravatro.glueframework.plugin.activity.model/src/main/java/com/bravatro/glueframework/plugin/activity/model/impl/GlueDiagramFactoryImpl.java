/*
 * Creates model objects for EMF by classifier ID. create(EClass) switches on the ID defined in
 * GluePackage and returns a new instance of the matching impl class; createGlueDiagram builds a
 * diagram without going through that lookup.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagramFactory;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class GlueDiagramFactoryImpl extends EFactoryImpl implements GlueDiagramFactory {

	@Override
	public EObject create(EClass eClass) {
		// GLUE_OBJECT (0) and GLUE_SUBPART (1) have no case, so a request for either falls to the
		// default and throws IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
		case GluePackage.GLUE_DIAGRAM:
			return new GlueDiagramImpl();
		case GluePackage.GLUE_ACTIVITY:
			return new GlueActivityImpl();
		case GluePackage.INITIAL_STATE:
			return new GlueInitialStateImpl();
		case GluePackage.FINAL_STATE:
			return new GlueFinalStateImpl();
		case GluePackage.WIRE:
			return new GlueWireImpl();
		case GluePackage.WIRE_BEND_POINT:
			return new GlueWireBendpointImpl();
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public GlueDiagram createGlueDiagram() {
		return new GlueDiagramImpl();
	}

}
