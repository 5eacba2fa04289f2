package seldanex.ui.filebrowser.view;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** Shows one LogSink value in a table cell (CellEditorRenderer paints and edits with it). */
public class VersionInfo extends JPanel {
	private static final long serialVersionUID = 1L;
	LogSink value;
	JLabel label = new JLabel();

	public VersionInfo() {
		super(new BorderLayout());
		add(label);
	}

	public void setValue(LogSink value) {
		this.value = value;
		label.setText(String.valueOf(value));
	}

	public LogSink getValue() {
		return value;
	}
}
