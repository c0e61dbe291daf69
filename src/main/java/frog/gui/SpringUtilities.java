package frog.gui;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Helpers for containers laid out with a SpringLayout.
 */
public class SpringUtilities {

	/**
	 * Lays out the first rows * cols components of the container as a grid, every cell as
	 * large as the largest component.
	 */
	public static void makeGrid(Container parent, int rows, int cols, int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();
		int n = rows * cols;
		int width = 0, height = 0;
		for (int i = 0; i < n; i++) {
			Dimension d = parent.getComponent(i).getPreferredSize();
			width = Math.max(width, d.width);
			height = Math.max(height, d.height);
		}
		for (int i = 0; i < n; i++) {
			SpringLayout.Constraints c = layout.getConstraints(parent.getComponent(i));
			c.setX(Spring.constant(initialX + (i % cols) * (width + xPad)));
			c.setY(Spring.constant(initialY + (i / cols) * (height + yPad)));
			c.setWidth(Spring.constant(width));
			c.setHeight(Spring.constant(height));
		}
		SpringLayout.Constraints p = layout.getConstraints(parent);
		p.setConstraint(SpringLayout.EAST, Spring.constant(initialX + cols * (width + xPad)));
		p.setConstraint(SpringLayout.SOUTH, Spring.constant(initialY + rows * (height + yPad)));
	}
}
