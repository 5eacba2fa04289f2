package seldanex.ui.quickcmd;

import java.util.ArrayList;
import java.util.List;

import com.jediterm.terminal.ui.JediTermWidget;

import seldanex.App;
import seldanex.AppConfig;
import seldanex.MainWindow;

/**
 * Sends the commands clicked in a group's list to the default target chosen under the list
 * ("发送到": the current session or all sessions).
 */
public class CommandSender {
	QuickCmdPanel panel;

	public CommandSender(QuickCmdPanel panel) {
		this.panel = panel;
	}

	void send(String command) {
		MainWindow mainWindow = App.getMainWindow().getTerminalPanel().getActiveTabContainer();
		JediTermWidget currentWidget = mainWindow.getCurrentWidget();
		List<JediTermWidget> widgets = new ArrayList<>();
		if (App.getInstance().getConfig().getSendTargetDefault() == AppConfig.SEND_TARGET_ALL) {
			widgets = mainWindow.getAllWidgets();
		} else if (currentWidget != null) {
			widgets.add(currentWidget);
		}
		if (!command.endsWith("\n")) {
			command += "\n";
		}
		for (JediTermWidget widget : widgets) {
			// Disconnected sessions are skipped, as for the input box.
			if (widget.getTtyConnector().getSession().isConnected()) {
				widget.getTerminalPanel().sendStringCommands(command, widget == currentWidget);
			}
		}
	}
}
