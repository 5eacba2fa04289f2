/*
 * Backs a file table with a flat list of directory and file nodes taken from one DirNode.
 * setDirectory rebuilds that list and fires a full data-change event, while addFile and removeFile
 * change single rows and fire matching row events. Every cell returns its whole row node, and the
 * column ids depend on local versus remote mode. Name editing is gated by a one-shot flag set
 * through beginNameEdit.
 */
package seldanex.ui.filebrowser.model;

import com.alee.extended.filechooser.WebFileTableModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.ui.filebrowser.FileVisibility;
import seldanex.ui.tree.filter.NodeFilter;

public class FileTableModel extends WebFileTableModel {

	private static final long serialVersionUID = 4874938383144465586L;
	
	/**
	 * Holds four ids in local mode and six in remote mode; column count and names both read from
	 * this array.
	 */
	String[] columnIds;

	/**
	 * After setDirectory, directories come before files; addFile appends at the end.
	 */
	private ArrayList<Object> rows = new ArrayList<>();
	
	DirNode currentDir;

	boolean localMode = true;

	boolean nameEditPending = false;

	boolean editable = true;
	
	int selectType;
	
	NodeFilter fileVisibility;
	
	public static String COLUMN_1="文件名";
	public static String COLUMN_2="大小";
	public static String COLUMN_3="类型";
	public static String COLUMN_4="修改时间";
	public static String COLUMN_5="权限";
	public static String COLUMN_6="用户/用户组";

	public FileTableModel(boolean local) {
		this.localMode=local;
		if(local){
			columnIds=new String[]{COLUMN_1,COLUMN_2,COLUMN_3,COLUMN_4};
		}else{
			columnIds=new String[]{COLUMN_1,COLUMN_2,COLUMN_3,COLUMN_4,COLUMN_5,COLUMN_6};
		}
	}

	@Override
	public String getColumnId(int column) {
		return columnIds[column];
	}
	
	/**
	 * selectType and fileVisibility are read only here and only when dir is the root, so set them
	 * before calling; below the root every dir and file is listed.
	 */
	public void setDirectory(DirNode dir){
		this.currentDir = dir;
		rows.clear();
		if(!dir.isRoot()){
			rows.addAll(dir.getDirs());
			rows.addAll(dir.getFiles());
		}else{
			if(selectType == FileVisibility.DIRECTORIES_ONLY){
				for(DirNode d : dir.getDirs()){
					File f = d.getFile();
					// A DirNode is kept only if its File exists on disk as a directory.
					if(f.isDirectory() && !f.isFile() && f.exists()){
						rows.add(d);
					}
				}
				
			}else{
				rows.addAll(dir.getDirs());
				List<FileNode> fl = dir.getFiles();
				// A null filter means every file at the root is shown.
				if(fileVisibility != null){
					for(FileNode vFile : fl){
						boolean enable = fileVisibility.accept(vFile);
						if(enable){
							rows.add(vFile);
						}
					}
				}else{
					rows.addAll(fl);
				}
			}
		}
		this.fireTableDataChanged();
	}
	/**
	 * 查询索引
	 */
	public int indexOfPath(String path){
		// Stays -1 when no row's path equals the argument exactly.
		int index = -1;
		int i=0;
		for(Object o:this.rows) {
			String filepath = null;
			if(o.getClass().equals(DirNode.class)) {
				DirNode dir = (DirNode)o;
				filepath = dir.getPath();
			}else if(o.getClass().equals(FileNode.class)) {
				FileNode file = (FileNode)o;
				filepath = file.getPath();
			}
			if(filepath.equals(path)) {
				index = i;
				break;
			}
			i++;
		}
		return index;
	}
	
	/**
	 * 可以编辑标志位
	 */
	public void beginNameEdit(){
		nameEditPending = true;
	}

	public void addFile(FileNode file) {
		rows.add(file);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		if(!editable)
			return false;
		
		// 标志位只允许一次文件名编辑
		if (col == 0 && nameEditPending) {
			nameEditPending = false;
			return true;
		}
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		super.setValueAt(value, row, col);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnIds.length;
	}
	/**
	 * 获取指定行的数据
	 */
	public Object getRow(int row){
		// A negative row yields null.
		if(row>-1){
			return rows.get(row);
		}
		return null;
	}

	public void removeFile(Object file) {
		// indexOf uses equals and removes only the first match.
		int index = rows.indexOf(file);
		if (index > -1) {
			rows.remove(index);
			fireTableRowsDeleted(index, index);
		}
	}

	public void fireRowUpdated(int row) {
		// Sends one update event per column, e.g. four events in local mode.
		for (int i = 0; i < columnIds.length; i++) {
			this.fireTableCellUpdated(row, i);
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The column index is ignored; each column gets the same node object.
		return rows.get(rowIndex);
	}

	@Override
	public String getColumnName(int c) {
		return columnIds[c];
	}

	public DirNode getCurrentDir() {
		return currentDir;
	}

	public void setCurrentDir(DirNode dir) {
		this.currentDir = dir;
	}

	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editableReal) {
		this.editable = editableReal;
	}

	public NodeFilter getFileVisibility() {
		return fileVisibility;
	}

	public void setFileVisibility(NodeFilter fileFilter) {
		this.fileVisibility = fileFilter;
	}
}
