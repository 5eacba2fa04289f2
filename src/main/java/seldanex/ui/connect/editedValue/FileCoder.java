package seldanex.ui.connect.editedValue;

import javax.swing.JDialog;

import seldanex.MainWindow;
import seldanex.ui.connect.settings.LogSink;

public class FileCoder extends JDialog {
	private static final long serialVersionUID = 3440002489618193589L;
	MainWindow placeholder;
	LogSink editedValue;

	public FileCoder(MainWindow mainwd) {
		super(mainwd);
		placeholder=mainwd;
		this.setTitle("鼠标设置");
		editedValue=new LogSink(this);
		this.setContentPane(editedValue);
		this.pack();
		this.setLocationRelativeTo(mainwd);
		// Shown by the constructor itself, after packing and centering over the main window.
		this.setVisible(true);
	}
	
}
