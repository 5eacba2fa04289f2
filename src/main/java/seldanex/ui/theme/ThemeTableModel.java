/*
 * Shows a list of theme names as a one-column, read-only Swing table with an empty header, where
 * each row is the list entry at that index.
 */
package seldanex.ui.theme;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ThemeTableModel 
extends AbstractTableModel
{

	private static final long serialVersionUID = 2267856423317178816L;


	private ArrayList<String> themeList = new ArrayList<>();
	
	String columnNames[];
	/**
	 * One column of class Object, matching the single empty name set in the constructor.
	 */
	Class<?> columnClasses[]= { Object.class };
	
	ThemeTableModel()
	{
		columnNames = new String[1];
		columnNames[0] = "";
	}

	
	
	@Override
	public synchronized Object getValueAt(int rowIndex, int columnIndex) 
	{
		String node = null;
		// Rows past the list end yield null instead of throwing.
		if(rowIndex < themeList.size()) node = themeList.get(rowIndex);
		return node;
	}

	
	
	/** Returns the row of the given name, or the row count if it is not present. */
	public int rowIndexOf(String name)
	{
		int row = 0;
		
		for(String str: themeList)
		{
			// The first match wins: for [a, b, a] and "a" the result is 0.
			if(name.equals(str)) break;
			row++;
		}
		
		return row;
	}

	
	@Override
	public void setValueAt(Object value, int row, int col) 
	{
		// Only fires a cell-updated event; nothing is stored.
		fireTableCellUpdated(row, col);
	}

	
	@Override
	public synchronized int getRowCount() {
		return themeList.size();
	}

	@Override
	public int getColumnCount() 
	{
		return columnNames.length;
	}
	
	@Override
	public String getColumnName(int c) 
	{
		return columnNames[c];
	}

	
	@Override
	public Class<?> getColumnClass(int c) 
	{
		return columnClasses[c];
	}

	@Override
    public boolean isCellEditable(int row, int col) 
	{
        return false;
    }

	public ArrayList<String> getThemeList() {
		return themeList;
	}

	public void setThemeList(ArrayList<String> themeList) {
		// The list is kept by reference, so later edits to it show in the table.
		this.themeList = themeList;
	}

}
