/*
 * Checks that MonitorTableModel keeps processes in the order given and finds a row by pid.
 */
package seldanex.ui.monitor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import seldanex.ui.process.MonitorData;
import seldanex.ui.process.ProcessNode;

class MonitorTableModelTest {
	@Test
	void findsRowByPidInGivenOrder() {
		MonitorTableModel model = new MonitorTableModel(false);
		// Rows stay in the order 30, 10, 20 rather than sorted by pid; column 4 holds the
		// ProcessNode itself.
		model.updateData(new ArrayList<>(List.of(new ProcessNode(30, 0), new ProcessNode(10, 1), new ProcessNode(20, 2))), new MonitorData());
		assertEquals(1, model.indexOfPid(10));
		assertEquals(-1, model.indexOfPid(99));
		assertEquals(20, ((ProcessNode) model.getValueAt(2, 4)).getPid());
	}
}
