/*
 * Creates activity source files from the configured template and decides whether a class name
 * counts as reusable. generateClass fills the template's placeholders and writes the file only
 * when it is not already there, while checkReusableClass matches the name against the framework
 * package and the configured exclude list.
 */
package com.bravatro.glueframework.plugin.activity.designer.util;

import com.bravatro.glueframework.plugin.activity.designer.GlueActivityDesignerPlugin;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class GlueClassGenerator {
	private static String PACKAGE = "#PACKAGE#";
	private static String CLASS = "#CLASS#";

	public static boolean generateClass(String classFullName, String projectSourcePath) throws Exception{
		String template = GlueActivityDesignerPlugin.getGlueConfigInfo().getActivityTemplate().trim();
		// Splits at the last dot, so "a.b.Foo" gives package "a.b" and class "Foo"; a name with no
		// dot makes lastIndexOf return -1, and substring(0, -1) throws.
		String packageName = classFullName.substring(0, classFullName.lastIndexOf("."));
		String className = classFullName.substring(classFullName.lastIndexOf(".")+1);
		// replaceAll replaces every occurrence and uses the names as regex replacement strings, in
		// which $ and \ are special.
		template = template.replaceAll(PACKAGE, packageName);
		template = template.replaceAll(CLASS, className);
		String fullPath = projectSourcePath +File.separator +packageName.replace('.', File.separatorChar);
		File packageDir = new File(fullPath);
		if(!packageDir.exists()){
			packageDir.mkdirs();
		}
		File classFile = new File( fullPath + File.separator + className+".java");
		// An existing file is never overwritten, and false means no class was generated.
		if(classFile.exists()){
			return false;
		}
		else if(classFile.createNewFile()){
			BufferedWriter bw = new BufferedWriter(new FileWriter(classFile));
			bw.write(template);
			bw.close();
			return true;
		}
		else 
			return false;
	}
	
	public static boolean checkReusableClass(String classFullName) {
		boolean isReuseClass = false;
		List<String> excludePackageList = GlueActivityDesignerPlugin.getGlueConfigInfo().getExcludePackageList();
		// Null names, and names that contain the framework package anywhere, count as reusable
		// without the list being checked.
		if(classFullName != null && classFullName.indexOf("com.bravatro.glueframework") == -1){
			for(String excludePackage : excludePackageList){
				// This is a substring match, so the exclude entry "org.foo" also matches
				// "org.foobar.X".
				if(classFullName.indexOf(excludePackage) != -1){
					isReuseClass = true;
					break;
				}
			}
		}
		else{
			isReuseClass = true;
		}
		return isReuseClass;
	}
 
}
