/*
 * Metadata for the model: the singleton package, its name and prefix, and the integer classifier
 * and feature IDs used by the factory's switch and by the reflective eGet/eSet switches.
 */
package com.bravatro.glueframework.plugin.activity.model;

import com.bravatro.glueframework.plugin.activity.model.impl.GluePackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface GluePackage extends EPackage {

	/**
	 * Created when the interface is first used; each eStaticClass in the impl classes asks this
	 * instance for its EClass.
	 */
	GluePackage eINSTANCE = GluePackageImpl.init();

	String eNAME = "glue";
	
	String eNS_URI = "http://www.glueframework.com/activitydiagram/";

	String eNS_PREFIX = "Glue";
	
	/**
	 * Classifier IDs 0 to 7; GlueDiagramFactoryImpl.create switches on these values.
	 */
	int GLUE_OBJECT = 0;

	int GLUE_SUBPART = 1;

	int GLUE_SUBPART_ID = 0;

	int GLUE_SUBPART_LOCATION = 1;

	int GLUE_SUBPART_SIZE = 2;

	int GLUE_SUBPART_INPUTS = 3;

	int GLUE_SUBPART_OUTPUTS = 4;

	int GLUE_SUBPART_GLUE_DIAGRAM = 5;

	int GLUE_SUBPART_FEATURE_COUNT = 6;

	int GLUE_DIAGRAM = 2;

	/**
	 * Diagram and activity feature IDs start at 6 because IDs 0 to 5 are the inherited subpart
	 * features, so GLUE_DIAGRAM_CHILDREN and GLUE_ACTIVITY_NAME share 6 and are told apart only
	 * inside their own class's switch.
	 */
	int GLUE_DIAGRAM_CHILDREN = 6;

	int GLUE_DIAGRAM_PROPERTY_MAP = 7;

	int GLUE_DIAGRAM_WIRES = 8;

	int GLUE_ACTIVITY = 3;

	int GLUE_ACTIVITY_NAME = 6;

	int GLUE_ACTIVITY_PROPERTY_MAP = 7;

	int INITIAL_STATE = 4;

	int FINAL_STATE = 5;

	int WIRE = 6;

	int WIRE_ID = 0;

	int WIRE_GUARD_CONDITION = 1;

	int WIRE_FIRST_RELATIVE_POINT = 2;

	int WIRE_LAST_RELATIVE_POINT = 3;

	int WIRE_BEND_POINTS = 4;

	int WIRE_GLUE_DIAGRAM = 5;

	/**
	 * Classifier ID of the bendpoint class; the three constants after it are its own feature IDs,
	 * starting again at 0.
	 */
	int WIRE_BEND_POINT = 7;

	int WIRE_BEND_POINT_WEIGHT = 0;

	int WIRE_BEND_POINT_DIMENSION1 = 1;

	int WIRE_BEND_POINT_DIMENSION2 = 2;

	EClass getGlueObject();

	EClass getGlueDiagram();

	EClass getInitialState();

	EClass getFinalState();

	EClass getGlueActivity();

	EClass getGlueSubpart();

	EClass getWire();

	EClass getWireBendPoint();

	GlueDiagramFactory getGlueDiagramFactory();
}
