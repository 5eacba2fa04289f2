/*
 * Shows a modal dialog where the user enters a name and a command text, either for a new QuickCmd
 * or for the one selected in the given CommandListPanel's list. On OK both fields are written into
 * that command, a new command is appended to the panel's group, the configuration is saved and the
 * list is rebuilt. Cancel only closes the dialog.
 */
package seldanex.ui.quickcmd;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.ui.TextInputUtil;
import seldanex.ui.tabs.TabInfo;

/**
 * Adds a command (name and command text) to a group's list, or edits the command selected in it;
 * the configuration is saved at once.
 */
public class CommandDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	JTextField nameField = new JTextField(30);
	JTextArea commandArea = new JTextArea(5, 30);

	public CommandDialog(CommandListPanel groupPanel, boolean edit, QuickCmdPanel quickCmdPanel, TabInfo tabWrap) {
		super(SwingUtilities.getWindowAncestor(quickCmdPanel), edit ? "编辑命令" : "添加命令", ModalityType.APPLICATION_MODAL);
		// In edit mode the selected object itself is changed in place, so only a new command needs
		// adding to the group's list.
		QuickCmd cmd = edit ? groupPanel.list.getSelectedValue() : new QuickCmd();
		setLayout(new MigLayout("insets 10", "[][grow,fill]", "[][grow,fill][]"));
		add(new JLabel("名称"));
		add(nameField, "wrap");
		add(new JLabel("命令"), "top");
		add(new JScrollPane(commandArea), "wrap");
		JButton ok = new JButton("确定");
		JButton cancel = new JButton("取消");
		add(ok, "span, split 2, align right");
		add(cancel);
		TextInputUtil.setup(nameField);
		TextInputUtil.setup(commandArea);
		nameField.setText(cmd.getName());
		commandArea.setText(cmd.getEditedValue());
		ok.addActionListener(e -> {
			cmd.setName(nameField.getText());
			cmd.setEditedValue(commandArea.getText());
			if (!edit) {
				groupPanel.getGroup().getCommands().add(cmd);
			}
			// The append comes before saving so the new command is written out, and refresh comes
			// after it so the list shows it.
			App.getInstance().saveConfig();
			groupPanel.refresh();
			dispose();
		});
		cancel.addActionListener(e -> dispose());
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(getOwner());
		// The dialog is application-modal, so this call blocks and the constructor returns only
		// after OK or Cancel has disposed it.
		setVisible(true);
	}
}
