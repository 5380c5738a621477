/*
 * Builds and registers the Ecore metamodel for the activity diagram: EClasses for objects,
 * subparts, diagrams, activities, initial and final states, wires and bend points, with their
 * attributes, references and supertypes. init creates or reuses the package instance, runs
 * createPackageContents and then initializePackageContents, and puts the finished package in the
 * global registry under its namespace URI. Creation must come first, because initialisation looks
 * up features by their position in each class, and those positions follow the order in which they
 * were created. The package's factory is a GlueDiagramFactoryImpl handed to the superclass.
 */
package com.bravatro.glueframework.plugin.activity.model.impl;

import com.bravatro.glueframework.plugin.activity.model.GlueActivity;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagramFactory;
import com.bravatro.glueframework.plugin.activity.model.GlueFinalState;
import com.bravatro.glueframework.plugin.activity.model.GlueInitialState;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;
import com.bravatro.glueframework.plugin.activity.model.GlueWire;
import com.bravatro.glueframework.plugin.activity.model.GlueWireBendpoint;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class GluePackageImpl extends EPackageImpl implements GluePackage {
	
	private EClass objectEClass = null;
	
	private EClass subpartEClass = null;
	
	private EClass diagramEClass = null;
	
	private EClass activityEClass = null;
	
	private EClass wireEClass = null;
	
	private EClass wireBendPointEClass = null;

	private EClass initialStateEClass = null;

	private EClass finalStateEClass = null;

	/**
	 * Shared by all instances: once set, init returns whatever the registry holds under the
	 * namespace URI instead of building again.
	 */
	private static boolean isInited = false;

	/**
	 * These flags guard the two build steps so that each runs at most once per package object.
	 */
	private boolean isCreated = false;
	
	private boolean isInitialized = false;
	
	private GluePackageImpl() {
		// The factory passed here is the object that getGlueDiagramFactory casts back.
		super(eNS_URI, new GlueDiagramFactoryImpl());
	}

	public static GluePackage init() {
		if (isInited) {
			return (GluePackage)EPackage.Registry.INSTANCE.get(eNS_URI);
		}

		// A registry value that is not yet an EPackage, such as a descriptor, is replaced by a
		// fresh package. An existing EPackage is reused and cast, so it must be a GluePackageImpl.
		GluePackageImpl theGluePackage = (GluePackageImpl)( EPackage.Registry.INSTANCE.get(eNS_URI) instanceof EPackage ? EPackage.Registry.INSTANCE.get(eNS_URI) : new GluePackageImpl());
		// initializePackageContents reads the EClasses and features that this step makes, so the
		// two calls cannot be swapped.
		theGluePackage.createPackageContents();
		theGluePackage.initializePackageContents();
		isInited = true;
		// Takes the place of the plug-in registry's descriptor, so the registry hands out the
		// package itself.
		EPackage.Registry.INSTANCE.put(eNS_URI, theGluePackage);
		return theGluePackage;
	}
	
	public EClass getGlueObject() {
		return objectEClass;
	}
	
	public EClass getGlueDiagram() {
		return diagramEClass;
	}
	
	public EClass getInitialState() {
		return initialStateEClass;
	}

	public EClass getFinalState() {
		return finalStateEClass;
	}
	
	public EClass getGlueActivity() {
		return activityEClass;
	}
	
	public EClass getGlueSubpart() {
		return subpartEClass;
	}
	
	
	public EClass getWire() {
		return wireEClass;
	}

	public EClass getWireBendPoint() {
		return wireBendPointEClass;
	}
	
	
	public GlueDiagramFactory getGlueDiagramFactory() {
		return (GlueDiagramFactory)getEFactoryInstance();
	}
	
	private void createPackageContents() {
		if (isCreated) {
			return;
		}

		// Create classes and their features
		objectEClass = createEClass(GLUE_OBJECT);

		// Features are created in the order the index helpers rely on: attributes id, location and
		// size become indices 0 to 2, and references inputs, outputs and diagram become 0 to 2.
		// Reordering these calls changes which feature each initEAttribute or initEReference call
		// configures.
		subpartEClass = createEClass(GLUE_SUBPART);
		createEAttribute(subpartEClass, GLUE_SUBPART_ID);
		createEAttribute(subpartEClass, GLUE_SUBPART_LOCATION);
		createEAttribute(subpartEClass, GLUE_SUBPART_SIZE);
		createEReference(subpartEClass, GLUE_SUBPART_INPUTS);
		createEReference(subpartEClass, GLUE_SUBPART_OUTPUTS);
		createEReference(subpartEClass, GLUE_SUBPART_GLUE_DIAGRAM);

		// Diagram references: children is index 0, the property map 1, and wires 2.
		diagramEClass = createEClass(GLUE_DIAGRAM);
		createEReference(diagramEClass, GLUE_DIAGRAM_CHILDREN);
		createEReference(diagramEClass, GLUE_DIAGRAM_PROPERTY_MAP);
		createEReference(diagramEClass, GLUE_DIAGRAM_WIRES);
		
		activityEClass = createEClass(GLUE_ACTIVITY);
		createEAttribute(activityEClass, GLUE_ACTIVITY_NAME);
		createEReference(activityEClass, GLUE_ACTIVITY_PROPERTY_MAP);
		
		initialStateEClass = createEClass(INITIAL_STATE);

		finalStateEClass = createEClass(FINAL_STATE);
		
		// Wire attributes are indices 0 to 3 in this order; bend points are reference 0 and the
		// diagram reference is 1.
		wireEClass = createEClass(WIRE);
		createEAttribute(wireEClass, WIRE_ID);
		createEAttribute(wireEClass, WIRE_GUARD_CONDITION);
		createEAttribute(wireEClass, WIRE_FIRST_RELATIVE_POINT);
		createEAttribute(wireEClass, WIRE_LAST_RELATIVE_POINT);
		createEReference(wireEClass, WIRE_BEND_POINTS);
		createEReference(wireEClass, WIRE_GLUE_DIAGRAM);
		
		wireBendPointEClass = createEClass(WIRE_BEND_POINT);
		createEAttribute(wireBendPointEClass, WIRE_BEND_POINT_WEIGHT);
		createEAttribute(wireBendPointEClass, WIRE_BEND_POINT_DIMENSION1);
		createEAttribute(wireBendPointEClass, WIRE_BEND_POINT_DIMENSION2);
		isCreated = true;
	}

	private void initializePackageContents() {
		if (isInitialized) {
			return;
		}

		// Initialize package
		setName(eNAME); 
		setNsPrefix(eNS_PREFIX); 
		setNsURI(eNS_URI);
		
		// Add supertypes to classes
		subpartEClass.getESuperTypes().add(this.getGlueObject());
		diagramEClass.getESuperTypes().add(this.getGlueSubpart());
		activityEClass.getESuperTypes().add(this.getGlueSubpart());
		initialStateEClass.getESuperTypes().add(this.getGlueSubpart());
		finalStateEClass.getESuperTypes().add(this.getGlueSubpart());
		wireEClass.getESuperTypes().add(this.getGlueObject());
		
		// Initialize classes and features
		initEClass(diagramEClass, GlueDiagram.class, "GlueDiagram", false, false);
		// Pairs the diagram's children reference, typed GlueObject, with subpart reference 2
		// (root) as its opposite. An upper bound of -1 means unbounded.
		initEReference(getGlueDiagramReference(0), this.getGlueObject(), this.getSubpartReference(2), "child", null, 0, -1, false, false, true, true, false, false, true, true);
		initEReference(getGlueDiagramReference(1), ecorePackage.getEStringToStringMapEntry(), null, "property", null, 0, -1, false, false, true, true, false, false, true, true);
		// Opposite of the wire's glueDiagram reference, which is initialised below.
		initEReference(getGlueDiagramReference(2), this.getWire(), this.getWireReference(1), "wire", null, 0, -1, false, false, true, true, false, false, true, true);
		

		initEClass(subpartEClass, GlueSubpart.class, "GlueSubpart", false, false);
		// All subpart attributes are typed EString; GlueSubpartImpl converts location and size to
		// and from "x,y" text.
		initEAttribute(getSubpartAttribute(0), ecorePackage.getEString(), "id", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getSubpartAttribute(1), ecorePackage.getEString(), "location", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getSubpartAttribute(2), ecorePackage.getEString(), "size", null, 0, 1, false, false, true, false, false, true, true);
		initEReference(getSubpartReference(0), this.getWire(), null, "input", null, 0, -1, false, false, true, false, false, false, true, true);
		initEReference(getSubpartReference(1), this.getWire() ,null, "output", null, 0, -1, false, false, true, false, false, false, true, true);
		// Bounds of 1 and 1 declare that a subpart belongs to exactly one diagram.
		initEReference(getSubpartReference(2), this.getGlueDiagram(), this.getGlueDiagramReference(0), "root", null, 1, 1, true, false, true, false, false, false, true, true);
		
		// The registered class name is "Activity", not the Java interface name.
		initEClass(activityEClass, GlueActivity.class, "Activity", false, false);
		initEAttribute(getActivityAttribute(0), ecorePackage.getEString(), "name", null, 0, 1, false, false, true, false, false, true, true);
		initEReference(getActivityReference(), ecorePackage.getEStringToStringMapEntry(), null, "property", null, 0, -1, false, false, true, true, false, false, false, true);
		
		initEClass(initialStateEClass, GlueInitialState.class, "InitialState", false, false);
		
		initEClass(finalStateEClass, GlueFinalState.class, "FinalState", false, false);
		
		initEClass(wireEClass, GlueWire.class, "Wire", false,  false);
		initEAttribute(getWireAttribute(0), ecorePackage.getEString(), "id", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getWireAttribute(1), ecorePackage.getEString(), "guardcondition", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getWireAttribute(2), ecorePackage.getEString(), "firstRelativePoint", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getWireAttribute(3), ecorePackage.getEString(), "lastRelativePoint", null, 0, 1, false, false, true, false, false, true, true);
		// Bend points are reference 0, with no opposite; the list holds WireBendPoint objects.
		initEReference(getWireReference(0), this.getWireBendPoint(), null, "bendpoint", null, 0, -1, false, false, true, true, false, false, false, true);
		initEReference(getWireReference(1), this.getGlueDiagram(), this.getGlueDiagramReference(2), "glueDiagram", null, 1, 1, false, false, true, false, false, false, true, true);
		
		initEClass(wireBendPointEClass, GlueWireBendpoint.class, "WireBendPoint", false, false);
		initEAttribute(getWireBendPointAttribute(0), ecorePackage.getEString(), "weight", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getWireBendPointAttribute(1), ecorePackage.getEString(), "firstDimension", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getWireBendPointAttribute(2), ecorePackage.getEString(), "secondDimension", null, 0, 1, false, false, true, false, false, true, true);
		
		// Creates a resource with the namespace URI and adds this package to it.
		createResource(eNS_URI);
		isInitialized = true;
	}
	
	
	/**
	 * Positional lookup: the index is the feature's place among this class's attributes in
	 * creation order, so an index out of range throws IndexOutOfBoundsException.
	 */
	private EAttribute getSubpartAttribute(final int index) {
		return subpartEClass.getEAttributes().get(index);
	}
	
	/**
	 * Index 2 is the diagram reference that initializePackageContents names root.
	 */
	private EReference getSubpartReference(final int index) {
		return subpartEClass.getEReferences().get(index);
	}
	
	private EReference getGlueDiagramReference(final int index) {
		return diagramEClass.getEReferences().get(index);
	}
	
	private EAttribute getActivityAttribute(final int index) {
		return activityEClass.getEAttributes().get(index);
	}
	
	/**
	 * Activity has a single reference, the property map, hence the fixed index 0.
	 */
	private EReference getActivityReference() {
		return activityEClass.getEReferences().get(0);
	}
	
	private EAttribute getWireAttribute(final int index) {
		return wireEClass.getEAttributes().get(index);
	}

	private EReference getWireReference(final int index) {
		return wireEClass.getEReferences().get(index);
	}
	
	private EAttribute getWireBendPointAttribute(final int index) {
		return wireBendPointEClass.getEAttributes().get(index);
	}
}
