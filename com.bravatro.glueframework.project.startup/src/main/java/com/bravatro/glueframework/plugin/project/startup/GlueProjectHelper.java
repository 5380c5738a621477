package com.bravatro.glueframework.plugin.project.startup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jdt.core.IClasspathEntry;

/**
 * Classpath edits used by the new project wizard.
 */
public class GlueProjectHelper {

	/**
	 * Removes the entries whose path is the container's path (e.g. the project root as source
	 * folder).
	 */
	public static IClasspathEntry[] removeEntryFromClasspath(IClasspathEntry[] entries,
			IContainer container) {
		List<IClasspathEntry> list = new ArrayList<IClasspathEntry>();
		for (IClasspathEntry entry : entries) {
			if (!entry.getPath().equals(container.getFullPath())) {
				list.add(entry);
			}
		}
		return list.toArray(new IClasspathEntry[list.size()]);
	}

	/**
	 * Appends the entry unless the classpath holds it already.
	 */
	public static IClasspathEntry[] addEntryToClasspath(IClasspathEntry[] entries,
			IClasspathEntry entry) {
		return addEntryToClasspath(entries, new IClasspathEntry[] { entry });
	}

	/**
	 * Appends each entry that the classpath does not hold yet.
	 */
	public static IClasspathEntry[] addEntryToClasspath(IClasspathEntry[] entries,
			IClasspathEntry[] newEntries) {
		List<IClasspathEntry> list = new ArrayList<IClasspathEntry>(Arrays.asList(entries));
		for (IClasspathEntry entry : newEntries) {
			if (!list.contains(entry)) {
				list.add(entry);
			}
		}
		return list.toArray(new IClasspathEntry[list.size()]);
	}
}
