package seldanex.ui.latency.panel;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import seldanex.AppTheme;
import seldanex.ui.latency.LatencyResult;

import net.miginfocom.swing.MigLayout;

public class LogSink extends JPanel {

    private static final long serialVersionUID = 2724018094815381994L;
    JLabel placeholder;
    FileCoder editedValue;
    LatencyResult fileTree;

    public LogSink() {
        setLayout(new MigLayout("insets 0 5 0 0", "", "[]3[][]0[]0[]"));
        this.setOpaque(false);

        // latency text, e.g. "42ms".
        placeholder = new JLabel("");
        placeholder.setOpaque(false);
        placeholder.setForeground(AppTheme.LABEL_FOREGROUND);
        placeholder.setFont(AppTheme.LABEL_FONT);
        add(placeholder, "wrap");

        editedValue = new FileCoder();
        // Height stays fixed at 55 pixels; width grows to at most 1000.
        add(editedValue, "growx,width :1000:,height 55:55: ,wrap");
    }

    public void update(LatencyResult monitorData, String configId) {
        fileTree = monitorData;
        editedValue.update(monitorData, configId);
        // A null monitorData throws here, since getLatency is called on it.
        placeholder.setText(fileTree.getLatency() + "ms");
        // From the first update on, this fixed color replaces the theme color set in the
        // constructor.
        placeholder.setForeground(new Color(20, 80, 130));
    }
}
