/*
 * Loads, reloads, saves and creates Glue activity diagram files through one EMF resource set,
 * stored as UTF-8 XMI with an XML declaration. Every path is turned into a platform resource URI,
 * so each method call for the same path works on the same cached Resource. getGlueDiagram finds
 * the diagram root and prepares its wire links before handing it out.
 */
package com.bravatro.glueframework.plugin.activity.designer.model;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueDiagramFactory;
import com.bravatro.glueframework.plugin.activity.model.GluePackage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class GlueModelManager {

	/**
	 * Caches resources by URI, so load, save and getGlueDiagram for one path share a single
	 * in-memory Resource.
	 */
	private final ResourceSet resourceSet = new ResourceSetImpl();
	private final Map<String, Object> options = new HashMap<>();

	public GlueModelManager() {
		resourceSet.getPackageRegistry().put(GluePackage.eNS_URI, GluePackage.eINSTANCE);
		// Files with this extension are read and written with the XMI resource factory.
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("glue_uml_ad", new XMIResourceFactoryImpl()); //$NON-NLS-1$
		options.put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE);
		options.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
	}

	public void load(IPath iPath) throws IOException {
		Resource resource = getResource(iPath);
		resource.load(options);
	}

	/**
	 * Unloading first clears the in-memory contents, so the next load reads the file again instead
	 * of returning without doing anything.
	 */
	public void reload(IPath iPath) throws IOException {
		Resource resource = getResource(iPath);
		resource.unload();
		resource.load(options);
	}

	public void save(IPath iPath) throws IOException {
		Resource resource = getResource(iPath);
		resource.save(options);
	}

	/**
	 * getResource loads the file on demand if it has not been loaded. The first GlueDiagram among
	 * the root contents is returned after initWireToChildren, or null if none is present.
	 */
	public GlueDiagram getGlueDiagram(IPath iPath) {
		Resource resource = getResource(iPath);
		for (Object obj : resource.getContents()) {
			if (obj instanceof GlueDiagram) {
				GlueDiagram diagram = (GlueDiagram) obj;
				diagram.initWireToChildren();
				return diagram;
			}
		}
		return null;
	}

	/**
	 * createResource makes a new, empty resource instead of loading, and save then writes the file
	 * holding one new diagram.
	 */
	public void createGlueDiagram(IPath iPath) throws IOException {
		Resource resource = createResource(iPath);

		// 모델 생성
		EPackage.Registry registry = EPackage.Registry.INSTANCE;
		GluePackage gluePackage = (GluePackage) registry.get(GluePackage.eNS_URI);
		GlueDiagramFactory factory = gluePackage.getGlueDiagramFactory();
		resource.getContents().add(factory.createGlueDiagram());
		save(iPath);
	}

	private Resource createResource(IPath iPath) {
		return resourceSet.createResource(URI.createPlatformResourceURI(iPath.toString(), false));
	}

	private Resource getResource(IPath iPath) {
		// The path text is used unencoded; with loadOnDemand true, EMF raises a runtime exception
		// if the file cannot be loaded.
		return resourceSet.getResource(URI.createPlatformResourceURI(iPath.toString(), false), true);
	}
}
