package seldanex.ui.ftp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.DropMode;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import seldanex.FileUtil;
import seldanex.ftp.FtpClient;
import seldanex.ui.DirNode;
import seldanex.ui.filebrowser.FtpUI;
import seldanex.ui.filebrowser.model.FileTableModel;
import seldanex.ui.filebrowser.view.FileNameCellEditor;
import seldanex.ui.filebrowser.tree.FileTree;
import seldanex.ui.filebrowser.view.FileTable;
import seldanex.ui.ftp.filebrowser.FileTransferHandler;
import seldanex.ui.transfer.TransferModel;

/**
 * The SFTP panel beside a terminal: the current remote folder (path field above, file table
 * below it) on an SFTP channel of the terminal's session, and the transfer table at the bottom.
 * Dropped local files are uploaded one after another on a worker thread.
 */
public class FtpPanel extends JPanel implements FtpUI {
	private static final long serialVersionUID = 1L;
	Session session;
	ChannelSftp sftp;
	FtpClient ftpClient;
	FileTree fileTree = new FileTree();
	FileTableModel model = new FileTableModel(false);
	FileTable table = new FileTable(model, this);
	JTextField pathField = new JTextField();
	FileNameCellEditor nameEditor = new FileNameCellEditor();
	TransferModel transfers = new TransferModel();
	ExecutorService uploader = Executors.newSingleThreadExecutor();
	AtomicInteger pending = new AtomicInteger();
	ChannelSftp uploadSftp;

	public FtpPanel(Session session) {
		super(new BorderLayout());
		this.session = session;
		ftpClient = new FtpClient(session);
		pathField.addActionListener(e -> openDir(pathField.getText()));

		nameEditor.setFtpUI(this);
		nameEditor.setFileTree(fileTree);
		// The editor renames and updates the node cache; the table then lists the cache again.
		nameEditor.addCellEditorListener(new CellEditorListener() {
			@Override
			public void editingStopped(ChangeEvent e) {
				model.setDirectory(fileTree.getRootNode());
			}

			@Override
			public void editingCanceled(ChangeEvent e) {
			}
		});
		table.setDefaultEditor(Object.class, nameEditor);
		JPopupMenu menu = new JPopupMenu();
		JMenuItem rename = menu.add("重命名");
		rename.addActionListener(e -> {
			int row = table.getSelectedRow();
			if (row >= 0) {
				model.beginNameEdit();
				table.editCellAt(row, 0);
			}
		});
		table.setComponentPopupMenu(menu);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				Object node = table.getNodeAt(table.rowAtPoint(e.getPoint()));
				if (e.getClickCount() == 2 && node instanceof DirNode) {
					openDir(((DirNode) node).getPath());
				}
			}
		});

		JScrollPane scrollPane = new JScrollPane(table);
		FileTransferHandler transferHandler = new FileTransferHandler();
		table.setDragEnabled(true);
		table.setDropMode(DropMode.ON);
		table.setTransferHandler(transferHandler);
		scrollPane.setTransferHandler(transferHandler);
		JScrollPane transferPane = new JScrollPane(transfers.createTable());
		transferPane.setPreferredSize(new Dimension(200, 120));
		add(pathField, BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
		add(transferPane, BorderLayout.SOUTH);

		try {
			sftp = (ChannelSftp) session.openChannel("sftp");
			sftp.connect();
			openDir(sftp.getHome());
		} catch (JSchException | SftpException e) {
			e.printStackTrace();
		}
	}

	/** Lists a remote folder in the table; a folder that can't be listed leaves the table as it is. */
	public void openDir(String path) {
		try {
			String realPath = sftp.realpath(path);
			model.setDirectory(fileTree.load(sftp, realPath));
		} catch (SftpException e) {
			e.printStackTrace();
		}
		pathField.setText(getCurrentPath());
	}

	public String getCurrentPath() {
		return fileTree.getRootNode() == null ? "" : fileTree.getRootNode().getPath();
	}

	@Override
	public ChannelSftp getSftp() {
		return sftp;
	}

	public FileTree getTreeModel() {
		return fileTree;
	}

	public FtpClient getFtpClient() {
		return ftpClient;
	}

	/** Where the zip of files dropped from srcBaseDir is made before it is uploaded. */
	public static String getSavePath(String srcBaseDir) {
		return new File(System.getProperty("java.io.tmpdir"), new File(srcBaseDir).getName() + ".zip").getPath();
	}

	/** Queues making a remote folder (the drop handler passes false for both flags; they are not used). */
	public void queueDir(FtpPanel owner, String remotePath, String name, boolean flag1, boolean flag2) {
		queue(remotePath, (up, row) -> {
			try {
				up.stat(remotePath);
			} catch (SftpException e) {
				up.mkdir(remotePath);
			}
		});
	}

	/** Queues uploading a local file to the same place relative to dstBaseDir as it has to srcBaseDir. */
	public void queueFile(File file, String srcBaseDir, String dstBaseDir) {
		String dstPath = FileUtil.normalizePath(FileUtil.toRemotePath(dstBaseDir + "/" + file.getPath().substring(srcBaseDir.length())));
		queue(dstPath, (up, row) -> up.put(file.getPath(), dstPath, new SftpProgressMonitor() {
			long max;
			long done;

			@Override
			public void init(int op, String src, String dest, long max) {
				this.max = max;
			}

			@Override
			public boolean count(long count) {
				done += count;
				transfers.setProgress(row, (max > 0 ? done * 100 / max : 100) + "%");
				return true;
			}

			@Override
			public void end() {
			}
		}));
	}

	interface Upload {
		void run(ChannelSftp up, String[] row) throws Exception;
	}

	/** Runs one transfer on the worker (its own SFTP channel); the listing refreshes after the last one. */
	void queue(String name, Upload upload) {
		String[] row = transfers.add(name, "等待");
		pending.incrementAndGet();
		uploader.execute(() -> {
			try {
				if (uploadSftp == null) {
					uploadSftp = (ChannelSftp) session.openChannel("sftp");
					uploadSftp.connect();
				}
				upload.run(uploadSftp, row);
				transfers.setProgress(row, "完成");
			} catch (Exception e) {
				e.printStackTrace();
				transfers.setProgress(row, "失败");
			}
			if (pending.decrementAndGet() == 0) {
				SwingUtilities.invokeLater(() -> openDir(getCurrentPath()));
			}
		});
	}

	/** Ends a move: the copy in dstDir is made, so the source is removed and the listing refreshed. */
	public void moveFile(String srcPath, String dstDir, boolean isDirectory) {
		try {
			ftpClient.remove(srcPath);
		} catch (SftpException e) {
			e.printStackTrace();
		}
		openDir(getCurrentPath());
	}
}
