package seldanex.ui.filebrowser.view;

import javax.swing.table.DefaultTableModel;

class SingleColumnTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    @Override
    public int getColumnCount() {
        // Each row holds a single value object, shown in one column.
        return 1;
    }

    public void addEmptyRow() {
        // A CellValue of zeros and empty strings, so the renderer never receives null.
        super.addRow(new Object[]{new CellValue(0, 0, "", "")});    
    }
}
