/*
 * Puts a single-line, centred JFace text editor over an activity figure so its name can be typed
 * in place, starting from the figure's current label text. The base class gets no editor type and
 * no locator in the constructor: createCellEditorOn builds the editor itself, and the inner
 * locator is installed once the figure field is set. The edit request is a GlueDirectEditRequest
 * holding the cell editor and the direct edit feature, built on first use and then kept in a
 * field.
 */
package com.bravatro.glueframework.plugin.activity.designer.editpart.tool;

import com.bravatro.glueframework.plugin.activity.designer.figure.GlueActivityFigure;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Activity component 에 대한 Direct(Text) Edit Manager <p>
 * 
 *
 */
public class GlueActivityDirectEditManager extends DirectEditManager {

	private final GlueActivityFigure activityFigure;
	private GlueDirectEditRequest request;
	
	public GlueActivityDirectEditManager(GraphicalEditPart source,
											GlueActivityFigure activityFigure) {
		super(source, null, null);
		this.activityFigure = activityFigure;
		super.setLocator(new GlueActivityCellEditorLocator());
	}	

	protected void initCellEditor() {
		super.getCellEditor().setValue(activityFigure.getText());
	}
	
	protected CellEditor createCellEditorOn(Composite composite) {
		return new TextCellEditor(composite, SWT.CENTER | SWT.SINGLE | SWT.WRAP);
	}
	
	@Override
	protected GlueDirectEditRequest createDirectEditRequest() {
		GlueDirectEditRequest request = new GlueDirectEditRequest();
		request.setCellEditor(super.getCellEditor());	
		request.setDirectEditFeature(super.getDirectEditFeature());
		return request;
	}
	
	protected DirectEditRequest getDirectEditRequest() {
		if (request == null)
			request = createDirectEditRequest();
		return request;
	}
	
	private class GlueActivityCellEditorLocator implements CellEditorLocator {
		public void relocate(CellEditor cellEditor) {
			Text text = (Text) cellEditor.getControl();
			Rectangle rect = activityFigure.getBounds();
			activityFigure.translateToAbsolute(rect);
			// computeTrim with an empty client area gives the border the Text control adds. The
			// rectangle is grown by it so the typing area lines up with the figure.
			org.eclipse.swt.graphics.Rectangle trim = text.computeTrim(0, 0, 0, 0);
			rect.translate(trim.x, trim.y);
			rect.width += trim.width;
			rect.height += trim.height;
			// The editor is inset by half the height on each side, to stay clear of the rounded
			// ends, and by 5 px at the top and bottom. rect.height / 2 is integer division.
			// Example with zero trim and absolute bounds (100,50) 120x30: the editor is at
			// (115,55), size 90x20.
			text.setBounds(rect.x + Math.round(rect.height / 2), rect.y + 5,
					rect.width - rect.height, rect.height - 10);
		}
	}
	
}
