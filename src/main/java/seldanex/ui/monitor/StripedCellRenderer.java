/*
 * Renders table cells as left-padded text labels, with theme colors for selected rows and light
 * shading on alternate unselected rows.
 */
package seldanex.ui.monitor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import seldanex.AppTheme;

public class StripedCellRenderer extends DefaultTableCellRenderer
{

    public StripedCellRenderer()
    {
	// Field initializers run before this body, so the border already exists here.
	label.setOpaque(false);
	label.setBorder(border);

    }

    Border border = BorderFactory
	    .createEmptyBorder(0, 8, 0, 4);

    /**
     * One label serves every cell, so each call resets its text, colors and opacity.
     */
    JLabel label = new JLabel();

    @Override
    public Component getTableCellRendererComponent(final JTable table,
	    Object value, boolean isSelected, boolean hasFocus, int row,
	    int col)
    {

	String text = "";
	// Non-String values, such as numbers, render as blank text.
	if (value != null && value.getClass().equals(String.class))
	{
	    text = (String) value;
	}

	label.setText(text);

	if (isSelected)
	{
	    label.setBackground(AppTheme.selectionBackground);
	    label.setForeground(AppTheme.selectionForeground);
	    label.setOpaque(true);
	} else
	{

	    // Row 3 gives 1 and is shaded; row 4 gives 0 and stays transparent.
	    final int n = row % 2;

	    label.setForeground(new Color(50, 50, 50));

	    // odd rows get a faint translucent stripe
	    if (n == 0)
	    {

		label.setOpaque(false);
	    } else
	    {

		label.setOpaque(true);
		label.setBackground(new Color(100, 100, 100, 10));

	    }

	}
	return label;
    }
}
