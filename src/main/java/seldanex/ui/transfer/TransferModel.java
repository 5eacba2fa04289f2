package seldanex.ui.transfer;

import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The rows of the transfer table: what is transferred and how far it got. Rows may be added and
 * changed from any thread; the changes are made on the event thread.
 */
public class TransferModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	ArrayList<String[]> rows = new ArrayList<>();

	/** The transfer table (TransferTable) over this model. */
	public TransferTable createTable() {
		TransferTable table = new TransferTable();
		table.setModel(this);
		return table;
	}

	/** A new row {name, progress}; pass it to setProgress. */
	public String[] add(String name, String progress) {
		String[] row = { name, progress };
		SwingUtilities.invokeLater(() -> {
			rows.add(row);
			fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		});
		return row;
	}

	public void setProgress(String[] row, String progress) {
		SwingUtilities.invokeLater(() -> {
			row[1] = progress;
			fireTableRowsUpdated(rows.indexOf(row), rows.indexOf(row));
		});
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return rows.get(rowIndex)[columnIndex];
	}
}
