/*
 * Shows the Glue preference page, storing the SDK folder, a user-library flag, the activity
 * property editor style and a class-generation confirmation flag in the plugin store. On OK, when
 * the flag is set, it builds two JDT user libraries, GLUE_CORE and GLUE_STD, from the jar files in
 * the SDK's lib/gluelib and lib/gluestd folders; the new-project wizard later checks those names.
 * The JDT user library page is committed before the libraries are replaced and rebuilt after. A
 * nested directory field editor checks on every keystroke that the SDK folder and its library
 * subfolders exist.
 */
package com.bravatro.glueframework.plugin.project.startup.preferences;

import com.bravatro.glueframework.plugin.project.startup.GlueProjectPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.ui.wizards.buildpaths.CPListElement;
import org.eclipse.jdt.internal.ui.wizards.buildpaths.CPUserLibraryElement;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.internal.WorkbenchPlugin;

@SuppressWarnings("restriction")
public class GlueFrameworkPreferencePage extends FieldEditorPreferencePage
        implements IWorkbenchPreferencePage {

    /**
     * Subfolders of the SDK folder; only gluelib and gluestd are turned into user libraries, while
     * all six are checked when the location is validated.
     */
    private static final String GLUE_LIB = "/lib/gluelib";
    private static final String GLUE_STD = "/lib/gluestd";
    private static final String GLUE_STD_HIBERNATE = "/lib/gluestd_hibernate";
    private static final String GLUE_STD_MYBATIS = "/lib/gluestd_mybatis";
    private static final String GLUE_STD_PORTLET = "/lib/gluestd_portlet";
    private static final String GLUE_STD_WS = "/lib/gluestd_ws";

    private GlueSDKDirectoryFieldEditor sdkLocationField;
    private BooleanFieldEditor userLibBooleanField;

    public GlueFrameworkPreferencePage() {
        // GRID lays the field editors out in one grid, each editor taking a row.
        super(FieldEditorPreferencePage.GRID);
        super.setPreferenceStore(GlueProjectPlugin.getDefault()
                .getPreferenceStore());
        super.setDescription("Glue Framework Preference");
    }

    /**
     * Create field editor
     */
    public void createFieldEditors() {

        // The key must match what the new-project wizard reads from the same store.
        sdkLocationField = new GlueSDKDirectoryFieldEditor(
                "GLUE_SDK_LOCATION", "Glue SDK Location :",
                getFieldEditorParent());

        userLibBooleanField = new BooleanFieldEditor(
                "GLUE_USER_LIB_SET_BOOLEAN", "Apply User Library",
                getFieldEditorParent());

        // Each pair is a shown label and the value stored for it, so choosing View stores "view".
        String[][] labelAndValues = { { "Dialog", "dialog" },
                { "View", "view" } };
        RadioGroupFieldEditor activityEditorField = new RadioGroupFieldEditor(
                "GLUE_ACTIVITY_PROPERTY_EDITOR",
                "Activity Property Editor", 2, labelAndValues,
                getFieldEditorParent(), true);

        BooleanFieldEditor confirmClassGenerateField = new BooleanFieldEditor(
                "GLUE_CONFIRM_CLASS_GENERATE",
                "Confirm Class Generate", getFieldEditorParent());

        super.addField(sdkLocationField);
        super.addField(userLibBooleanField);
        super.addField(activityEditorField);
        super.addField(confirmClassGenerateField);

    }

    public void init(IWorkbench workbench) {
        // Sets the same defaults as the initializer, so they are there even if the page is opened
        // before the initializer has run.
        initializeDefaults(GlueProjectPlugin.getDefault().getPreferenceStore());
    }

    @Override
    public boolean performOk() {

        // The user libraries are rebuilt before the store is saved. They are built from what the
        // field shows, even if it has not yet been saved, trimmed as validation reads it.
        sdkLocationField.setStringValue(sdkLocationField.getGlueSDKLocation().trim());
        // Runs before super.performOk, so a failed library build only shows an error message and
        // does not stop the preferences from being saved.
        setGlueLibs();

        return super.performOk();
    }

    public static void initializeDefaults(IPreferenceStore store) {
        store.setDefault("GLUE_USER_LIB_SET_BOOLEAN", true);
        store.setDefault("GLUE_CONFIRM_CLASS_GENERATE",
                true);
    }

    /**
     * Commits the JDT user library page, rebuilds GLUE_CORE from lib/gluelib and GLUE_STD from
     * lib/gluestd, then recreates that page; with /opt/glue as location the folders are
     * /opt/glue/lib/gluelib and /opt/glue/lib/gluestd. Nothing is done when the user library flag
     * is off.
     */
    private void setGlueLibs() {

        // Do not add glue lib to class path, when user lib flag is unselected
        if (!userLibBooleanField.getBooleanValue()) {
            return;
        }

        // Read from the text control, which the trim in performOk has just rewritten.
        String location = sdkLocationField.getGlueSDKLocation();

        checkUserLibSet();

        setGlueLibs("GLUE_CORE", location + GLUE_LIB);
        setGlueLibs("GLUE_STD", location + GLUE_STD);

        refreshUserLib();

    }

    /**
     * Walks the whole workbench preference tree in pre-order and calls performOk on the JDT user
     * library page, so edits pending there are stored before the Glue libraries replace entries.
     * Nodes whose page has not been created are skipped, so if that page was never opened nothing
     * is committed.
     */
    private void checkUserLibSet() {

        List<IPreferenceNode> preferenceNodeList = WorkbenchPlugin.getDefault()
                .getPreferenceManager().getElements(PreferenceManager.PRE_ORDER);

        try {
            for (IPreferenceNode node : preferenceNodeList) {
                IPreferencePage page = node.getPage();
                if (page == null) {
                    continue;
                }

                if ("org.eclipse.jdt.ui.preferences.UserLibraryPreferencePage"
                        .equals(node.getId())) {
                    page.performOk();
                    break;
                }

            }
        } catch (Exception e) {
            super.setErrorMessage(JFaceResources
                    .getString("Error performing user library"));
        }
    }

    /**
     * Builds a user library element named userLibraryName with one library entry per jar in
     * location, then hands its container both to the user library initializer and to JavaCore for
     * a placeholder project. An empty or missing folder gives a library with no jars. Any
     * exception only sets the page error message.
     */
    private void setGlueLibs(String userLibraryName, String location) {
        try {
            IJavaProject javaProject = createPlaceholderProject();
            ClasspathContainerInitializer initializer = JavaCore
                    .getClasspathContainerInitializer(JavaCore.USER_LIBRARY_CONTAINER_ID);

            CPUserLibraryElement userLibElement = new CPUserLibraryElement(
                    userLibraryName, false, null);
            CPListElement newArchive = null;
            List<String> jarNameList = getJarListInDirectory(location);
            for (String jarName : jarNameList) {

                // The entry path is the absolute jar path, e.g. /opt/glue/lib/gluelib plus a.jar
                // gives /opt/glue/lib/gluelib/a.jar.
                newArchive = new CPListElement(userLibElement, // parent
                        null, // project of this element
                        IClasspathEntry.CPE_LIBRARY, // entry kind constant as defined
                                               // in IClasspathEntry
                        new Path(location + "/" + jarName), // path, the
                                                            // IResource or an
                                                            // absolute path of
                                                            // external element
                        null); // resource the .class path attribute

                userLibElement.add(newArchive);// add new archive to user
                                               // library
            }

            IClasspathContainer updatedContainer = userLibElement
                    .getUpdatedContainer();

            // The user library initializer stores the updated container under the library's
            // container path, which is how the library becomes visible to all projects.
            initializer.requestClasspathContainerUpdate(userLibElement.getPath(),
                    javaProject, updatedContainer);

            JavaCore.setClasspathContainer(userLibElement.getPath(),
                    new IJavaProject[] { javaProject },
                    new IClasspathContainer[] { updatedContainer }, null);

        } catch (Exception e) {
            super.setErrorMessage(JFaceResources
                    .getString("error setting glue core libraries"));
        }
    }

    /**
     * Recreates the page of the JDT user library node so it is rebuilt from the libraries as they
     * now stand; as in checkUserLibSet, a node whose page was never created is skipped.
     */
    private void refreshUserLib() {
        List<IPreferenceNode> preferenceNodeList = WorkbenchPlugin.getDefault()
                .getPreferenceManager().getElements(PreferenceManager.PRE_ORDER);
        try {
            for (IPreferenceNode node : preferenceNodeList) {
                IPreferencePage page = node.getPage();
                if (page == null) {
                    continue;
                }
                if ("org.eclipse.jdt.ui.preferences.UserLibraryPreferencePage"
                        .equals(node.getId())) {
                    node.createPage();
                    break;
                }
            }
        } catch (Exception e) {
            super.setErrorMessage(JFaceResources
                    .getString("Error user library"));
        }
    }

    /**
     * Creates a 'placeholder' project for a library container. The placeholder
     * is used to bind container elements.
     * 
     * @return the project handle
     */
    private IJavaProject createPlaceholderProject() {
        // Tries "####internal", then "####internal#", "####internal##" and so on until no project
        // by that name exists; only a Java project handle is returned and nothing is created in
        // the workspace.
        String name = "####internal";
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        while (true) {
            IProject project = root.getProject(name);
            if (!project.exists()) {
                // return the java project handle
                return JavaCore.create(project);
            }
            name += '#';
        }
    }

    /**
     * Gets the names of the jar files in a directory
     * 
     * @param path
     * @return
     */
    private List<String> getJarListInDirectory(String path) {
        // Returns bare file names, matched by a case-sensitive ".jar" suffix; a path that is not a
        // directory yields an empty list.
        List<String> jarList = new ArrayList<String>();
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                for (String fileName : file.list()) {
                    if (fileName.endsWith(".jar")) {
                        jarList.add(fileName);
                    }
                }
            }
        } catch (Exception e) {
            super.setErrorMessage(e.getMessage());
        }
        return jarList;
    }

    /**
     * Directory field that rejects an empty value and checks the entered SDK folder on each
     * keystroke.
     */
    private class GlueSDKDirectoryFieldEditor extends DirectoryFieldEditor {
        public GlueSDKDirectoryFieldEditor(String name, String labelText,
                Composite parent) {
            super(name, labelText, parent);
            super.setEmptyStringAllowed(false);
        }

        /**
         * The SDK folder, lib/gluelib and lib/gluestd must exist as directories or validation
         * fails with a message naming the path. The hibernate, mybatis, portlet and ws folders
         * only set a message and validation still returns true, so the last missing folder's
         * message is the one left showing.
         */
        protected boolean doCheckState() {

            String sdkDirectory = getGlueSDKLocation().trim();

            File directory = new File(sdkDirectory);
            if (!directory.exists() || !directory.isDirectory()) {

                super.setErrorMessage(JFaceResources
                        .getString("Glue SDK directory does not found : "
                                + directory.getAbsolutePath()));
                return false;
            }

            directory = new File(sdkDirectory + GLUE_LIB);
            if (!directory.exists() || !directory.isDirectory()) {

                super.setErrorMessage(JFaceResources
                        .getString("Glue Core Library directory does not found : "
                                + directory.getAbsolutePath()));
                return false;
            }

            directory = new File(sdkDirectory + GLUE_STD);
            if (!directory.exists() || !directory.isDirectory()) {

                super.setErrorMessage(JFaceResources
                        .getString("Glue Standard Library directory does not found : "
                                + directory.getAbsolutePath()));
                return false;
            }

            directory = new File(sdkDirectory + GLUE_STD_HIBERNATE);
            if (!directory.exists() || !directory.isDirectory()) {

                super.setErrorMessage(JFaceResources
                        .getString("Glue Hibernate Library directory does not found : "
                                + directory.getAbsolutePath()));
            }

            directory = new File(sdkDirectory + GLUE_STD_MYBATIS);
            if (!directory.exists() || !directory.isDirectory()) {

                super.setErrorMessage(JFaceResources
                        .getString("Glue MyBatis Library directory does not found : "
                                + directory.getAbsolutePath()));
            }

            directory = new File(sdkDirectory + GLUE_STD_PORTLET);
            if (!directory.exists() || !directory.isDirectory()) {

                super.setErrorMessage(JFaceResources
                        .getString("Glue Portlet Library directory does not found : "
                                + directory.getAbsolutePath()));
            }

            directory = new File(sdkDirectory + GLUE_STD_WS);
            if (!directory.exists() || !directory.isDirectory()) {

                super.setErrorMessage(JFaceResources
                        .getString("Glue WebService Library directory does not found : "
                                + directory.getAbsolutePath()));
            }

            return true;
        }

        @Override
        public Text getTextControl(Composite parent) {

            // Set here because this method builds the text control, and the strategy has to be in
            // place before the control's listeners are attached.
            super.setValidateStrategy(StringFieldEditor.VALIDATE_ON_KEY_STROKE);

            return super.getTextControl(parent);
        }

        public String getGlueSDKLocation() {
            // Reads the text as typed, not the stored preference, so it can differ from the store
            // until OK is pressed.
            return getTextControl().getText();
        }

    }

}
