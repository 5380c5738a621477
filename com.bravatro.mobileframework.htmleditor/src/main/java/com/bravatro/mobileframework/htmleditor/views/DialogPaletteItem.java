/*
 * Palette item whose execute asks the dialog factory for a new dialog on the editor's shell. On OK
 * it writes the dialog's generated markup over the editor's current text selection and then places
 * the caret after the inserted text. Label and image are fixed at construction and are only read
 * back.
 */
package com.bravatro.mobileframework.htmleditor.views;

import com.bravatro.mobileframework.htmleditor.editors.HTMLSourceEditor;
import com.bravatro.mobileframework.htmleditor.views.dialog.PaletteGenericDialog;

import java.util.function.Function;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Palette item that opens a widget dialog on the editor's shell and, on OK, puts the dialog's
 * markup in place of the editor's selection.
 */
public class DialogPaletteItem implements IPaletteItem {

  private final String label;
  private final ImageDescriptor imageDescriptor;
  /**
   * Applied once per execute, so each click gets a new dialog object.
   */
  private final Function<Shell, PaletteGenericDialog> dialogFactory;


  public DialogPaletteItem(String label, ImageDescriptor imageDescriptor, Function<Shell, PaletteGenericDialog> dialogFactory) {
    this.label = label;
    this.imageDescriptor = imageDescriptor;
    this.dialogFactory = dialogFactory;
  }


  @Override
  public String getLabel() {
    return label;
  }


  @Override
  public ImageDescriptor getImageDescriptor() {
    return imageDescriptor;
  }


  @Override
  public void execute(HTMLSourceEditor target) {
    PaletteGenericDialog dialog = dialogFactory.apply(target.getSite().getShell());
    // Cancel or closing the dialog leaves the document untouched.
    if (dialog.open() != Window.OK) {
      return;
    }
    String src = dialog.makejQuerySrc();
    IDocument document = target.getDocumentProvider().getDocument(target.getEditorInput());
    ITextSelection selection = (ITextSelection) target.getSelectionProvider().getSelection();
    try {
      // A zero-length selection makes this a plain insert at the caret.
      document.replace(selection.getOffset(), selection.getLength(), src);
    } catch (BadLocationException e) {
      throw new IllegalStateException(e);
    }
    // Example: a selection at offset 10 and markup of 25 characters put the caret at 35 with
    // nothing selected.
    target.selectAndReveal(selection.getOffset() + src.length(), 0);
  }

}
