/*
 * Shows a latency reading as a text label stacked above a chart, and update refreshes both from
 * each result.
 */
package seldanex.ui.latency.panel;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import seldanex.AppTheme;
import seldanex.ui.latency.LatencyResult;

import net.miginfocom.swing.MigLayout;

public class LatencyPanel extends JPanel {

    private static final long serialVersionUID = 2724018094815381994L;
    JLabel latencyLabel;
    LatencyChart chart;
    LatencyResult lastResult;

    public LatencyPanel() {
        // Rows get a 3px gap after the first and none between later rows, with a 5px left inset.
        setLayout(new MigLayout("insets 0 5 0 0", "", "[]3[][]0[]0[]"));
        this.setOpaque(false);

        // latency text, e.g. "42ms".
        latencyLabel = new JLabel("");
        latencyLabel.setOpaque(false);
        latencyLabel.setForeground(AppTheme.LABEL_FOREGROUND);
        latencyLabel.setFont(AppTheme.LABEL_FONT);
        add(latencyLabel, "wrap");

        chart = new LatencyChart();
        // Fills available width, preferring 1000px, at a fixed 55px height.
        add(chart, "growx,width :1000:,height 55:55: ,wrap");
    }

    public void update(LatencyResult result, String configId) {
        lastResult = result;
        // The chart receives the result before the label reads it.
        chart.update(result, configId);
        // A null result throws here, since getLatency is called on it.
        latencyLabel.setText(lastResult.getLatency() + "ms");
        // Replaces the theme foreground set in the constructor.
        latencyLabel.setForeground(new Color(20, 80, 130));
    }
}
