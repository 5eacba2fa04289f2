package seldanex.ui.tab;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The content area of a TabContainer: it shows the selected tab's component. A width set
 * from outside is kept, the height follows the content so a scroll pane around it can scroll.
 */
public class TabStrip extends JPanel {
	private static final long serialVersionUID = 1L;

	public TabStrip() {
		super(new BorderLayout());
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		if (isPreferredSizeSet()) {
			size.height = getComponentCount() > 0 ? getComponent(0).getPreferredSize().height : 0;
		}
		return size;
	}
}
