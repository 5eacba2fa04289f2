/*
 * Moves the table selection to the next row whose file or directory name starts with the typed
 * character, ignoring case. It searches below the current selection first, then wraps around from
 * the top, reading each row through the model index.
 */
package seldanex.ui.filebrowser.view;

import java.awt.event.KeyEvent;

import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.ui.filebrowser.model.FileTableModel;

public class TypeAheadHandler {
	
	FileTable table;
	
	TypeAheadHandler(FileTable table) {
		this.table = table;
	}
	
	public void onKeyTyped(KeyEvent e) {
		// Keystrokes with any modifier mask above zero are ignored.
		if ( e.getModifiers() > 0 ) {
			return;
		}
		
		// The typed character is lowercased and compared with lowercased names, so matching
		// ignores case.
		String keyChar = new StringBuilder().append(e.getKeyChar()).toString().toLowerCase();

		FileTableModel model = table.getFileTableModel();
		
		if (keyChar.length() == 1) {
			int rowCount = table.getRowCount();
			// With no selection this is -1, so the first loop starts at row 0.
			int currentRow = table.getSelectedRow();
			
			// Search the remaining rows below the selected row for a match
			
			boolean selected = false;
			for(int i = currentRow + 1; i < rowCount; i++){
				// View rows are converted to model rows because sorting can reorder the view.
				int mi = table.convertRowIndexToModel(i);
				Object object = model.getRow(mi);
				String currentName = "";
				
				// Only these exact classes give a name; any other row keeps an empty name and
				// never matches.
				if( object.getClass().equals(FileNode.class) ){
					FileNode vFile = (FileNode) object;
					currentName = vFile.getName();
				} else if ( object.getClass().equals(DirNode.class) ){
					DirNode vDir = (DirNode) object;
					currentName = vDir.getName();
				}
				
				currentName = currentName.toLowerCase();
				
				if(currentName.startsWith(keyChar)) {
					table.setSelectedRow(i);
					selected = true;
					break;
				}
			}
			
			// If the row hasn't been found yet, search all the way from 0
			if (!selected) {
				// Wraps around and includes the selected row. Example: names apple, bin, avocado
				// with row 2 selected; typing "a" finds nothing below row 2, so row 0 is chosen.
				for(int i = 0; i < rowCount; i++){
					int mi = table.convertRowIndexToModel(i);
					Object object = model.getRow(mi);
					String currentName = "";
					
					if( object.getClass().equals(FileNode.class) ) {
						FileNode vFile = (FileNode) object;
						currentName = vFile.getName();
					}
					else if ( object.getClass().equals(DirNode.class) ) {
						DirNode vDir = (DirNode) object;
						currentName = vDir.getName();
					}
					
					currentName = currentName.toLowerCase();
					
					if(currentName.startsWith(keyChar)) {
						table.setSelectedRow(i);
						return;
					}
				}
			}
			
		}
	}
}
