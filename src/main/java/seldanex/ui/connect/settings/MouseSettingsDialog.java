/*
 * Modeless dialog for mouse options that wraps a MouseSettingsPanel, passing itself to that panel,
 * and shows itself as soon as it is built.
 */
package seldanex.ui.connect.settings;

import javax.swing.JDialog;

import seldanex.MainWindow;

public class MouseSettingsDialog extends JDialog {
	private static final long serialVersionUID = 3440002489618193589L;
	MainWindow mainWindow;
	MouseSettingsPanel settingsPanel;

	public MouseSettingsDialog(MainWindow mainwd) {
		super(mainwd);
		mainWindow=mainwd;
		this.setTitle("鼠标设置");
		settingsPanel=new MouseSettingsPanel(this);
		this.setContentPane(settingsPanel);
		// Sizing must come before centering, since positioning uses the dialog's current size.
		this.pack();
		this.setLocationRelativeTo(mainwd);
		this.setVisible(true);
	}
	
}
