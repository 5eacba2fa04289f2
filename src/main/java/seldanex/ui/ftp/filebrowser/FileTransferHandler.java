/*
 * Drives drag and drop for the remote file table of an FTP panel. It handles both drags inside the
 * table and files dropped in from the desktop. Internal drags start in createTransferable, which
 * wraps the selected rows' nodes in a NodesTransferable carrying one JVM-local flavor; importData
 * then copies each node on the server into the folder under the drop row and asks the panel to
 * move it. Desktop drops arrive as a file list on the table or its scroll pane; they are split
 * into directories and files and queued for upload below the tree's root path, unless two settings
 * send them to a pack dialog instead. importData consults canImport before doing anything.
 */
package seldanex.ui.ftp.filebrowser;

import com.jcraft.jsch.SftpException;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import seldanex.App;
import seldanex.FileUtil;
import seldanex.ConsoleLog;
import seldanex.ftp.FtpClient;
import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.ui.filebrowser.model.FileTableModel;
import seldanex.ui.filebrowser.view.FileTable;
import seldanex.ui.ftp.FtpPanel;
import seldanex.ui.ftp.PackDialog;

public class FileTransferHandler extends TransferHandler {
	private static final long serialVersionUID = -8712203802451962362L;

	/**
	 * Matched against NodesTransferable's flavor to recognise drags that started in this table;
	 * stays null if its construction throws.
	 */
	DataFlavor localObjectFlavor;

	/**
	 * Flavor some desktops offer for dropped files; when it comes first, importData searches the
	 * rest of the flavor list for a Java file list to read.
	 */
	DataFlavor uriListFlavor;

