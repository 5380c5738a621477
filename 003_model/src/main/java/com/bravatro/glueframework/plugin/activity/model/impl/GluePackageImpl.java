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

/**
 * Holds the Ecore metadata for the activity diagram model. It is built once through init().
 */
public class GluePackageImpl extends EPackageImpl implements GluePackage {
	
	private EClass objectEClass = null;
	
	private EClass subpartEClass = null;
	
	private EClass diagramEClass = null;
	
	private EClass activityEClass = null;
	
	private EClass wireEClass = null;
	
	private EClass wireBendPointEClass = null;

	private EClass initialStateEClass = null;

	private EClass finalStateEClass = null;

	private static boolean isInited = false;

	private boolean isCreated = false;
	
	private boolean isInitialized = false;
	
	private GluePackageImpl() {
		super("http://www.glueframework.com/activitydiagram/", new GlueDiagramFactoryImpl());
	}

	/**
	 * Singleton entry point. The static flag makes later calls return the registered instance
	 * unchanged.
	 */
	public static GluePackage init() {
		if (isInited) {
			return (GluePackage)EPackage.Registry.INSTANCE.get("http://www.glueframework.com/activitydiagram/");
		}

		// Any package already registered under this URI must be a GluePackageImpl, or this cast
		// fails.
		GluePackageImpl theGluePackage = (GluePackageImpl)( EPackage.Registry.INSTANCE.get("http://www.glueframework.com/activitydiagram/") instanceof EPackage ? EPackage.Registry.INSTANCE.get("http://www.glueframework.com/activitydiagram/") : new GluePackageImpl());
		// Creation must come before initialization. The index getters used there read the
		// attribute and reference lists that createPackageContents fills.
		theGluePackage.createPackageContents();
		theGluePackage.initializePackageContents();
		isInited = true;
		// Takes the place of the plug-in registry's descriptor, so the registry hands out the
		// package itself.
		EPackage.Registry.INSTANCE.put("http://www.glueframework.com/activitydiagram/", theGluePackage);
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
	
	/**
	 * Class IDs 0-7 follow declaration order. Feature IDs continue after inherited ones. Subpart
	 * features are 0-5, so the diagram's own references are 6-8 and the activity's features start
	 * at 6. Wire extends only GlueObject and starts again at 0. These numbers must match the
	 * switch cases in GlueSubpartImpl.eGet/eSet and the IDs 3 and 4 passed to its wire lists.
	 */
	private void createPackageContents() {
		// Guards make a repeated call a no-op.
		if (isCreated) {
			return;
		}

		// Create classes and their features
		objectEClass = createEClass(0);

		subpartEClass = createEClass(1);
		createEAttribute(subpartEClass, 0);
		createEAttribute(subpartEClass, 1);
		createEAttribute(subpartEClass, 2);
		createEReference(subpartEClass, 3);
		createEReference(subpartEClass, 4);
		createEReference(subpartEClass, 5);

		diagramEClass = createEClass(2);
		createEReference(diagramEClass, 6);
		createEReference(diagramEClass, 7);
		createEReference(diagramEClass, 8);
		
		activityEClass = createEClass(3);
		createEAttribute(activityEClass, 6);
		createEReference(activityEClass, 7);
		
		initialStateEClass = createEClass(4);

		finalStateEClass = createEClass(5);
		
		wireEClass = createEClass(6);
		createEAttribute(wireEClass, 0);
		createEAttribute(wireEClass, 1);
		createEAttribute(wireEClass, 2);
		createEAttribute(wireEClass, 3);
		createEReference(wireEClass, 4);
		createEReference(wireEClass, 5);
		
		wireBendPointEClass = createEClass(7);
		createEAttribute(wireBendPointEClass, 0);
		createEAttribute(wireBendPointEClass, 1);
		createEAttribute(wireBendPointEClass, 2);
		isCreated = true;
	}

	private void initializePackageContents() {
		if (isInitialized) {
			return;
		}

		// Initialize package
		setName("glue"); 
		setNsPrefix("Glue"); 
		setNsURI("http://www.glueframework.com/activitydiagram/");
		
		// Add supertypes to classes
		subpartEClass.getESuperTypes().add(this.getGlueObject());
		diagramEClass.getESuperTypes().add(this.getGlueSubpart());
		activityEClass.getESuperTypes().add(this.getGlueSubpart());
		initialStateEClass.getESuperTypes().add(this.getGlueSubpart());
		finalStateEClass.getESuperTypes().add(this.getGlueSubpart());
		wireEClass.getESuperTypes().add(this.getGlueObject());
		
		// Initialize classes and features
		initEClass(diagramEClass, GlueDiagram.class, "GlueDiagram", false, false);
		// Indices passed to the private getters are positions in that class's own lists, not
		// feature IDs. For example, getSubpartReference(2) is feature 5 and
		// getGlueDiagramReference(0) is feature 6.
		initEReference(getGlueDiagramReference(0), this.getGlueObject(), this.getSubpartReference(2), "child", null, 0, -1, false, false, true, true, false, false, true, true);
		initEReference(getGlueDiagramReference(1), ecorePackage.getEStringToStringMapEntry(), null, "property", null, 0, -1, false, false, true, true, false, false, true, true);
		// Paired with the wire's "glueDiagram" reference below. The upper bound -1 means
		// unbounded.
		initEReference(getGlueDiagramReference(2), this.getWire(), this.getWireReference(1), "wire", null, 0, -1, false, false, true, true, false, false, true, true);
		

		initEClass(subpartEClass, GlueSubpart.class, "GlueSubpart", false, false);
		initEAttribute(getSubpartAttribute(0), ecorePackage.getEString(), "id", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getSubpartAttribute(1), ecorePackage.getEString(), "location", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getSubpartAttribute(2), ecorePackage.getEString(), "size", null, 0, 1, false, false, true, false, false, true, true);
		initEReference(getSubpartReference(0), this.getWire(), null, "input", null, 0, -1, false, false, true, false, false, false, true, true);
		initEReference(getSubpartReference(1), this.getWire() ,null, "output", null, 0, -1, false, false, true, false, false, false, true, true);
		// Exactly one diagram, marked transient, so it is not written out. A subpart reaches its
		// diagram as its container.
		initEReference(getSubpartReference(2), this.getGlueDiagram(), this.getGlueDiagramReference(0), "root", null, 1, 1, true, false, true, false, false, false, true, true);
		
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
		initEReference(getWireReference(0), this.getWireBendPoint(), null, "bendpoint", null, 0, -1, false, false, true, true, false, false, false, true);
		initEReference(getWireReference(1), this.getGlueDiagram(), this.getGlueDiagramReference(2), "glueDiagram", null, 1, 1, false, false, true, false, false, false, true, true);
		
		initEClass(wireBendPointEClass, GlueWireBendpoint.class, "WireBendPoint", false, false);
		initEAttribute(getWireBendPointAttribute(0), ecorePackage.getEString(), "weight", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getWireBendPointAttribute(1), ecorePackage.getEString(), "firstDimension", null, 0, 1, false, false, true, false, false, true, true);
		initEAttribute(getWireBendPointAttribute(2), ecorePackage.getEString(), "secondDimension", null, 0, 1, false, false, true, false, false, true, true);
		
		// Gives the package a resource under its namespace URI, so model files can refer to its
		// classes by that URI.
		createResource("http://www.glueframework.com/activitydiagram/");
		isInitialized = true;
	}
	
	
	private EAttribute getSubpartAttribute(final int index) {
		return (EAttribute)subpartEClass.getEAttributes().get(index);
	}
	
	private EReference getSubpartReference(final int index) {
		return (EReference)subpartEClass.getEReferences().get(index);
	}
	
	private EReference getGlueDiagramReference(final int index) {
		return (EReference)diagramEClass.getEReferences().get(index);
	}
	
	private EAttribute getActivityAttribute(final int index) {
		return (EAttribute)activityEClass.getEAttributes().get(index);
	}
	
	private EReference getActivityReference() {
		return (EReference)activityEClass.getEReferences().get(0);
	}
	
	private EAttribute getWireAttribute(final int index) {
		return (EAttribute)wireEClass.getEAttributes().get(index);
	}

	private EReference getWireReference(final int index) {
		return (EReference)wireEClass.getEReferences().get(index);
	}
	
	private EAttribute getWireBendPointAttribute(final int index) {
		return (EAttribute)wireBendPointEClass.getEAttributes().get(index);
	}
}
