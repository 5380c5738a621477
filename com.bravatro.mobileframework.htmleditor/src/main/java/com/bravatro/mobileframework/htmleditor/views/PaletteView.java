package com.bravatro.mobileframework.htmleditor.views;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.ViewPart;

/**
 * Lists the palette items; a click runs the item against the active editor when that editor is a
 * palette target.
 */
public class PaletteView extends ViewPart {

  private Table table;


  @Override
  public void createPartControl(Composite parent) {
    table = new Table(parent, SWT.SINGLE | SWT.FULL_SELECTION);
    LocalResourceManager resources = new LocalResourceManager(JFaceResources.getResources(), table);
    for (IPaletteItem paletteItem : new JQueryMobilePaletteContributer().getPaletteItems()) {
      TableItem tableItem = new TableItem(table, SWT.NONE);
      tableItem.setText(paletteItem.getLabel());
      tableItem.setImage(resources.create(paletteItem.getImageDescriptor()));
      tableItem.setData(paletteItem);
    }
    // A click, not a selection: the table selects its first row by itself when it gets the focus.
    table.addListener(SWT.MouseUp, event -> {
      TableItem tableItem = table.getItem(new Point(event.x, event.y));
      IEditorPart editor = getSite().getPage().getActiveEditor();
      if (event.button == 1 && tableItem != null && editor instanceof IPaletteTarget) {
        ((IPaletteItem) tableItem.getData()).execute(((IPaletteTarget) editor).getPaletteTarget());
      }
    });
  }


  @Override
  public void setFocus() {
    table.setFocus();
  }

}
