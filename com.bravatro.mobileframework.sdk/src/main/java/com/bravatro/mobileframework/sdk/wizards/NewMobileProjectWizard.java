/*
 * Implements an Eclipse new-project wizard with a single page that collects the project name and
 * location, then builds and fills the project when Finish is pressed. performFinish reads the SDK
 * location from a properties file under the workspace metadata, and reads the template location
 * and log flag from the plugin preferences. It stores them in fields and then runs createProject
 * inside a workspace operation, so those fields must be set before the operation starts.
 * createProject creates and opens the project, adds natures, and picks template folders by the
 * project type received from setInitializationData. For every type except glue_maven it rebuilds
 * the Java classpath, then copies the template trees into the project.
 */
package com.bravatro.mobileframework.sdk.wizards;

import com.bravatro.mobileframework.sdk.GlueMobilePluginActivator;
import com.bravatro.mobileframework.sdk.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Wizard registered through an extension, which supplies the configuration element and a
 * project-type string before the pages are built.
 */
public class NewMobileProjectWizard extends Wizard implements INewWizard, IExecutableExtension {

	/**
	 * Bundle id used to resolve the banner image and bundled templates and to tag every logged
	 * status.
	 */
	public static final String PLUGIN_ID = "com.bravatro.mobileframework.sdk"; //$NON-NLS-1$

	/**
	 * Bundle path of the fallback template.
	 */
	private static final String TEMPLATE_BASIC = "templates/basic"; //$NON-NLS-1$

	/**
	 * Extension element kept from setInitializationData and passed to updatePerspective once the
	 * project has been created.
	 */
	private IConfigurationElement config;
	private IWorkbench workbench;
	private WizardNewProjectCreationPage wizardPage;
	/**
	 * String data from the extension; "glue_java" and "glue_maven" add a framework template and
	 * extra steps, and any other value uses the preference template folder or the basic one.
	 */
	private String projectType;
	/**
	 * Reloaded from the preferences on each finish and read by createProject inside the operation.
	 */
	private String templateLocation = null;
	/**
	 * SDK root read from the startup properties file; it is null when the file or key is missing.
	 */
	private String refLocation = null;

	/**
	 * Preference flag that gates logPlatformDetails and the detail logging; it is refreshed only
	 * in performFinish.
	 */
	private boolean logEnabled = false;


