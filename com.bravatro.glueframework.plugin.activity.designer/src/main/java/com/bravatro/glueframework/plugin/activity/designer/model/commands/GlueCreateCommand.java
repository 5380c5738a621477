package com.bravatro.glueframework.plugin.activity.designer.model.commands;

import com.bravatro.glueframework.plugin.activity.model.GlueDiagram;
import com.bravatro.glueframework.plugin.activity.model.GlueSubpart;

import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Command to create a new GlueSubpart. GlueDiagram and GlueSubpart must be set before this command can be executed. If a
 * valid Rectangle is provided, then the GlueSubpart will be resized to the Rectangle.
 */
public class GlueCreateCommand extends Command {

	/** GlueDiagram to which the GlueSubpart will be added */
	private GlueDiagram parent;
	/** GlueSubpart to add to the GlueDiagram */
	private GlueSubpart child;
	/** the size/location of the new GlueSubpart */
	private Rectangle rectangle;

	public GlueCreateCommand() {
		super("Create GlueSubpart"); //$NON-NLS-1$
	}

	@Override
	public void execute() {
		// With no rectangle, the child is added with its existing location and size.
		if (rectangle != null) {
			// new Insets() is zero on every side, so neither branch changes the rectangle. For
			// example, (10,20,0,0) stays at 10,20.
			Insets insets = new Insets();
			// An empty rectangle means no size was given, so only the location is applied and the
			// child keeps its own size.
			if (!rectangle.isEmpty()) {
				rectangle.expand(insets);
			} else {
				rectangle.x -= insets.left;
				rectangle.y -= insets.top;
			}
			child.setLocation(rectangle.getLocation());
			if (!rectangle.isEmpty()) {
				child.setSize(rectangle.getSize());
			}
		}
		// redo only adds the child, so placement happens once and redo after undo reuses that
		// placement.
		redo();
	}

	@Override
	public void redo() {
		parent.addChild(child);
	}

	/**
	 * Sets the diagram that will be the parent of the new node.
	 * 
	 * @param diagram
	 *            the new parent
	 */
	public void setParent(GlueDiagram diagram) {
		parent = diagram;
	}

	/**
	 * Sets the GlueSubpart that will be added the the parent.
	 * 
	 * @param glueSubpart
	 *            the new GlueSubpart
	 */
	public void setChild(GlueSubpart glueSubpart) {
		child = glueSubpart;
	}

	/**
	 * Sets the size and location for the new GlueSubpart. An empty Rectangle can be passed as the constraint if no size
	 * was specified for the new GlueSubpart.
	 * 
	 * @param r
	 *            the new constraint
	 */
	public void setLocation(Rectangle r) {
		rectangle = r;
	}

	@Override
	public void undo() {
		parent.removeChild(child);
	}
}
