/*
 * Swing table model that shows a list of process nodes under one of two fixed six-column layouts,
 * a process view or a network view, chosen once at construction. Each cell returns the whole row
 * node, so the renderer must pick the field for each column. Rows are swapped in whole, and only
 * updateData tells listeners to refresh.
 */
package seldanex.ui.monitor;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.ui.process.MonitorData;
import seldanex.ui.process.ProcessNode;

public class MonitorTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 9214869904181360720L;
	
	/**
	 * Held by reference, not copied, so getRows and the callers of updateData or setRows share
	 * this same list.
	 */
	ArrayList<ProcessNode> rows = new ArrayList<>();
	
	public static String COL_PID = "PID";
	public static String COL_USER = "用户";
	public static String COL_MEMORY = "内存";
	public static String COL_CPU = "CPU";
	public static String COL_NAME = "名称";
	public static String COL_LOCATION = "位置";
	public static String COL_WORKDIR = "工作目录";
	public static String COL_NAME_COMMAND = "名称┋命令行";
	
	public static String COL_CONNECTIONS = "连接数";
	public static String COL_IP_COUNT = "IP数";
	
	public static String COL_UPLOAD = "上传";
	public static String COL_DOWNLOAD = "下载";
	public static String COL_PACKET_LOSS = "丢包%";
	
	String []columnNames;
	boolean forNetMon = false;
	
	public MonitorTableModel(boolean forNetMon) {
		this.forNetMon = forNetMon;

		if (!forNetMon) {
			columnNames = new String[]{COL_PID, COL_USER, COL_MEMORY, COL_CPU, COL_NAME_COMMAND, COL_LOCATION};
		} else {
			columnNames = new String[]{COL_PID, COL_NAME_COMMAND, COL_IP_COUNT, COL_CONNECTIONS, COL_UPLOAD, COL_DOWNLOAD};
		}
	}

	public String headerName(int column) {
		return columnNames[column];
	}
	
	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public String getColumnName(int c) {
		// Valid indexes are 0 to 5 in both layouts; any other value throws
		// ArrayIndexOutOfBoundsException.
		return columnNames[c];
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	// Every column of a row yields the whole row node.
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return rows.get(rowIndex);
	}

	public void updateData(ArrayList<ProcessNode> nodes, MonitorData monitorData) {
		if (forNetMon) {
			rows = nodes;
		} else {
			rows = nodes;
			
		}
		fireTableDataChanged();
	}

	/**
	 * Linear scan for the first match; for pids [7, 3, 9], pid 3 gives 1, and an absent pid gives
	 * -1.
	 */
	public int indexOfPid(int pid) {
		int index = -1;

		for (ProcessNode row : rows) {
			index++;
			if (row.getPid() == pid) return index;
		}

		return -1;
	}

	public void updateRow(ProcessNode node) {
		// Relies on the node's stored row index matching its current position in rows.
		fireTableRowsUpdated(node.getRowIndex(), node.getRowIndex());
	}

	public ArrayList<ProcessNode> getRows() {
		return rows;
	}

	public void setRows(ArrayList<ProcessNode> nodeList) {
		this.rows = nodeList;
	}
}
