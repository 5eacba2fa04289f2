package seldanex.ui.filebrowser.view;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Separate components for painting and editing, so painting other cells never overwrites the value
 * being edited.
 */
class CellEditorRenderer extends AbstractCellEditor implements TableCellEditor, TableCellRenderer
{
    private static final long serialVersionUID = 1L;

    // This is the component that will handle the rendering of the cell value.
    private CellValuePanel renderer = new CellValuePanel();

    // This is the component that will handle the editing of the cell value
    private CellValuePanel editor = new CellValuePanel();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The cell value must be a CellValue, or the cast throws.
        renderer.setValue((CellValue)value);
        return renderer;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        editor.setValue((CellValue)value);
        return editor;
    }

    @Override
    public Object getCellEditorValue()
    {
        // This is the value written back into the model when editing stops.
        return editor.getValue();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        // Any event, including a single click, starts editing.
        return true;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent)
    {
        // Editing a cell leaves the row selection unchanged.
        return false;
    }
}
