/*
 * Supplies the palette's fixed list of jQuery Mobile widget items, 22 in all. Each item pairs a
 * label with the shared icon and a constructor reference for its dialog, so a dialog is built only
 * when its item runs, not when the list is made. PaletteView adds one table row per item in turn,
 * so the order of this array is the order of the rows the user sees, and the label is the row
 * text. Adding a widget takes one more dialog import and one more entry in the array below.
 */
package com.bravatro.mobileframework.htmleditor.views;

import com.bravatro.mobileframework.htmleditor.HTMLPlugin;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteButtonDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteCheckboxDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteCollapsibleDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteCollapsibleSetDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteDialogDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteFooterBarDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteGridDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteGroupButtonsDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteGroupCheckboxesDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteHeaderBarDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteLinkDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteListViewDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteNaviBarDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PalettePageDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PalettePanelDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PalettePopupDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteRadioDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteSelectMenuDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteSliderDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteTableDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteTextInputDialog;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteToggleSwitchDialog;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The jQuery Mobile widgets of the palette, one dialog each.
 */
public class JQueryMobilePaletteContributer implements IPaletteContributer {

  /**
   * Builds a new array with new items on each call; PaletteView calls it once in
   * createPartControl, so the items live as long as that view's table.
   */
  @Override
  public IPaletteItem[] getPaletteItems() {
    // One descriptor, read from the bundle entry icons/palette.gif, is shared by every item.
    // HTMLPlugin.getDefault must return the started bundle's instance here, otherwise getBundle is
    // called on null and this throws NullPointerException.
    ImageDescriptor icon = ImageDescriptor.createFromURL(HTMLPlugin.getDefault().getBundle().getEntry("icons/palette.gif"));
    // Each PaletteXxxDialog::new is used as a Function<Shell, PaletteGenericDialog>, so every
    // dialog class needs a constructor that takes just the parent Shell; DialogPaletteItem applies
    // it to the editor's shell at click time. The labels are kept in alphabetical order, which is
    // also the order of the rows.
    return new IPaletteItem[] {
      new DialogPaletteItem("Button", icon, PaletteButtonDialog::new),
      new DialogPaletteItem("Checkbox", icon, PaletteCheckboxDialog::new),
      new DialogPaletteItem("Collapsible", icon, PaletteCollapsibleDialog::new),
      new DialogPaletteItem("Collapsible Set", icon, PaletteCollapsibleSetDialog::new),
      new DialogPaletteItem("Dialog", icon, PaletteDialogDialog::new),
      new DialogPaletteItem("Footer Bar", icon, PaletteFooterBarDialog::new),
      new DialogPaletteItem("Grid", icon, PaletteGridDialog::new),
      new DialogPaletteItem("Grouped Buttons", icon, PaletteGroupButtonsDialog::new),
      new DialogPaletteItem("Grouped Checkboxes", icon, PaletteGroupCheckboxesDialog::new),
      new DialogPaletteItem("Header Bar", icon, PaletteHeaderBarDialog::new),
      new DialogPaletteItem("Link", icon, PaletteLinkDialog::new),
      new DialogPaletteItem("List View", icon, PaletteListViewDialog::new),
      new DialogPaletteItem("Navbar", icon, PaletteNaviBarDialog::new),
      new DialogPaletteItem("Page", icon, PalettePageDialog::new),
      new DialogPaletteItem("Panel", icon, PalettePanelDialog::new),
      new DialogPaletteItem("Popup", icon, PalettePopupDialog::new),
      new DialogPaletteItem("Radio", icon, PaletteRadioDialog::new),
      new DialogPaletteItem("Select Menu", icon, PaletteSelectMenuDialog::new),
      new DialogPaletteItem("Slider", icon, PaletteSliderDialog::new),
      new DialogPaletteItem("Table", icon, PaletteTableDialog::new),
      new DialogPaletteItem("Text Input", icon, PaletteTextInputDialog::new),
      new DialogPaletteItem("Toggle Switch", icon, PaletteToggleSwitchDialog::new)
    };
  }

}
