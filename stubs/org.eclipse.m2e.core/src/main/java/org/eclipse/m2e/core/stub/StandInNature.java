package org.eclipse.m2e.core.stub;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * Stand-in for a nature of a host plug-in that is not served on Maven Central: it lets the
 * workspace accept the nature id and does nothing else.
 */
public class StandInNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
