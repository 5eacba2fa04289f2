package seldanex.ui.filebrowser.view;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** Shows one CellValue value in a table cell (CellEditorRenderer paints and edits with it). */
public class CellValuePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	CellValue value;
	JLabel label = new JLabel();

	public CellValuePanel() {
		super(new BorderLayout());
		add(label);
	}

	public void setValue(CellValue value) {
		this.value = value;
		label.setText(String.valueOf(value));
	}

	public CellValue getValue() {
		return value;
	}
}
