package seldanex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import seldanex.ui.menu.FileCoder;

public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	JMenuBar menuBar = new JMenuBar();

	public MainWindow() {
		super("seldanex");
		setLayout(new BorderLayout());
		JMenu settingsMenu = menu("设置");
		item(settingsMenu, "终端设置", e -> new seldanex.ui.connect.terminal.FileCoder(this));
		item(settingsMenu, "鼠标设置", e -> new seldanex.ui.connect.editedValue.FileCoder(this));
		setJMenuBar(menuBar);
		setSize(1000, 700);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	JMenu menu(String title) {
		return (JMenu) menuBar.add(new JMenu(title));
	}

	void item(JMenu menu, String title, ActionListener action) {
		menu.add(new FileCoder(new AbstractAction(title) {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				action.actionPerformed(e);
			}
		}));
	}
}
