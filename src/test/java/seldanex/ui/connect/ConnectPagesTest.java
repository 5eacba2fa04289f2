package seldanex.ui.connect;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seldanex.ConnectConfig;

class ConnectPagesTest {
	@Test
	void hostPanelValidatesAndCarriesTheHost(@TempDir Path dir) throws Exception {
		HostPanel panel = new HostPanel();
		panel.splitTerminalWidget.setText("  ");
		FileCoder result = panel.validateInput();
		assertFalse(result.isValid());
		assertEquals("请输入任意内容", result.getMessage());
		assertSame(panel, result.getSource());

		ConnectConfig config = new ConnectConfig();
		config.setAddress("10.1.2.3");
		config.setPort(2222);
		config.setPath(dir.resolve("a.json").toString());
		config.save();
		ConnectConfig loaded = ConnectConfig.load(config.getPath());
		assertEquals(2222, loaded.getPort());
		panel.placeholder(loaded);
		assertEquals("10.1.2.3", panel.splitTerminalWidget.getText());
		assertTrue(panel.validateInput().isValid());
		panel.splitTerminalWidget.setText(" localhost ");
		panel.editedValue(loaded);
		assertEquals("localhost", loaded.getHost());
	}

	@Test
	void terminalPageLoadsAndSavesTheCharset() {
		LogSink page = new seldanex.ui.connect.terminal.LogSink();
		ConnectConfig config = new ConnectConfig();
		config.setCharset("GBK");
		page.placeholder(config);
		ConnectConfig saved = new ConnectConfig();
		page.editedValue(saved);
		assertEquals("GBK", saved.getCharset());
	}
}
