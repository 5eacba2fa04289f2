/*
 * Wraps a FileTableModel in a JTable and adds row helpers that map view rows to model rows, so
 * callers always get the node shown at a row even after sorting. NodeRenderer turns each cell's
 * node into text and, in the name column only, an icon.
 */
package seldanex.ui.filebrowser.view;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import seldanex.FileUtil;
import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.ui.Node;
import seldanex.ui.filebrowser.model.FileTableModel;
import seldanex.ui.ftp.FtpPanel;

/**
 * The file table of an SFTP panel. The model gives the whole node to every column; the renderer
 * shows the column's field of it. Typed letters select rows by name (TypeAheadHandler).
 */
public class FileTable extends JTable {
	private static final long serialVersionUID = 1L;
	FtpPanel owner;
	/**
	 * Created with this table while the table is being built; the key listener added in the
	 * constructor forwards every typed character to it.
	 */
	TypeAheadHandler typeAhead = new TypeAheadHandler(this);

	public FileTable(FileTableModel model, FtpPanel owner) {
		super(model);
		this.owner = owner;
		setDefaultRenderer(Object.class, new NodeRenderer());
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				typeAhead.onKeyTyped(e);
			}
		});
	}

	public FileTableModel getFileTableModel() {
		return (FileTableModel) getModel();
	}

	public void setSelectedRow(int row) {
		// Replaces any selection with this one view row, then scrolls its first cell into view;
		// row must be a valid view index.
		setRowSelectionInterval(row, row);
		scrollRectToVisible(getCellRect(row, 0, true));
	}

	/** The node (DirNode or FileNode) shown at a row, null for -1. */
	public Object getNodeAt(int row) {
		// The view row is converted to a model row first, so a sorted or filtered table still
		// returns the node that is actually shown.
		return getFileTableModel().getRow(convertRowIndexToModel(row));
	}

	public FtpPanel getOwnerTable() {
		return owner;
	}

	static class NodeRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;
		/**
		 * Modified times are shown to the minute, without seconds; format.format takes the node's
		 * modified value as epoch milliseconds.
		 */
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// An empty value is passed so the superclass only sets the selection and focus colours
			// and border; the text is set below from the node.
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
			Node node = (Node) value;
			boolean dir = node instanceof DirNode;
			String text;
			// Switches on the model column, so a column dragged to a new place still shows its own
			// field; column 5 and above fall through to the owner.
			int field = table.convertColumnIndexToModel(column);
			switch (field) {
			case 0:
				text = node.getName();
				break;
			case 1:
				// Folders have no size, so their size cell stays blank.
				text = dir ? "" : String.valueOf(((FileNode) node).getSize());
				break;
			case 2:
				text = dir ? "文件夹" : "文件";
				break;
			case 3:
				text = format.format(node.getModified());
				break;
			case 4:
				text = node.getPermissions();
				break;
			default:
				text = node.getOwner();
			}
			label.setText(text);
			// The renderer label is reused for every cell, so any column other than the name
			// column must clear the icon.
			label.setIcon(field == 0 ? (dir ? FileUtil.getIcon((DirNode) node) : FileUtil.getIcon((FileNode) node)) : null);
			return label;
		}
	}
}
