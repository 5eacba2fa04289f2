// Stand-in for JediTerm's com.jediterm.terminal.ui.JediTermWidget (modified version): a plain
// terminal view, not a terminal emulator. It shows what the connector's input stream prints and
// its TerminalPanel writes typed and sent text to the connector.
package com.jediterm.terminal.ui;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.jediterm.terminal.TtyConnector;

public class JediTermWidget extends JPanel {

    private final TtyConnector connector;
    private final TerminalPanel terminalPanel;

    public JediTermWidget(TtyConnector connector) {
        super(new BorderLayout());
        this.connector = connector;
        this.terminalPanel = new TerminalPanel(connector);
        add(terminalPanel, BorderLayout.CENTER);
    }

    public TtyConnector getTtyConnector() {
        return connector;
    }

    public TerminalPanel getTerminalPanel() {
        return terminalPanel;
    }

    /** Starts a daemon thread that shows what the remote side prints. */
    public void start() {
        Thread reader = new Thread(() -> {
            char[] buf = new char[4096];
            try (Reader in = new InputStreamReader(connector.getInputStream(), connector.getCharset())) {
                int n;
                while ((n = in.read(buf)) >= 0) {
                    String s = new String(buf, 0, n);
                    SwingUtilities.invokeLater(() -> terminalPanel.append(s));
                }
            } catch (IOException e) {
                // the channel was closed
            }
        }, "terminal-reader");
        reader.setDaemon(true);
        reader.start();
    }
}
