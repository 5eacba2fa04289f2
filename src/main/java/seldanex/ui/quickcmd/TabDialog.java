/*
 * Shows a modal dialog with one name field. OK either creates a command group through
 * QuickCmdPanel.addGroup or renames the tab's group through initTab, passing the text exactly as
 * typed.
 */
package seldanex.ui.quickcmd;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import seldanex.ui.TextInputUtil;
import seldanex.ui.tabs.TabInfo;

/**
 * Asks for the name of a new command group, or the new name of the group of a tab.
 */
public class TabDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	JTextField nameField = new JTextField(20);

	public TabDialog(QuickCmdPanel panel, boolean rename, TabInfo tabWrap) {
		super(SwingUtilities.getWindowAncestor(panel), rename ? "重命名" : "新建分类", ModalityType.APPLICATION_MODAL);
		setLayout(new MigLayout("insets 10", "[][grow,fill]"));
		add(new JLabel("名称"));
		add(nameField, "wrap");
		JButton ok = new JButton("确定");
		JButton cancel = new JButton("取消");
		add(ok, "span, split 2, align right");
		add(cancel);
		TextInputUtil.setup(nameField);
		if (rename) {
			nameField.setText(tabWrap.title());
		}
		ok.addActionListener(e -> {
			if (rename) {
				// The cast expects the tab's user object to be its CommandGroup. A rename also
				// reads tabWrap above, so tabWrap is needed whenever rename is true.
				panel.initTab(tabWrap, (CommandGroup) tabWrap.userObject(), nameField.getText());
			} else {
				panel.addGroup(nameField.getText());
			}
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(getOwner());
		// Being application-modal, the dialog blocks here until OK or Cancel disposes it.
		setVisible(true);
	}
}
