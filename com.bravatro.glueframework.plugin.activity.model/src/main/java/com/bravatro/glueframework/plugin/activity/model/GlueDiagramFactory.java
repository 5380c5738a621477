/*
 * Factory contract; its one added operation builds a new diagram root.
 */
package com.bravatro.glueframework.plugin.activity.model;

import org.eclipse.emf.ecore.EFactory;

public interface GlueDiagramFactory extends EFactory {

	GlueDiagram createGlueDiagram();
}
