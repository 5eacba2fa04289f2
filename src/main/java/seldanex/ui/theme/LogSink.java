package seldanex.ui.theme;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class LogSink 
extends AbstractTableModel
{

	private static final long serialVersionUID = 2267856423317178816L;


	private ArrayList<String> fileTree = new ArrayList<>();
	
	String Placeholder[];
	Class<?> editedValue[]= { Object.class };
	
	LogSink()
	{
		Placeholder = new String[1];
		Placeholder[0] = "";
	}

	
	
	@Override
	public synchronized Object getValueAt(int rowIndex, int columnIndex) 
	{
		String node = null;
		// Rows at or past the list size yield null instead of an index exception.
		if(rowIndex < fileTree.size()) node = fileTree.get(rowIndex);
		return node;
	}

	
	
	/** Returns the row of the given name, or the row count if it is not present. */
	public int rowIndexOf(String name)
	{
		// An absent name gives the list size, one past the last row; a null name throws on equals.
		int row = 0;
		
		for(String str: fileTree)
		{
			if(name.equals(str)) break;
			row++;
		}
		
		return row;
	}

	
	@Override
	public void setValueAt(Object value, int row, int col) 
	{
		fireTableCellUpdated(row, col);
	}

	
	@Override
	public synchronized int getRowCount() {
		return fileTree.size();
	}

	@Override
	public int getColumnCount() 
	{
		return Placeholder.length;
	}
	
	@Override
	public String getColumnName(int c) 
	{
		return Placeholder[c];
	}

	
	@Override
	public Class<?> getColumnClass(int c) 
	{
		return editedValue[c];
	}

	@Override
    public boolean isCellEditable(int row, int col) 
	{
		boolean b = false;
        if(col == 0)
        {
        	b = true;
        }
       
        return false;
    }

	public ArrayList<String> getFileTree() {
		return fileTree;
	}

	public void setFileTree(ArrayList<String> themeList) {
		// The list is kept by reference, not copied, so later changes to it change the rows.
		this.fileTree = themeList;
	}

}
