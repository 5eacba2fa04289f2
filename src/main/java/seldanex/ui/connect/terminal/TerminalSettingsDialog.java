/*
 * Modeless dialog owned by the main window that uses a TerminalSettingsPanel as its whole content
 * and shows itself as soon as it is built.
 */
package seldanex.ui.connect.terminal;

import javax.swing.JDialog;

import seldanex.MainWindow;

public class TerminalSettingsDialog extends JDialog {
	private static final long serialVersionUID = 3440002489618193589L;
	MainWindow mainWindow;
	TerminalSettingsPanel settingsPanel;

	public TerminalSettingsDialog(MainWindow mainwd) {
		super(mainwd);
		mainWindow=mainwd;
		this.setTitle("终端设置");
		settingsPanel=new TerminalSettingsPanel();
		this.setContentPane(settingsPanel);
		this.pack();
		this.setLocationRelativeTo(mainwd);
		this.setVisible(true);
	}
	
}
