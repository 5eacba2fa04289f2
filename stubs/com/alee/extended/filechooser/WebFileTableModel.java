// Stand-in for WebLaF's com.alee.extended.filechooser.WebFileTableModel (old, modified version):
// a plain Swing table model whose columns have string ids.
package com.alee.extended.filechooser;

import javax.swing.table.AbstractTableModel;

public abstract class WebFileTableModel extends AbstractTableModel {

    public abstract String getColumnId(int column);
}
