/*
 * Runs a workbench "new project" wizard that creates and opens an Eclipse project, then shapes it
 * as a Java project (or a Maven one when the extension data says "maven") from a template folder
 * in the Glue SDK. performFinish reads the name and location from the single page and runs
 * createProject inside a WorkspaceModifyOperation on the wizard container. createProject reads the
 * SDK location from the plugin preference store under the same "GLUE_SDK_LOCATION" key the
 * preference page writes, adds natures, sets the build path through setupSourceFolder and copies
 * the template tree with copyFiles. The project field is set only after a successful run, and
 * later finishes return at once.
 */
package com.bravatro.glueframework.plugin.project.startup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.internal.ui.wizards.ClassPathDetector;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class GlueNewProjectWizard extends Wizard implements INewWizard,
		IExecutableExtension {

    /**
     * The only page, created in addPages; performFinish reads the project name and location from
     * it.
     */
    private WizardNewProjectCreationPage wizardPage;

    /**
     * Extension element given by the workbench, later passed to updatePerspective so the
     * perspective named in the wizard's declaration can be switched to.
     */
    private IConfigurationElement config;

    private IWorkbench workbench;

    /**
     * Set only after creation succeeds; a non-null value makes later performFinish calls return
     * true without creating anything again.
     */
    private IProject project;

    /**
     * Raw data string from the extension declaration; the value "maven" selects Maven natures, the
     * Maven template and no src/classes build path, and any other value, null included, gives the
     * plain Java setup.
     */
    private String projectType;

    public void addPages() {
        wizardPage = new WizardNewProjectCreationPage("New Glue Project");
        wizardPage.setDescription("Create a new Glue Project.");
        wizardPage.setTitle("New Glue Project");
        super.addPage(wizardPage);
    }

    public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.workbench = workbench;
    }

    public void setInitializationData(IConfigurationElement config,
            String propertyName, Object data) throws CoreException {
        this.config = config;
        // The cast assumes the declaration passed its data as a string; any other data object
        // fails here with ClassCastException.
        this.projectType = (String) data;
    }

    public boolean performFinish() {
        if (project != null) {
            return true;
        }
        IWorkspace workspace = ResourcesPlugin.getWorkspace();

        final IProject projectHandle = workspace.getRoot().getProject(
                wizardPage.getProjectName());

        // Create and set the description
        final IProjectDescription desc = workspace
                .newProjectDescription(projectHandle.getName());

        IPath defaultPath = Platform.getLocation();
        IPath newPath = wizardPage.getLocationPath();
        // A location equal to the workspace root means the default, and a null location on the
        // description tells the workspace to place the project in its default folder.
        if (defaultPath.equals(newPath))
            newPath = null;
        desc.setLocation(newPath);

        // Create new project
        WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
            protected void execute(IProgressMonitor monitor)
                    throws CoreException, InvocationTargetException,
                    InterruptedException {
                createProject(desc, projectHandle, monitor);
            }
        };

        // Run the new project creation operation
        try {
            // Forks the operation (first true) and lets the user cancel it (second true);
            // WorkspaceModifyOperation batches all resource changes and wraps a CoreException from
            // createProject in the InvocationTargetException handled below.
            super.getContainer().run(true, true, op);
        } catch (InterruptedException e) {
            // Cancel from the progress dialog leaves the wizard open, since returning false keeps
            // it showing.
            return false;
        } catch (InvocationTargetException e) {
            // ie.- one of the steps resulted in a core exception
            Throwable t = e.getTargetException();
            // The message is the localized message that createProject put into its CoreException,
            // such as the missing SDK location text.
            MessageDialog.openError(getShell(), "Error", t.getMessage());
            return false;
        }

        project = projectHandle;

        if (project == null) {
            return false;
        }
        // Only reached after a successful run, so the perspective switch and the selection in the
        // active window happen just once.
        BasicNewProjectResourceWizard.updatePerspective(config);
        BasicNewResourceWizard.selectAndReveal(project, workbench
                .getActiveWorkbenchWindow());

        return true;
    }

    /**
     * Steps run in a fixed order: check the preference, create, open, natures, build path,
     * template copy, src folder. Natures need an open project, and the template is copied after
     * the build path so its files land in an already configured Java project. Every Exception,
     * OperationCanceledException included since it is unchecked, is rethrown as a CoreException
     * carrying only its localized message, so performFinish shows it as an error dialog.
     */
    private void createProject(IProjectDescription description,
            IProject proj, IProgressMonitor monitor) throws CoreException,
            OperationCanceledException {
        try {
            // try creating project
            monitor.beginTask("", 2000);

            IPreferenceStore store = GlueProjectPlugin.getDefault()
                    .getPreferenceStore();
            String sdkLocation = store.getString("GLUE_SDK_LOCATION");

            // Check preference value
            if (sdkLocation == null || "".equals(sdkLocation)) {
                // Thrown before the project is created, so a missing SDK location leaves nothing
                // behind in the workspace.
                throw new Exception(
                        "Glue SDK Location is required : please set Glue Project preference");
            }
            proj.create(description, new SubProgressMonitor(monitor, 1000));

            // Cancel is only tested between create and open; the later steps only see it through
            // their own monitor use.
            if (monitor.isCanceled()) {// test for Cancel
                throw new OperationCanceledException();
            }
            proj.open(new SubProgressMonitor(monitor, 1000));

            // setup project natures
            setupProjectNatures(proj, monitor);

            // set Java build path
            IJavaProject javaProject = JavaCore.create(proj);

            // Setup the Source Folder
            if (!"maven".equals(projectType)) {
                // Gives a src source folder and, right after, classes as the output folder; the
                // Maven path skips both.
                setupSourceFolder(javaProject, "src/", monitor);

                // set classes folder as output directory
                javaProject.setOutputLocation(proj.getFolder("classes/").getFullPath(),
                        monitor);
            }

            IContainer container = proj;

            // file list from Template Directory.
            String templateFolderPath = "/templateFolder";
            // The template subfolder follows the project type; with an SDK at /opt/glue a plain
            // project reads /opt/glue/templateFolder/java and a Maven one
            // /opt/glue/templateFolder/maven.
            if ("maven".equals(projectType)) {
                templateFolderPath += "/maven";
            } else {
                templateFolderPath += "/java";
            }
            
            File folder = new File(sdkLocation + templateFolderPath);
            // The project exists by now, so it is removed again (its files stay on disk) and a
            // second finish with the same name can create it.
            if (!folder.exists()) {
                proj.delete(false, true, monitor);
                throw new Exception("The Template Folder dose not exist![" + sdkLocation + templateFolderPath + "]");
            }

            File[] fileList = folder.listFiles();
            // Copies the whole template tree into the project root; a null parent marks the top
            // level.
            copyFiles(fileList, container, monitor, null);

            // create SOURCE Folder
            IFolder srcFolder = container.getFolder(new Path("src"));
            // Covers templates with no src directory, mostly the Maven case, since the Java case
            // already made src in setupSourceFolder.
            if (!srcFolder.exists()) {
                srcFolder.create(true, true, monitor);
            }
        } catch (Exception e) {
            throw new CoreException(new Status(Status.ERROR, "GlueNewProjectWizard", 0,
                    e.getLocalizedMessage(), null));
        } finally {
            monitor.done(); 
        }
    }

    /**
     * Only acts on an open project; the Java nature is always added and the Maven nature and
     * builder only when projectType is "maven". A null monitor is replaced so the helpers can make
     * sub-monitors from it.
     */
    private void setupProjectNatures(IProject project, IProgressMonitor monitor) 
    		throws CoreException {
    	
    	if (project == null || (!project.isOpen())) {
    		return;
    	}
    	if (monitor == null) {
    		monitor = new NullProgressMonitor();
    	}
    	
        addNatureToProjectDescription(
                project, JavaCore.NATURE_ID, monitor);
        
        // set Maven project nature
        if ("maven".equals(projectType)) {
            addNatureToProjectDescription(
            		project, "org.eclipse.m2e.core.maven2Nature", monitor);
            addCommandToProjectDescription(
            		project,  "org.eclipse.m2e.core.maven2Builder", monitor);
        }
    }

    /**
     * Add a nature to the project description, if the project does not have it yet.
     * 
     * @param project
     * @param natureId
     * @param monitor
     *            a progress monitor for showing progress and respecting
     *            cancellation requests. The monitor is called in a function
     *            scope.
     * @throws CoreException
     */
    private void addNatureToProjectDescription(IProject project, String natureId, IProgressMonitor monitor)
            throws CoreException {
        // Natures already present are left alone, so calling this twice with the same id keeps one
        // copy; otherwise the id is appended after the existing ones, e.g. two natures become
        // three.
        if (!project.hasNature(natureId)) {
            IProjectDescription description = project.getDescription();
            String[] prevNatures = description.getNatureIds();
            String[] newNatures = new String[prevNatures.length + 1];

            System.arraycopy(prevNatures, 0, newNatures, 0, prevNatures.length);

            newNatures[prevNatures.length] = natureId;
            description.setNatureIds(newNatures);
            project.setDescription(description, new SubProgressMonitor(
                    monitor, 10));
        }
    }

    /**
     * Set the builder name on the project's build commands.
     * 
     * @param project
     * @param buildCommand
     * @param monitor
     *            a progress monitor for showing progress and respecting
     *            cancellation requests. The monitor is called in a function
     *            scope.
     * @throws CoreException
     */
    private void addCommandToProjectDescription(IProject project, String buildCommand, IProgressMonitor monitor)
            throws CoreException {
    	
        // The builder is appended after every existing build command with no check for one already
        // there, so each call adds one more command with that builder name.
        IProjectDescription description = project.getDescription();
        
        ICommand[] commands = description.getBuildSpec();
        
        ICommand command = description.newCommand();
        command.setBuilderName(buildCommand);
        commands = Arrays.copyOf(commands, commands.length + 1);
        commands[commands.length - 1] = command;
        description.setBuildSpec(commands);

        project.setDescription(description, new SubProgressMonitor(
                    monitor, 10));
    }

    /**
     * Create the source folder and set up the build path with the JRE and
     * the Glue user libraries.
     * 
     * @param javaProject
     * @param srcPath
     * @param monitor
     *            a progress monitor for showing progress and respecting
     *            cancellation requests. The monitor is called in a function
     *            scope.
     * @throws JavaModelException
     */
    private void setupSourceFolder(IJavaProject javaProject,
            final String srcPath, IProgressMonitor monitor)
            throws JavaModelException {

        // Builds the raw classpath in steps: drop the project-root entry, add the source folder,
        // add the default JRE entries, store it, then add the GLUE_CORE and GLUE_STD user library
        // containers only if user libraries with those names exist. Those names match the
        // libraries built by the preference page. Failures creating the folder are only logged,
        // and the classpath work goes on.
        IClasspathEntry[] entries = null;
        IProject proj = javaProject.getProject();
        IFolder newSourceFolder = null;

        newSourceFolder = proj.getFolder(srcPath);
        try {
            if (!newSourceFolder.exists()) {
                newSourceFolder.create(true, true, new SubProgressMonitor(
                        monitor, 10));
            }

            IFile classpath = proj.getFile(".classpath");
            if (!classpath.exists()) {
                new ClassPathDetector(proj, null);
            }
        } catch (Exception e) {
            JavaPlugin.log(e);
        }
        // Read after the folder work so it reflects whatever classpath the project has at this
        // point.
        entries = javaProject.getRawClasspath();

        // Remove the project root entry and add the src folder
        entries = GlueProjectHelper
                .removeEntryFromClasspath(entries, newSourceFolder
                        .getParent());
        entries = GlueProjectHelper.addEntryToClasspath(entries,
                JavaCore.newSourceEntry(newSourceFolder.getFullPath()));

        IClasspathEntry[] defaultJRELibEntries = PreferenceConstants
                .getDefaultJRELibrary();
        entries = GlueProjectHelper.addEntryToClasspath(entries,
                defaultJRELibEntries);
        javaProject
                .setRawClasspath(entries, new SubProgressMonitor(monitor, 10));
        
        
        // set glue libraries for class path
        List<String> userLibList = null;
        if (JavaCore.getUserLibraryNames() != null)
        	userLibList = Arrays.asList(JavaCore.getUserLibraryNames());
        boolean hasGlueStdLib = false;
        boolean hasGlueCoreLib = false;
        if (userLibList != null) {
            hasGlueStdLib = userLibList.contains("GLUE_STD");
            hasGlueCoreLib = userLibList.contains("GLUE_CORE");
        }

    	if (hasGlueCoreLib) {
    		// The container path is the user library container id followed by the library name;
    		// the true flag marks the entry as exported.
    		IPath glueLibPath = new Path(JavaCore.USER_LIBRARY_CONTAINER_ID).append("GLUE_CORE");
            entries = GlueProjectHelper.addEntryToClasspath(entries, 
                    JavaCore.newContainerEntry(glueLibPath, true));                
	        // Each library is saved at once, so a GLUE_STD failure still leaves GLUE_CORE on the
	        // build path.
	        javaProject.setRawClasspath(entries, new SubProgressMonitor(monitor, 10));
    	}
    	if (hasGlueStdLib) {
        	IPath glueLibPath = new Path(JavaCore.USER_LIBRARY_CONTAINER_ID).append("GLUE_STD");
            entries = GlueProjectHelper.addEntryToClasspath(entries, 
                    JavaCore.newContainerEntry(glueLibPath, true));
	        javaProject.setRawClasspath(entries, new SubProgressMonitor(monitor, 10));
    	}
    }

    /**
     * Copy the template files and folders into the project.
     * 
     * @param dirs
     * @param container
     * @param monitor
     * @param parent
     * @throws Exception
     */
    private void copyFiles(File[] dirs, IContainer container, IProgressMonitor monitor,
            IFolder parent) throws Exception {
    	
        // Walks the template tree depth first. Directories become folders (top level under the
        // container, deeper ones under the parent folder) and are then recursed into. Files are
        // written at the parent's project-relative path plus their name, so with parent
        // WebContent/WEB-INF a file web.xml goes to WebContent/WEB-INF/web.xml. The container
        // passed down stays the project root throughout. A null array, as listFiles gives for an
        // unreadable folder, copies nothing.
        IFolder folder = null;
        
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {

                    if (parent == null) {
                        folder = container.getFolder(new Path(dir.getName()));
                        if (!folder.exists()) {
                            folder.create(true, true, monitor);
                        }
                    } else {
                        folder = parent.getFolder(new Path(dir.getName()));
                        if (!folder.exists()) {
                            folder.create(true, true, monitor);
                        }
                    }

                    // 파일 리스트을 가져와서 Project Folder에 카피한다.
                    File[] subFiles = dir.listFiles();
                    // Passes the new folder as parent, so its children are created inside it
                    // rather than at the project root.
                    this.copyFiles(subFiles, container, monitor, folder);

                } else {
                    InputStream resourceStream = new FileInputStream(dir);

                    if (parent != null) {
                        IPath path = parent.getProjectRelativePath();
                        addFileToProject(container, new Path(path + "/"
                                + dir.getName()), resourceStream, monitor);

                    } else {
                        // project folder에 파일을 생성한다.
                        addFileToProject(container, new Path(dir.getName()),
                                resourceStream, monitor);
                    }
                    resourceStream.close();
                }
            }
        }

    }

    /**
     * Existing files are overwritten from the stream and keep local history (the second true); new
     * files are created with force, so they are written even if the workspace is out of sync with
     * disk.
     */
    private void addFileToProject(IContainer container, Path path,
            InputStream contentStream, IProgressMonitor monitor)
            throws CoreException {
        final IFile file = container.getFile(path);

        if (file.exists()) {
            file.setContents(contentStream, true, true, monitor);

        } else {
            file.create(contentStream, true, monitor);
        }
    }

}
