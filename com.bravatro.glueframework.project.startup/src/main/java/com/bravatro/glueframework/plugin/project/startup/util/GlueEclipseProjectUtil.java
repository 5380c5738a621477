/*
 * Looks up Eclipse workspace projects by name, maps their source folders to absolute filesystem
 * paths, and walks given paths for files with one extension. getProjectSourcePathList and
 * getProjectSourcePaths compute the same paths, as a list and as an array, and either result can
 * be passed into getFileList's varargs.
 */
package com.bravatro.glueframework.plugin.project.startup.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class GlueEclipseProjectUtil {

	public static IProject getProject(String projectName) {
		// Returns a handle from the workspace root whether or not a project of that name exists.
		return ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
	}
	
	public static List<String> getProjectSourcePathList (String projectName) throws CoreException { 
		
		List<String> sourcePathList = new ArrayList<String>();
		IProject p = getProject(projectName);
		String projectPath = p.getLocation().toOSString();
		
        if ( (p != null) && (p.isOpen()) ) {
        	
        	IJavaProject javaProject = JavaCore.create(p);
            // Passing true skips classpath entries that cannot be resolved instead of throwing, so
            // only the source entries that resolve contribute.
            for (IClasspathEntry entry : javaProject.getResolvedClasspath( true) ) {
            	
                if(entry.getEntryKind() == IClasspathEntry.CPE_SOURCE ){
                	// 去掉项目路径
                	String srcPath = entry.getPath().toOSString().replaceFirst(Pattern.quote(projectName), "");
                    // Entry paths are workspace-relative, so for project demo at /ws/demo,
                    // /demo/src loses its first occurrence of demo to give //src, which is
                    // appended to the project location.
                    sourcePathList.add(projectPath + srcPath);
                }
            }
        }
        
        return sourcePathList;
    }
	
public static String[] getProjectSourcePaths (String projectName) throws CoreException { 
		
		List<String> sourcePathList = new ArrayList<String>();
		IProject p = getProject(projectName);
		String projectPath = p.getLocation().toOSString();
		
        if ( (p != null) && (p.isOpen()) ) {
        	
        	IJavaProject javaProject = JavaCore.create(p);
            for (IClasspathEntry entry : javaProject.getResolvedClasspath( true) ) {
            	
                if(entry.getEntryKind() == IClasspathEntry.CPE_SOURCE ){
                	// 去掉项目路径
                	String srcPath = entry.getPath().toOSString().replaceFirst(Pattern.quote(projectName), "");
                    sourcePathList.add(projectPath + srcPath);
                }
            }
        }
        
        // Same paths as getProjectSourcePathList, returned as an array sized to the list.
        return sourcePathList.toArray(new String[sourcePathList.size()]);
    }
	
	/**
	 * 获取目录下的文件
	 * 
	 * @param fileType
	 * @param filePaths
	 */
	public static List<String> getFileList (String fileType, String ... filePaths) {

		List<String> fileList = new ArrayList<String>();
		for ( String filePath : filePaths ) {
			File root = new File(filePath);
			if ( root.exists() ) {				
				// A path given directly is kept only if it is visible and ends with a dot plus
				// fileType, compared case-sensitively; paths that do not exist are skipped.
				if (root.isFile() && (root.isHidden() == false) && root.getName().endsWith("." + fileType) ) {
					fileList.add(root.getAbsolutePath());
				} else if ( root.isDirectory() && (root.isHidden() == false) ) {
					// Inside a directory, hidden entries are not filtered out, and each
					// subdirectory is walked by a recursive call on its joined path.
					for (File f : root.listFiles()) {
						if (f.isDirectory() ) {
							String srcPath = filePath + File.separator + f.getName();
							fileList.addAll(getFileList(fileType, srcPath));
						} else {
							if (f.isFile() && f.getName().endsWith("." + fileType)) {
								fileList.add(f.getAbsolutePath());
							}
						}
					}
				}
			}
		}
		
		return fileList;
	}
	
}
