package seldanex.ui.quickcmd;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The command list of one group (the content of its tab). A click on a command sends it to the
 * default target chosen under the list; a right click offers to add a command or edit this one.
 */
public class CommandListPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	QuickCmdPanel panel;
	CommandGroup group;
	DefaultListModel<QuickCmd> model = new DefaultListModel<>();
	JList<QuickCmd> list = new JList<>(model);

	public CommandListPanel(QuickCmdPanel panel, CommandGroup group) {
		super(new BorderLayout());
		this.panel = panel;
		this.group = group;
		list.setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
				QuickCmd cmd = (QuickCmd) value;
				String text = cmd.getName() == null || cmd.getName().isEmpty() ? cmd.getEditedValue() : cmd.getName();
				return super.getListCellRendererComponent(l, text, index, selected, focus);
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = list.locationToIndex(e.getPoint());
				if (index < 0 || !list.getCellBounds(index, index).contains(e.getPoint())) {
					return;
				}
				list.setSelectedIndex(index);
				if (e.getButton() == MouseEvent.BUTTON1) {
					panel.commandSender.send(model.get(index).getEditedValue());
				} else if (e.getButton() == MouseEvent.BUTTON3) {
					JPopupMenu popupMenu = new JPopupMenu();
					JMenuItem edit = new JMenuItem("编辑命令...");
					edit.addActionListener(a -> panel.showEditCommandDialog(panel.getGroupTabs().getSelectedTab()));
					popupMenu.add(edit);
					JMenuItem add = new JMenuItem("添加命令...");
					add.addActionListener(a -> panel.showAddCommandDialog());
					popupMenu.add(add);
					popupMenu.show(list, e.getX(), e.getY());
				}
			}
		});
		add(list);
		refresh();
	}

	/** Shows the group's commands again after one was added or edited. */
	void refresh() {
		model.clear();
		for (QuickCmd cmd : group.getCommands()) {
			model.addElement(cmd);
		}
	}

	public CommandGroup getGroup() {
		return group;
	}
}
