/*
 * A single-selection table with no grid, spacing or header, coloured from AppTheme. Each time a
 * model is installed, it sizes the first two columns so the first takes most of the width and the
 * second fits a size label. It then gives every column one StripedCellRenderer.
 */
package seldanex.ui.transfer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import seldanex.AppTheme;
import seldanex.ui.monitor.StripedCellRenderer;

public class TransferTable extends JTable {
	private static final long serialVersionUID = 7391521528810741913L;

	TransferTable() {
		setSelectionBackground(AppTheme.selectionBackground);
		setSelectionForeground(AppTheme.selectionForeground);
		setBorder(null);
		setBorder(BorderFactory.createEmptyBorder());
		setDragEnabled(false);
		setShowGrid(false);
		// Only the last column absorbs size changes, so the width split set in setModel survives
		// resizing.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		setIntercellSpacing(new Dimension(0, 0));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JTableHeader hdr = getTableHeader();
		hdr.setFont(AppTheme.headerFont);
		setTableHeader(null);

		addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				rowAtPoint(e.getPoint());
				e.getButton();
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}
		});

		setDefaultRenderer(StripedCellRenderer.class, new StripedCellRenderer());
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

	@Override
	public void setModel(TableModel aModel) {
		super.setModel(aModel);
		TableColumnModel columnModel = this.getColumnModel();
		// A very large preferred viewport size makes an enclosing scroll pane ask for as much room
		// as its container allows.
		this.setPreferredScrollableViewportSize(new Dimension(20000, 10000));
		// measure a sample size text to get the minimum width of the second column
		JLabel jl = new JLabel();
		jl.setFont(AppTheme.headerFont);
		jl.setText("888.8M/888.8M");
		int w = jl.getPreferredSize().width;

		// Models with zero or one column keep default widths and renderers.
		if (columnModel.getColumnCount() <= 1) {
			return;
		}
		// Preferred widths 1000 against 80 give column 0 almost all spare width, while column 1
		// never shrinks below the measured label width w.
		columnModel.getColumn(0).setPreferredWidth(1000);
		columnModel.getColumn(0).setMinWidth(30);
		columnModel.getColumn(1).setPreferredWidth(80);
		columnModel.getColumn(1).setMinWidth(w);
		// Column renderers take precedence over the class-keyed default renderer set in the
		// constructor.
		StripedCellRenderer fc1 = new StripedCellRenderer();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			columnModel.getColumn(i).setCellRenderer(fc1);
		}
	}

}
