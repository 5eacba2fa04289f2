package seldanex.ui.quickcmd;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import seldanex.ui.tabs.TabInfo;

/**
 * The main window's bottom panel: it holds the QuickCmdPanel and shows the name of the group
 * selected there.
 */
public class QuickCmdHolder extends JPanel {
	private static final long serialVersionUID = 1L;

	JLabel title = new JLabel("快捷命令");
	QuickCmdPanel quickCmdPanel;

	public QuickCmdHolder() {
		super(new BorderLayout());
		setPreferredSize(new Dimension(0, 220));
		title.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		add(title, BorderLayout.NORTH);
		quickCmdPanel = new QuickCmdPanel(this);
		add(quickCmdPanel, BorderLayout.CENTER);
	}

	/** Follows the group tab selected in the panel. */
	public void setSelectedTab(TabInfo tabWrap) {
		title.setText("快捷命令 - " + tabWrap.title());
	}
}
