/*
 * Each addConnection call adds a label and a LatencyPanel row and starts its own loop on
 * App.executor. The loop times one TCP connect, posts the milliseconds to the panel on the event
 * thread, then sleeps a second. It ends once the panel stops being displayable, as when the dialog
 * is disposed, or when the thread is interrupted.
 */
package seldanex.ui;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.MainWindow;
import seldanex.ui.latency.LatencyResult;
import seldanex.ui.latency.panel.LatencyPanel;

/** Route trace: the TCP connect time to each added host:port, measured every second. */
public class TraceWindow {

	public static class TraceDialog extends JDialog {
		private static final long serialVersionUID = 1L;
		JPanel panels = new JPanel(new MigLayout("", "[grow]"));

		public TraceDialog(MainWindow owner) {
			super(owner, "路由追踪");
			setContentPane(new JScrollPane(panels));
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setSize(520, 300);
			setLocationRelativeTo(owner);
		}

		/** Shows a latency panel for host:port, measured while the dialog stays open. */
		public void addConnection(String host, int port) {
			LatencyPanel panel = new LatencyPanel();
			panels.add(new JLabel(host + ":" + port), "wrap");
			panels.add(panel, "growx,wrap");
			// Called on every add, so a closed dialog reopens with all rows.
			setVisible(true);
			panels.revalidate();
			App.executor.execute(() -> {
				// After disposal the loop may still run one more pass: up to the 3-second connect
				// timeout plus the 1-second sleep.
				while (panel.isDisplayable()) {
					long start = System.nanoTime();
					try (Socket socket = new Socket()) {
						socket.connect(new InetSocketAddress(host, port), 3000);
						// Nanoseconds to milliseconds: 45,300,000 ns gives 45 ms. The time
						// includes resolving the host name, which the InetSocketAddress
						// constructor does.
						int latency = (int) ((System.nanoTime() - start) / 1000000);
						SwingUtilities.invokeLater(() -> panel.update(new LatencyResult(latency), host + ":" + port));
					} catch (IOException e) {
						// unreachable this time: no sample
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt ends this host's measuring for good.
						return;
					}
				}
			});
		}
	}
}
