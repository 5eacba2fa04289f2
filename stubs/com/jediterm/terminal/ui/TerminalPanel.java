// Stand-in for JediTerm's com.jediterm.terminal.ui.TerminalPanel (modified version): a text area
// showing the remote output; keys typed in it and sendStringCommands go to the connector's output
// stream, so what appears is only the remote echo.
package com.jediterm.terminal.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.jediterm.terminal.TtyConnector;

public class TerminalPanel extends JPanel {

    private final TtyConnector connector;
    private final JTextArea textArea = new JTextArea();

    TerminalPanel(TtyConnector connector) {
        super(new BorderLayout());
        this.connector = connector;
        textArea.setEditable(false);
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        textArea.setBackground(Color.BLACK);
        textArea.setForeground(Color.LIGHT_GRAY);
        textArea.setCaretColor(Color.LIGHT_GRAY);
        textArea.getCaret().setVisible(true);
        textArea.setLineWrap(true);
        textArea.setFocusTraversalKeysEnabled(false);
        textArea.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                e.consume();
                if (c != KeyEvent.CHAR_UNDEFINED) {
                    write(c == '\n' ? "\r" : String.valueOf(c));
                }
            }
        });
        add(new JScrollPane(textArea), BorderLayout.CENTER);
    }

    /** Writes the command to the remote side; the current terminal also takes the focus. */
    public void sendStringCommands(String command, boolean current) {
        write(command);
        if (current) {
            textArea.requestFocusInWindow();
        }
    }

    /** The text selected in the view, or null. */
    public String getSelectedText() {
        return textArea.getSelectedText();
    }

    /** Mouse clicks land on the text view. */
    @Override
    public void addMouseListener(MouseListener l) {
        textArea.addMouseListener(l);
    }

    private void write(String s) {
        try {
            OutputStream out = connector.getOutputStream();
            out.write(s.getBytes(connector.getCharset()));
            out.flush();
        } catch (IOException e) {
            append("\n" + e.getMessage() + "\n");
        }
    }

    /** Shows remote output: carriage returns and escape sequences are dropped, a backspace removes a character. */
    void append(String s) {
        s = s.replaceAll("\r|\u0007|\u001B\\[[0-9;?]*[A-Za-z]|\u001B\\][^\u0007]*\u0007", "");
        for (String part : s.split("(?<=\b)|(?=\b)")) {
            int len = textArea.getDocument().getLength();
            if (part.equals("\b")) {
                if (len > 0) {
                    textArea.replaceRange("", len - 1, len);
                }
            } else {
                textArea.append(part);
            }
        }
        textArea.setCaretPosition(textArea.getDocument().getLength());
    }
}
