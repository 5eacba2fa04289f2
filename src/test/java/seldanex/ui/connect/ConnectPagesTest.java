/*
 * Checks two connection-dialog pages: the host page refuses a blank host, and the terminal page
 * copies the charset from one config to another.
 */
package seldanex.ui.connect;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import seldanex.ConnectConfig;

class ConnectPagesTest {
	@Test
	void hostPanelRefusesAnEmptyHost() {
		HostPanel panel = new HostPanel();
		// Whitespace alone counts as empty, and the result names the panel as its source.
		panel.hostField.setText("  ");
		ValidationResult result = panel.validateInput();
		assertFalse(result.isValid());
		assertEquals("请输入任意内容", result.getMessage());
		assertSame(panel, result.getSource());
	}

	@Test
	void terminalPageLoadsAndSavesTheCharset() {
		ConfigPanel page = new seldanex.ui.connect.terminal.TerminalSettingsPanel();
		ConnectConfig config = new ConnectConfig();
		config.setCharset("GBK");
		page.loadConfig(config);
		ConnectConfig saved = new ConnectConfig();
		page.saveConfig(saved);
		assertEquals("GBK", saved.getCharset());
	}
}
