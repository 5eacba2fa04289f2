package seldanex.ui.connect.terminal;

import javax.swing.JDialog;

import seldanex.MainWindow;

public class FileCoder extends JDialog {
	private static final long serialVersionUID = 3440002489618193589L;
	MainWindow placeholder;
	LogSink editedValue;

	public FileCoder(MainWindow mainwd) {
		super(mainwd);
		placeholder=mainwd;
		this.setTitle("终端设置");
		editedValue=new LogSink();
		this.setContentPane(editedValue);
		// Pack before centering, so setLocationRelativeTo uses the final size; the dialog shows on
		// construction.
		this.pack();
		this.setLocationRelativeTo(mainwd);
		this.setVisible(true);
	}
	
}