	public FileTransferHandler() {
		// This JVM-local Object flavor is built the same way as in NodesTransferable. DataFlavor
		// equality then matches them, which is how drags from inside the table are recognised.
		String mimeType = DataFlavor.javaJVMLocalObjectMimeType + ";class=\""
				+ Object.class.getName() + "\"";
		try {
			localObjectFlavor = new DataFlavor(mimeType);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		try {
			uriListFlavor = new DataFlavor("text/uri-list;class=java.io.Reader;charset=Unicode");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The scroll pane is the target when the drop lands below the last row, so the table is taken
	 * from its viewport. In that branch a file list is accepted, and anything else still reaches
	 * the final true. On the table itself, internal drags are refused unless the row holds a
	 * DirNode, and also refused when any dragged folder has the target's path, e.g. dragging
	 * /srv/a onto /srv/a.
	 */
	@Override
	/**
	 * 
	 * This method determines what actions are legal based upon what we're
	 * transferring and where.
	 * 
	 * @param support
	 * 
	 */
	public boolean canImport(TransferHandler.TransferSupport support) {
		FileTable table = null;
		JScrollPane scrollPane = null;
		if (support.getComponent().getClass().equals(JScrollPane.class)) {
			scrollPane = (JScrollPane) support.getComponent();
			table = (FileTable) scrollPane.getViewport().getView();
			support.getDropLocation();

			// Desktop file lists are accepted here whatever is under the pointer.
			if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				return true;
			}
		} else {
			table = (FileTable) support.getComponent();

			JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
			int row = dl.getRow();
			Object dstOB = table.getNodeAt(row);
			// Exact-class test: a node of any other class, subclasses of DirNode included, cannot
			// be the target of an internal drag.
			if (support.isDataFlavorSupported(localObjectFlavor)
					&& !dstOB.getClass().equals(DirNode.class)) {
				return false;
			}

			if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				return true;
			}

			Transferable t = support.getTransferable();
			// Only the first offered flavor is examined; NodesTransferable offers exactly one,
			// which is how an internal drag is recognised here.
			DataFlavor flavor = t.getTransferDataFlavors()[0];
			if (flavor.equals(localObjectFlavor)) {
				Object []data = null;
				try {
					data = (Object[]) t.getTransferData(localObjectFlavor);
				} catch (Exception e) {
					e.printStackTrace();
				}
				DirNode dstFile = (DirNode) dstOB;
				String dstPath = dstFile.getPath();
				// Walks every dragged node; only a folder whose path equals the target folder's
				// path vetoes the drop.
				for(Object ob : data){
					if(ob.getClass().equals(DirNode.class)){
						DirNode srcFile = (DirNode) ob;
						if(srcFile.getPath().equals(dstPath)){
							return false;
						}
					}else if(ob.getClass().equals(FileNode.class)){
						FileNode oo = (FileNode) ob;
					}
					
				}
				
			}
		}
		return true;
	}

	@Override
	protected Transferable createTransferable(final JComponent comp) {
		// The model receives null at the lead selected cell before the nodes are read.
		JTable table = (JTable) comp;
		int row = table.getSelectedRow();
		int col = table.getSelectedColumn();

		table.getModel().setValueAt(null, row, col);
		int[] rows = table.getSelectedRows();
		final Object[] fileList = new Object[rows.length];
		FileTableModel model = (FileTableModel) table.getModel();
		int[] selectedRows = table.getSelectedRows();
		// Selected indices are view indices; converting each to a model index keeps the right node
		// when the table is sorted or filtered.
		for (int i = 0; i < rows.length; i++) {
			fileList[i] = model.getRow(table.convertRowIndexToModel(selectedRows[i]));
		}
		// The array is handed over as is, so the drop side works on the same node objects.
		return new NodesTransferable(fileList);
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Only MOVE is offered, so the drag source never advertises copy or link.
		return MOVE;
	}


	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		FileTable table = null;
		JScrollPane scrollPane = null;
		// Clipboard pastes are turned away; only real drops proceed.
		if (!support.isDrop()) {
			return false;
		}
		// Re-running canImport rejects drops onto a non-folder row, or onto the dragged folder
		// itself, before any server call.
		if (!canImport(support)) {
			return false;
		}
		try {
			if (support.getComponent().getClass().equals(JScrollPane.class)) {
				scrollPane = (JScrollPane) support.getComponent();
				table = (FileTable) scrollPane.getViewport().getView();
				support.getDropLocation();
				Transferable t = support.getTransferable();
				DataFlavor flavor = t.getTransferDataFlavors()[0];
				// text/uri-list triggers this branch, but the files are always read through
				// javaFileListFlavor; if the transfer lacks that flavor, getTransferData throws
				// and the outer catch prints it.
				if (flavor.equals(DataFlavor.javaFileListFlavor)
						|| flavor.equals(uriListFlavor)) {
					DataFlavor keyFlavor = DataFlavor.javaFileListFlavor;
					DataFlavor[] flavors = t.getTransferDataFlavors();
					if (flavor.equals(uriListFlavor)) {
						for (DataFlavor fl : flavors) {
							if (fl.equals(DataFlavor.javaFileListFlavor)) {
								keyFlavor = fl;
								break;
							}
						}
					}
					List<File> dropppedFiles = (List<File>) t
							.getTransferData(keyFlavor);
					for (File file : dropppedFiles) {
						ConsoleLog.print("拖入文件 " + file.getAbsolutePath());
					}

					ArrayList<File> dirList = new ArrayList<File>();
					ArrayList<File> fileList = new ArrayList<File>();
					String srcBaseDir = null;
					// The remote base is the tree model's root node path, so desktop drops ignore
					// which row is under the pointer.
					String dstBaseDir = table.getOwnerTable()
							.getTreeModel().getRootNode().getPath();
					for (File file : dropppedFiles) {
						// Overwritten for every entry, so it ends as the parent of the last one.
						// The relative paths below come out right when every entry shares one
						// parent, as items dragged from a single folder do.
						srcBaseDir = file.getParent();
						if (file.isDirectory()) {
							dirList.add(new File(file.getPath()));
							ArrayList<File> subList = FileUtil
									.listFiles(file.getPath());
							for (File subFile : subList) {
								if (subFile.isDirectory()) {
									dirList.add(subFile);
								} else {
									fileList.add(subFile);
								}
							}
						} else if (file.isFile()) {
							fileList.add(new File(file.getPath()));
						}
					}
					
					// With both settings on, nothing is queued here. The pack dialog receives the
					// original drop list on the shared executor, off the event thread, and the
					// drop reports success at once.
					if (App.getSettings().getTransfer().isDropDirs()
							&& App.getSettings().getPanel().isDropFiles()) {
						final FtpPanel ftpPanel = table.getOwnerTable();
						
						final PackDialog packDialogLocal = new PackDialog(
								SwingUtilities.getWindowAncestor(ftpPanel), ftpPanel);
						
						// Copied into a final local so the anonymous Runnable can capture it.
						final String srcBaseDir2 = srcBaseDir;
						App.executor.execute(new Runnable() {
							
							public void run() {
								String savePath = FtpPanel.getSavePath(srcBaseDir2);
								packDialogLocal.openDialog(dropppedFiles, srcBaseDir2,
										dstBaseDir, savePath);
								
							}
						});
						return true;
					}
					
					// Directories are queued before any file. Example: base C:\data and dir
					// C:\data\photos\2020 give rpath \photos\2020, then /photos/2020; with remote
					// base /home/u this yields /home/u//photos/2020, which then passes through
					// normalizePath and toRemotePath.
					for (File dir : dirList) {
						String srcPath = dir.getPath();
						String rpath = srcPath.substring(srcBaseDir
								.length());
						if (rpath.contains("\\")) {
							rpath = rpath.replaceAll("\\\\", "/");
						}
						String dstPath = dstBaseDir + "/" + rpath;
						dstPath = FileUtil.normalizePath(dstPath);
						table.getOwnerTable().queueDir(
								table.getOwnerTable(),
								FileUtil.toRemotePath(dstPath),
								dir.getName(), false, false);
					}
					// Each file is queued with the local and remote bases rather than with a
					// computed target path.
					for (File file : fileList) {
						table.getOwnerTable().queueFile(file, srcBaseDir,
								dstBaseDir);
					}
					return true;

				}
				// A scroll-pane drop of any other flavor is accepted without doing anything.
				return true;
			}
			// From here the drop landed on the table itself, so the row under the pointer decides
			// the target.
			table = (FileTable) support.getComponent();
			JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
			int row = dl.getRow();
			Transferable t = support.getTransferable();
			DataFlavor flavor = t.getTransferDataFlavors()[0];
			if (flavor.equals(localObjectFlavor)) {
				Object []data = null;
				try {
					data = (Object[]) t.getTransferData(localObjectFlavor);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// canImport already refused this flavor unless the row holds a DirNode, so the
				// cast below matches.
				Object dstOB = table.getNodeAt(row);
				DirNode dstFile = (DirNode) dstOB;
				// Each node is copied on the server to target + separator + name, e.g.
				// /srv/a/x.txt into /srv/b gives /srv/b/x.txt, and then moveFile is called with
				// the target folder. The separator is taken from the source path by FileUtil.
				for(Object ob : data){
					if(ob.getClass().equals(DirNode.class)){
						DirNode srcFile = (DirNode) ob;
						FtpClient ftpClient = table.getOwnerTable().getFtpClient();
						String seperator = FileUtil.getPathSeparator(srcFile.getPath());
						try {
							ftpClient.copyFile(srcFile.getPath(), dstFile.getPath() + seperator + srcFile.getName());
							// Folders pass false as the last argument, while files pass their own
							// isDirectory flag.
							table.getOwnerTable().moveFile(srcFile.getPath(), dstFile.getPath(), false);
							
						} catch (SftpException e) {
							e.printStackTrace();
						}
					}else if(ob.getClass().equals(FileNode.class)){
						FileNode srcFile = (FileNode) ob;
						FtpClient ftpClient = table.getOwnerTable().getFtpClient();
						String seperator = FileUtil.getPathSeparator(srcFile.getPath());
						try {
							ftpClient.copyFile(srcFile.getPath(), dstFile.getPath() + seperator + srcFile.getName());
							table.getOwnerTable().moveFile(srcFile.getPath(), dstFile.getPath(), srcFile.isDirectory());
							
						} catch (SftpException e) {
							e.printStackTrace();
						}
					}
					
				}
				return true;
			}

			// Same desktop-drop handling as the scroll-pane branch, reached when the drop lands on
			// a row.
			if (flavor.equals(DataFlavor.javaFileListFlavor)
					|| flavor.equals(uriListFlavor)) {
				DataFlavor keyFlavor = DataFlavor.javaFileListFlavor;
				DataFlavor[] flavors = t.getTransferDataFlavors();
				if (flavor.equals(uriListFlavor)) {
					for (DataFlavor fl : flavors) {
						if (fl.equals(DataFlavor.javaFileListFlavor)) {
							keyFlavor = fl;
							break;
						}
					}
				}
				List<File> dropppedFiles = (List<File>) t
						.getTransferData(keyFlavor);
				for (File file : dropppedFiles) {
					ConsoleLog.print("拖入文件 " + file.getAbsolutePath());
				}

				ArrayList<File> dirList = new ArrayList<File>();
				ArrayList<File> fileList = new ArrayList<File>();
				String srcBaseDir = null;
				String dstBaseDir = table.getOwnerTable().getTreeModel()
						.getRootNode().getPath();
				for (File file : dropppedFiles) {
					srcBaseDir = file.getParent();
					if (file.isDirectory()) {
						dirList.add(new File(file.getPath()));
						ArrayList<File> subList = FileUtil.listFiles(file
								.getPath());
						for (File subFile : subList) {
							if (subFile.isDirectory()) {
								dirList.add(subFile);
							} else {
								fileList.add(subFile);
							}
						}
					} else if (file.isFile()) {
						fileList.add(new File(file.getPath()));
					}
				}
				
				if (App.getSettings().getTransfer().isDropDirs()
						&& App.getSettings().getPanel().isDropFiles()) {
					final FtpPanel ftpPanel = table.getOwnerTable();
					
					final PackDialog packDialogLocal = new PackDialog(
							SwingUtilities.getWindowAncestor(ftpPanel), ftpPanel);
					
					final String srcBaseDir2 = srcBaseDir;
					App.executor.execute(new Runnable() {
						
						public void run() {
							String savePath = FtpPanel.getSavePath(srcBaseDir2);
							packDialogLocal.openDialog(dropppedFiles, srcBaseDir2,
									dstBaseDir, savePath);
							
						}
					});
					return true;
				}
				
				for (File dir : dirList) {
					String srcPath = dir.getPath();
					String rpath = srcPath.substring(srcBaseDir.length());
					if (rpath.contains("\\")) {
						rpath = rpath.replaceAll("\\\\", "/");
					}
					String dstPath = dstBaseDir + "/" + rpath;
					dstPath = FileUtil.normalizePath(dstPath);
					table.getOwnerTable().queueDir(table.getOwnerTable(),
							FileUtil.toRemotePath(dstPath), dir.getName(),
							false, false);
				}
				for (File file : fileList) {
					table.getOwnerTable().queueFile(file, srcBaseDir,
							dstBaseDir);
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Inner class holding the dragged nodes. It offers a single JVM-local Object flavor built the
	 * same way as localObjectFlavor, so the two compare equal.
	 */
	public class NodesTransferable implements Transferable {
		Object[] nodes;

		DataFlavor objectFlavor;

		DataFlavor[] flavors = new DataFlavor[1];

		public NodesTransferable(Object[] nodes) {
			this.nodes = nodes;
			String mimeType = DataFlavor.javaJVMLocalObjectMimeType
					+ ";class=\"" + Object.class.getName() + "\"";
			try {
				objectFlavor = new DataFlavor(mimeType);
				flavors[0] = objectFlavor;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Returns the very array given to the constructor; any other flavor throws
		 * UnsupportedFlavorException.
		 */
		public Object getTransferData(DataFlavor flavor)
				throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(flavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return nodes;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return flavors;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			// DataFlavor equality compares MIME type and representation class, so only a flavor
			// built from the same JVM-local MIME string matches.
			return objectFlavor.equals(flavor);
		}
	}
}
