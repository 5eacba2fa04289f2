package seldanex.ui.process;

/** One process row of a monitor table: its pid and its row in the table. */
public class ProcessNode {
	int pid;
	int rowIndex;

	public ProcessNode(int pid, int rowIndex) {
		this.pid = pid;
		this.rowIndex = rowIndex;
	}

	public int getPid() {
		return pid;
	}

	public int getRowIndex() {
		return rowIndex;
	}
}