	public NewMobileProjectWizard() {
		super();
		setWindowTitle("New Glue Mobile Project"); //$NON-NLS-1$
		// Banner image shown at the top of the wizard page, loaded from the plugin's own icons
		// folder.
		setDefaultPageImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, "/icons/mobileframework_wizard_banner.jpg"));
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Kept so performFinish can reveal the new project in the active window; the selection is
		// ignored.
		this.workbench = workbench;
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		super.addPages();
		// The only page; it supplies the project name, the default-location choice and the
		// location path.
		wizardPage = new WizardNewProjectCreationPage("Mobile Project Details");

		wizardPage.setTitle("Mobile Project Details");
		wizardPage.setDescription("Define the properties of your Mobile project here.");
		addPage(wizardPage);
	}

	/**
	 * Creates the project from the selected template.
	 * @return true if the project creation was successful
	 */
	public boolean performFinish(){
		// This runs before logEnabled is read below, so its logging follows the flag left by the
		// previous finish, which is false the first time.
		refLocation = getGlueSDKLocation();

		IPreferenceStore preferenceStore = GlueMobilePluginActivator.getInstance().getPreferenceStore();
		// IPreferenceStore returns "" for an unset string, so createProject then sees a File("")
		// that does not exist and falls back to the basic template for other project types.
		templateLocation = preferenceStore.getString("template.location");
		logEnabled = preferenceStore.getBoolean("log.enabled");

		final String projectName = wizardPage.getProjectName();

		// An empty or blank name fails these assertions with a runtime error before any resource
		// is touched.
		Assert.isNotNull(projectName);
		Assert.isTrue(projectName.trim().length() > 0);

		if (logEnabled) {
			Util.log(logEnabled, new Status(IStatus.INFO, PLUGIN_ID,
				new StringBuilder("project name:[").append(projectName).append("] useDefault:[").append(wizardPage.useDefaults())
					.append("] locationURI:[").append(wizardPage.getLocationURI()).append("] locationPath:[").append(wizardPage.getLocationPath())
					.append("] workspace:[").append(Platform.getLocation()).append("]").toString() ));
		}

		
		// Only a handle; nothing exists on disk until createProject calls create.
		final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);

		final IProjectDescription description = project.getWorkspace().newProjectDescription(projectName);

		// A null location makes the project use its default place under the workspace root, so a
		// path equal to that root is stored as null.
		if(Platform.getLocation().equals(wizardPage.getLocationPath())){
			description.setLocation(null);			
		} else {
			description.setLocation(wizardPage.getLocationPath());
		}
		
		// The operation turns a cancellation into InterruptedException and IO and preference errors
		// into InvocationTargetException, so the wizard does not report success; a CoreException
		// passes through and is shown by the InvocationTargetException handler too.
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException {
				try {
					createProject(project, description, monitor);
				} catch (OperationCanceledException e) {
					Util.log(e);
					throw new InterruptedException();
				} catch (IOException e) {
					Util.log(e);
					throw new InvocationTargetException(e);
				} catch (BackingStoreException e) {
					e.printStackTrace();
					throw new InvocationTargetException(e);
				}
			}
		};

		try {
			// Runs in a forked thread with cancel enabled, so the dialog stays responsive while
			// files are copied.
			getContainer().run(true, true, op);
		} catch (InterruptedException e) {
			return false;
		} catch (InvocationTargetException e) {
			Util.log(e);
			// The dialog shows the wrapped cause's message, for example the missing-template
			// CoreException from createProject.
			MessageDialog.openError(getShell(), "Error", e.getTargetException().getMessage());
			return false;
		}

		// Uses the extension element to offer the perspective switch configured for this wizard.
		BasicNewProjectResourceWizard.updatePerspective(config);

		BasicNewResourceWizard.selectAndReveal(project,
				workbench.getActiveWorkbenchWindow());

		return true;
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
		this.config = config;
		// The extension data must be a String, or this cast fails while the wizard is being
		// created.
		this.projectType = (String)data;
	}

	/**
	 * Project creation handler.
	 * @param project
	 * @param description
	 * @param monitor
	 * @throws CoreException
	 * @throws OperationCanceledException
	 * @throws IOException
	 * @throws BackingStoreException 
	 */
	private void createProject(IProject project, IProjectDescription description, IProgressMonitor monitor)
			throws CoreException, OperationCanceledException, IOException, BackingStoreException {
		// Platform details are dumped before any resource is changed, and only when the preference
		// flag is on.
		if (logEnabled) {
			logPlatformDetails();
		}

		SubMonitor progress = SubMonitor.convert(monitor, 100);

		// create project
		project.create(description, progress);
		// Cancelling after creation stops here; performFinish then returns false and the project
		// created so far is not removed.
		if (monitor.isCanceled()) {
			throw new OperationCanceledException();
		}

		// open project
		project.open(monitor);

		// progress
		progress.worked(1000);

		// Template folder configured in the preferences
		File gluemobileTemplate = new File(templateLocation);
		// Set only for the glue_java and glue_maven types, which are also the only types that read
		// it later.
		File glueframeworkTemplate = null;
		
		boolean isInternal = ((templateLocation == null) || "".equals(templateLocation.trim()));
		boolean isRefNone = ((refLocation == null) || "".equals(refLocation.trim()));

		// Filesystem directory of the opened project, used only in the log message below.
		File projDir = new File(project.getLocationURI().getPath()); 

		StringBuilder sb = new StringBuilder();
		sb.append("projectType:[").append(projectType).append("]\n");
		sb.append("isInternal:[").append(isInternal).append("] templateLocation:[").append(templateLocation).append("]\n");
		sb.append("isRefNone:[").append(isRefNone).append("] GlueSDK Location:[").append(refLocation).append("]\n");
		sb.append("projDir:[").append(projDir).append("]\n");
		
		Util.log(true, new Status(IStatus.INFO, PLUGIN_ID, sb.toString()));
		
		// Natures are set before the classpath so that the Java nature exists when JavaCore works
		// on the project.
		addProjectNature(project, description, progress);
		
		if("glue_java".equals(projectType) || "glue_maven".equals(projectType)) {
			// The "glue_" prefix is cut off, so with an SDK at /sdk, glue_java gives
			// /sdk/templateFolder/java; a null SDK location gives "null/templateFolder/java",
			// which does not exist and leads to the delete below.
			glueframeworkTemplate = new File(refLocation+File.separator+"templateFolder"+File.separator+projectType.substring(5));
			
				Util.log(true, new Status(IStatus.INFO, PLUGIN_ID, 
					new StringBuilder("[").append(glueframeworkTemplate).append("][").append(glueframeworkTemplate.exists()).append("]").toString() ));

				// This check runs after the project is already created and opened, so on a missing
				// framework template the project is removed again (its files stay on disk) before
				// the error reaches the dialog.
				if (!glueframeworkTemplate.exists()) {
					project.delete(false, true, monitor);
					throw new CoreException(new Status(IStatus.ERROR, "The Template Folder dose not exist!", IStatus.OK, 
						"GlueSDK Location is required : please set Glue Framework preference", null) );
				}
					
			// For these two types the mobile template comes from the bundled
			// templates/<projectType> folder instead of the preference folder.
			gluemobileTemplate = new File(FileLocator.toFileURL(Platform.getBundle(PLUGIN_ID).getEntry("templates/"+projectType)).getFile());		}

		// failsafe: revert to basic project for any other mobile project type
		if (!gluemobileTemplate.exists()) {
			gluemobileTemplate = new File(FileLocator.toFileURL(Platform.getBundle(PLUGIN_ID).getEntry(TEMPLATE_BASIC)).getFile());
		}

		IJavaProject javaProject = JavaCore.create(project);

		// glue_maven skips this block and keeps the classpath it has.
		if (!"glue_maven".equals(projectType) ) {
			IClasspathEntry[] entries = javaProject.getRawClasspath();

			List<IClasspathEntry> entryList = new ArrayList<IClasspathEntry>();
			sb = new StringBuilder();
			int idx = 1;
			// New order: JRE entries first, then the GLUE user libraries, then the existing
			// entries, and the src source root last.
			for (IClasspathEntry entry : PreferenceConstants.getDefaultJRELibrary()) {
				entryList.add(entry);
				sb.append("\tJreLibrary[").append(idx++).append("][").append(entry).append("]\n");
			}

			// Each user library is added only if a library of that exact name is defined in the
			// workspace, so a missing one is skipped without error.
			if("glue_java".equals(projectType)) {
				if(JavaCore.getUserLibraryNames() != null) {
					List<String> userLibList = Arrays.asList(JavaCore.getUserLibraryNames());
					if (userLibList != null && userLibList.size() > 0) {
						if (userLibList.contains("GLUE_CORE")) {
							entryList.add(JavaCore.newContainerEntry(new Path(JavaCore.USER_LIBRARY_CONTAINER_ID).append(
								"GLUE_CORE"), true));
							sb.append("\tUserLibrary[").append(idx++).append("][").append("GLUE_CORE").append("]\n");
						}
						if (userLibList.contains("GLUE_STD")) {
							entryList.add(JavaCore.newContainerEntry(new Path(JavaCore.USER_LIBRARY_CONTAINER_ID).append(
								"GLUE_STD"), true));
							sb.append("\tUserLibrary[").append(idx++).append("][").append("GLUE_STD").append("]\n");
						}
					}
				}
			}

			idx = 1;
			IFolder srcFolder = javaProject.getProject().getFolder("src/");
			
			if (!srcFolder.exists()) {
				srcFolder.create(true, true, monitor);
			}
				
			// The parent of src is the project itself, so this entry is the project-root source
			// folder.
			if (srcFolder.getParent() != null) {
				IClasspathEntry source = JavaCore.newSourceEntry(srcFolder.getParent().getFullPath() );
				
				// An existing entry equal to the project-root source entry is dropped; keeping it
				// would place the src root inside another source root.
				for (IClasspathEntry entry : entries) {
					if (!source.equals(entry)) {
						entryList.add(entry);
					}
					sb.append("\tSourceEntry[").append(entryList.size()).append("][").append(idx++).append("][").append(source).append("][").append(entry).append("]\n");
				}
			}
			// src becomes the only source root the rebuild adds, so compiled output goes to
			// classes/ as set below.
			entryList.add(JavaCore.newSourceEntry(srcFolder.getFullPath()));
			sb.append("\tSourceEntry[").append(entryList.size()).append("][").append(srcFolder.getFullPath()).append("]\n");
			
			entries = entryList.toArray(new IClasspathEntry[entryList.size()]);
			
			Util.log(true, new Status(IStatus.INFO, PLUGIN_ID, sb.toString()));

			javaProject.setRawClasspath(entries, monitor);
			// The output folder must be set together with the new entries so that it does not sit
			// inside a source root.
			javaProject.setOutputLocation(project.getFolder("classes/").getFullPath(), monitor);
		}

		IContainer container = project;
		// listFiles returns null when the path is not a readable directory; copyFiles accepts a
		// null array and copies nothing.
		File[] fileList = gluemobileTemplate.listFiles();
		
		Util.log(true, new Status(IStatus.INFO, PLUGIN_ID, 
			new StringBuilder("template:[").append(gluemobileTemplate).append("] fileList:[").append(fileList.length).append("]").toString() ));
		
		// Mobile template files are copied first, and framework files overwrite any file with the
		// same path because addFileToProject replaces existing contents.
		copyFiles(fileList, container, monitor, null);

		if("glue_java".equals(projectType) || "glue_maven".equals(projectType)) {
			// Not null here: the same condition set it above, and a missing folder already threw.
			fileList = glueframeworkTemplate.listFiles();
			copyFiles(fileList, container, monitor, null);
		}

		// Covers glue_maven, which skipped the src creation above, as well as templates that do
		// not provide a src folder.
		IFolder srcFolder = container.getFolder(new Path("src")); //$NON-NLS-1$
		if (!srcFolder.exists())
			srcFolder.create(true, true, monitor);
		
		
	}

	/**
	 * Adds nature to project.
	 * @param project
	 * @param description
	 * @param monitor
	 * @throws CoreException 
	 */
	private void addProjectNature(IProject project, IProjectDescription description, IProgressMonitor monitor) throws CoreException{
		// Seeded with the description's current natures; the set turns the repeated JavaEMFNature
		// id into one entry.
		Set<String> natureIds = new HashSet<String>();
		for (String natureId : description.getNatureIds()) {
			natureIds.add(natureId);
		}

		natureIds.add(JavaCore.NATURE_ID);
		natureIds.add("org.eclipse.jem.workbench.JavaEMFNature");
		natureIds.add("org.eclipse.wst.common.modulecore.ModuleCoreNature");
		natureIds.add("org.eclipse.wst.common.project.facet.core.nature");
		natureIds.add("org.eclipse.wst.jsdt.core.jsNature");
		natureIds.add("org.eclipse.jem.workbench.JavaEMFNature");
		// The Maven nature is added only for Maven-based projects.
		if("glue_maven".equals(projectType))
			natureIds.add("org.eclipse.m2e.core.maven2Nature");
		description.setNatureIds(natureIds.toArray(new String[natureIds.size()]));

		// Writes the natures into the same description that was used to create the project and
		// applies it.
		project.setDescription(description, monitor);
	}

	/**
	 * Recursively copies the given files and folders into the project.
	 * @param dirs
	 * @param container
	 * @param monitor
	 * @param parent
	 * @throws CoreException
	 * @throws IOException
	 */
	private void copyFiles(File dirs[], IContainer container, IProgressMonitor monitor, IFolder parent) throws CoreException, IOException{
		// Null arrays come from listFiles on an unreadable or non-directory path and are skipped.
		if(dirs != null){
			for (File file : dirs) {				
				if(file.isDirectory()){ //create folder in project
					IFolder folder = null;
					// Top-level folders are made under the container, and nested folders under the
					// folder made one level up, so the tree mirrors the template.
					if(parent == null ){
						folder = container.getFolder(new Path(file.getName()));
						if(!folder.exists()){
							folder.create(true, true, monitor);
						}
					} else{
						folder = parent.getFolder(new Path(file.getName()));
						if(!folder.exists()){
							folder.create(true, true, monitor);
						}
					}
					File subDirs[] =  file.listFiles();
					// The container stays the project through every level; only the parent folder
					// advances.
					copyFiles(subDirs, container, monitor, folder);
				} else { //copy file in project
					InputStream resourceStream = new FileInputStream(file);
					if(parent != null ){
						IPath path = parent.getProjectRelativePath();
						// Files are addressed relative to the container, so with parent at res/img
						// and a file a.png the path becomes res/img/a.png under the project.
						addFileToProject(container, new Path(path + "/" + file.getName()), resourceStream, monitor);
					} else{
						addFileToProject(container, new Path(file.getName()), resourceStream, monitor);
					}
					resourceStream.close();
				}
			}
		}
	}

	/**
	 * Helper method to add the specified resource to the newly created project.
	 * @param container
	 * @param path name of file to be added
	 * @param contentStream contents of file
	 * @param monitor
	 * @throws CoreException
	 */
	private void addFileToProject(IContainer container, Path path,
			InputStream contentStream, IProgressMonitor monitor)
	throws CoreException {
		final IFile file = container.getFile(path);

		// An existing file is overwritten, keeping local history; otherwise it is created, with
		// force so the file system and workspace do not have to be in sync.
		if (file.exists()) {
			file.setContents(contentStream, true, true, monitor);
		} else {
			file.create(contentStream, true, monitor);
		}
	}

	private String getGlueSDKLocation() {
		FileInputStream in = null;

		// Points at the workspace's instance-preference file for the glue framework startup bundle
		// and reads it as plain Java properties.
		IPath path = Platform.getLocation()
			.append(".metadata").append(".plugins").append( "org.eclipse.core.runtime") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			.append(".settings").append("com.bravatro.glueframework.project.startup.prefs"); //$NON-NLS-1$ //$NON-NLS-2$

		Util.log(logEnabled, new Status(IStatus.INFO, PLUGIN_ID, 
			new StringBuilder("path [").append(path).append("][").append(path.toFile()).append("]").toString() ));
		
		Properties properties = new Properties();
		try {
			in = new FileInputStream(path.toString());
			properties.load(in);

			// Returns null when the key is absent; the finally block still closes the stream after
			// this return.
			return properties.getProperty("GLUE_SDK_LOCATION");

		} catch (FileNotFoundException fne) {
			Util.log(fne);
		} catch (IOException ioe) {
			Util.log(ioe);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ie) {
					Util.log(ie);
				}
			}
		}

		// Reached only when the file is missing or cannot be read; both cases are logged first.
		return null;
	}



	/**
	 * Writes diagnostic logs of the platform and product, the root preference node with its child
	 * names and keys, the top-level preference pages, and every extension point with its
	 * contributor and extensions.
	 */
	private void logPlatformDetails() throws BackingStoreException {
		StringBuilder sb = new StringBuilder();

		IPreferencesService ps = Platform.getPreferencesService();
		IEclipsePreferences prefs = ps.getRootNode();

		Util.log(logEnabled, new Status(IStatus.INFO, PLUGIN_ID, 
			new StringBuilder("Platform [").append(Platform.getConfigurationLocation()).append("][").append(Platform.getOS()).append("][").append(Platform.getOSArch())
				.append("][").append(Platform.getProduct().getId()).append("][").append(Platform.getProduct().getName()).append("][").append(Platform.getProduct().getApplication())
				.append("][").append(Platform.getProduct().getDescription()).append("][").append(Platform.getProduct().getDefiningBundle()).append("]").toString() ));
		Util.log(logEnabled, new Status(IStatus.INFO, PLUGIN_ID, 
			new StringBuilder("prefs [").append(prefs).append("][").append(prefs.absolutePath()).append("][").append(prefs.name()).append("]").toString() ));

		// Both lists are read from the root node only; the loops below label each name and key
		// with a position starting at 1.
		String names[] = prefs.childrenNames();
		String keys[] = prefs.keys();

		sb = new StringBuilder(); 
		int idx = 1;
		sb.append("prefs length [").append(names.length).append("][").append(keys.length).append("]\n");
		for (String name : names) {
			sb.append("\t").append("prefs.childrenNames() [").append(idx++).append("][").append(name).append("][").append(prefs.node(name)).append("]\n");
		}

		idx = 1;
		for (String key : keys) {
			sb.append("\t").append("prefs.keys() [").append(idx++).append("][").append(key).append("][").append(prefs.node(key)).append("]\n");
		}

		Util.log(logEnabled, new Status(IStatus.INFO, PLUGIN_ID, sb.toString() ));

		// Only top-level pages are listed; their subpages are not walked.
		IPreferenceNode[] nodes = PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes();

		sb = new StringBuilder(); 
		idx = 1;
		sb.append("nodes [").append(nodes.length).append("]\n");
		for (IPreferenceNode node : nodes) {
			sb.append("\t").append("nodes [").append(idx++).append("][").append(node).append("][").append(node.getId()).append("][").append(node.getLabelText()).append("]\n");
		}

		Util.log(logEnabled, new Status(IStatus.INFO, PLUGIN_ID, sb.toString() ));

		// This loop can produce a very large message, since it covers all extensions of all
		// registered points.
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint[] points = registry.getExtensionPoints();

		sb = new StringBuilder(); 
		idx = 1;
		sb.append("points [").append(points.length).append("]\n");
		for (IExtensionPoint point : points) {
			IContributor contributor = point.getContributor();
			IExtension  extensions[] = point.getExtensions();

			sb.append("point [").append(idx++).append("][").append(point.getNamespaceIdentifier()).append("][").append(point.getSchemaReference()).append("][")
				.append(point.getSimpleIdentifier()).append("][").append(point.getUniqueIdentifier()).append("][").append(point.getLabel()).append("]\n");
			sb.append("contributor [").append(contributor.getName()).append("][").append(contributor).append("][").append(extensions.length).append("]\n");

			for (IExtension iExtension : extensions) {
				sb.append("\t[").append(iExtension.getExtensionPointUniqueIdentifier()).append("][").append(iExtension.getNamespaceIdentifier()).append("][")
					.append(iExtension.getSimpleIdentifier()).append("][").append(iExtension.getUniqueIdentifier()).append("][").append(iExtension.getLabel()).append("]\n");
			}
		}

		Util.log(logEnabled, new Status(IStatus.INFO, PLUGIN_ID, sb.toString() ));
	}

}
