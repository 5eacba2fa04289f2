/*
 * Moves files and directories by drag and drop inside the file tree, both on disk and in the tree
 * model. createTransferable records the first selected node in srcNode and its same-level selected
 * nodes in movedNodes, and wraps copies of them in a NodesTransferable that offers only the node
 * flavor. canImport reads srcNode to reject drops that would change nothing or land on an
 * unsuitable target. importData then moves each node in movedNodes through Commons IO and rebuilds
 * the matching tree node and bookkeeping, and exportDone clears srcNode so the next drop starts
 * fresh.
 */
package seldanex.ui.filetree;

import com.alee.laf.tree.WebTreeUI;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import seldanex.App;
import seldanex.FileUtil;
import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.ui.filebrowser.view.NodeTreeModel;

import org.apache.commons.io.FileUtils;

/**
 * The Class FileTreeTransferHandler.
 */
public class FileTreeTransferHandler extends TransferHandler {

  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = -1772326571493379629L;

  /** The node flavor. */
  DataFlavor nodeFlavor;

  /** The file flavor. */
  DataFlavor fileFlavor;

  /** The flavors. */
  DataFlavor[] flavors = new DataFlavor[1];

  /** The moved nodes. */
  DefaultMutableTreeNode[] movedNodes;

  /** The src node. */
  DefaultMutableTreeNode srcNode;

  /** The file tree. */
  FileTree fileTree;

  /**
   * Instantiates a new file tree transfer handler.
   *
   * @param tree the tree
   */
  public FileTreeTransferHandler(FileTree tree) {
    fileTree = tree;
    try {
      // Local-objectref flavors carry live object references, so drags only work inside this JVM.
      // The class parameter is the node array type that NodesTransferable returns.
      String mimeType = "application/x-java-jvm-local-objectref;class=\"" + DefaultMutableTreeNode[].class.getName() + "\"";
      // The MIME type names the array class, so this flavor matches the DefaultMutableTreeNode[]
      // that NodesTransferable hands back from getTransferData.
      nodeFlavor = new DataFlavor(mimeType);
      // Only nodeFlavor is offered by NodesTransferable. fileFlavor is compared against but never
      // placed in this array.
      flavors[0] = nodeFlavor;
      String mimeType2 = "application/x-java-jvm-local-objectref;class=\"" + FileNode.class.getName() + "\"";
      fileFlavor = new DataFlavor(mimeType2);

    } catch (ClassNotFoundException e) {
      System.out.println("ClassNotFound: " + e.getMessage());
    }
  }

  /* (non-Javadoc)
   * @see javax.swing.TransferHandler#canImport(javax.swing.TransferHandler.TransferSupport)
   */
  @Override
  public boolean canImport(TransferSupport support) {
    if (!support.isDrop()) {
      return false;
    }
    WebTreeUI wui = (WebTreeUI) fileTree.getUI();
    support.setShowDropLocation(true);

    // Rejects data that offers both the node flavor and the FileNode flavor but no platform file
    // list. A NodesTransferable offers only the node flavor, so drags from this tree pass this
    // check.
    if (support.isDataFlavorSupported(nodeFlavor)
        && support.isDataFlavorSupported(fileFlavor)
        && !support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      return false;
    }
    JTree.DropLocation dropLocation = (JTree.DropLocation) support.getDropLocation();
    TreePath destPath = dropLocation.getPath();

    // srcNode is set only between createTransferable and exportDone, so these rules apply only to
    // drags that started in this tree. Drops from outside skip them and are accepted.
    if (srcNode != null) {
      // Do not allow a node to be dropped onto itself or its own descendants.
      TreePath srcPath = new TreePath(srcNode.getPath());
      // isDescendant is also true for the path itself, so this blocks a drop onto the node as well
      // as onto anything below it.
      if (srcPath.isDescendant(destPath)) {
        return false;
      }
      wui.isXiuzheng();
      // Blocks a reorder that would leave the order unchanged, unless isXiuzheng is set. Example:
      // the source sits at index 2 under its parent, and a drop between that parent's children at
      // index 2 or 3 would put it back where it already is.
      if ((destPath != null)
          && (destPath.isDescendant(srcPath))
          && (srcPath.getParentPath().equals(destPath)
              && !wui.isXiuzheng() && ((dropLocation.getChildIndex() == srcNode
              .getParent().getIndex(srcNode)) || (dropLocation.getChildIndex() == srcNode
              .getParent().getIndex(srcNode) + 1)))) {
        return false;
      }

      Class<?> srcClass = srcNode.getUserObject().getClass();
      JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
      int childIndex = dl.getChildIndex();
      TreePath dest = dl.getPath();
      DefaultMutableTreeNode dstNode = (DefaultMutableTreeNode) dest.getLastPathComponent();
      Class<?> dstClass = dstNode.getUserObject().getClass();
      // A directory cannot go into a file, and a file cannot be dropped onto a file. Only
      // directory nodes can receive a drop.
      if ((srcClass.equals(DirNode.class) && dstClass.equals(FileNode.class))) {
        return false;
      }
      if ((srcClass.equals(FileNode.class) && dstClass.equals(FileNode.class))) {
        return false;
      }
      // childIndex -1 means the drop is on the row itself, not between rows. Dropping a file or
      // directory onto the folder that already holds it moves nothing.
      if (srcPath.getParentPath().equals(destPath)
          && (((srcClass.equals(FileNode.class) && dstClass.equals(DirNode.class)) || (srcClass.equals(DirNode.class) && dstClass.equals(DirNode.class)))) && childIndex == -1) {
        return false;
      }
      // Targets whose user object is neither a DirNode nor a FileNode are accepted only while
      // isXiuzheng is set.
      if (!dstClass.equals(DirNode.class) && !dstClass.equals(FileNode.class)) {
        if (!wui.isXiuzheng()) {
          return false;
        }
      }
    }
    return true;

  }

  /* (non-Javadoc)
   * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
   */
  @Override
  protected Transferable createTransferable(JComponent c) {
    JTree tree = (JTree) c;
    // With no selection this returns null, and Swing starts no drag.
    TreePath[] paths = tree.getSelectionPaths();
    if (paths != null) {
      // Make up a node array of copies for transfer and
      // another of the nodes being moved.
      List<DefaultMutableTreeNode> newNodeList = new ArrayList<DefaultMutableTreeNode>();
      List<DefaultMutableTreeNode> toRemove = new ArrayList<DefaultMutableTreeNode>();
      srcNode = (DefaultMutableTreeNode) (paths[0].getLastPathComponent());
      DefaultMutableTreeNode srcNodeCopy = copyNode(srcNode);
      newNodeList.add(srcNodeCopy);
      toRemove.add(srcNode);
      // Later selections are sorted by level against the first node. A shallower one stops the
      // scan, so everything after it is ignored. Any deeper one is attached under the first copy.
      // A same-level one becomes a sibling copy and is also marked to move. Example: levels
      // 3,4,3,2,3 give the first copy one child, one extra sibling, and a stop at level 2.
      for (int i = 1; i < paths.length; i++) {
        DefaultMutableTreeNode srcNode = (DefaultMutableTreeNode) (paths[i].getLastPathComponent());
        // Do not allow higher level nodes to be added to list.
        if (srcNode.getLevel() < this.srcNode.getLevel()) {
          break;
        } else if (srcNode.getLevel() > this.srcNode.getLevel()) { // child node
          srcNodeCopy.add(copyNode(srcNode));
        } else { // sibling
          newNodeList.add(copyNode(srcNode));
          toRemove.add(srcNode);
        }
      }
      DefaultMutableTreeNode[] nodes = newNodeList.toArray(new DefaultMutableTreeNode[newNodeList.size()]);
      // importData moves the originals held here, not the copies that travel in the transferable.
      movedNodes = toRemove.toArray(new DefaultMutableTreeNode[toRemove.size()]);
      return new NodesTransferable(nodes);
    }
    return null;
  }

  /**
   * Defensive copy used in createTransferable.
   *
   * @param node the node
   * @return the default mutable tree node
   */
  private DefaultMutableTreeNode copyNode(TreeNode node) {
    // The copy shares the user object but has no parent or children, so attaching it elsewhere
    // leaves the original tree untouched.
    DefaultMutableTreeNode oldNode = (DefaultMutableTreeNode) node;
    DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();
    // Copy object but don't setParent (use add instead, if need be).
    newNode.setUserObject(oldNode.getUserObject());
    return newNode;
  }

  /* (non-Javadoc)
   * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java.awt.datatransfer.Transferable, int)
   */
  @Override
  protected void exportDone(JComponent source, Transferable data, int action) {
    // The drag is over: a later drop from outside must not take this node as its source.
    srcNode = null;
    if ((action & MOVE) == MOVE) {
      JTree tree = (JTree) source;
      DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
    }
  }

  /*
   * (non-Javadoc)
   *
   * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
   */
  @Override
  public int getSourceActions(JComponent c) {
    // Only moves are offered, so a drag never leaves the source node in place as a copy.
    return MOVE;
  }

  /* (non-Javadoc)
   * @see javax.swing.TransferHandler#importData(javax.swing.TransferHandler.TransferSupport)
   */
  @Override
  public boolean importData(TransferSupport support) {
    // canImport runs again here because it holds the rules that importData relies on, for example
    // that the target holds a DirNode.
    if (!canImport(support)) {
      return false;
    }

    FileTree fileTree = this.fileTree;
    JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
    Point point = dl.getDropPoint();
    int insertIndex = dl.getChildIndex();
    TreePath dest = dl.getPath();
    DefaultMutableTreeNode dstNode = (DefaultMutableTreeNode) dest.getLastPathComponent();
    DefaultMutableTreeNode sideNode = fileTree.getNodeForLocation(point);

    sideNode = fileTree.getClosestNodeForLocation(point);
    boolean insert = false;
    // insert records whether the drop fell between rows. Later it selects appending at the end
    // when isXiuzheng is set.
    if (insertIndex > -1) {
      insert = true;
    }
    WebTreeUI wui = (WebTreeUI) this.fileTree.getUI();

    if (sideNode != null) {
      sideNode.getUserObject();
      fileTree.getNodeBounds(sideNode);
      // With isXiuzheng set and a between-rows drop, the target becomes the parent of the UI's
      // side node instead of the path Swing reported.
      if (wui.isXiuzheng() && insertIndex > -1) {
        dstNode = (DefaultMutableTreeNode) wui.getSideNode().getParent();
      }

    }
    NodeTreeModel model = (NodeTreeModel) this.fileTree.getModel();
    // A drop from outside this tree has no source node.
    int srcIndex = srcNode == null ? -1 : srcNode.getParent().getIndex(srcNode);
    // Removing a source that sits above the drop point shifts the later indexes down by one.
    // Example: source at 1 and drop at 4 give an index of 3 after removal. The check compares
    // indexes only, and it leaves an index of 1 unchanged.
    if (srcIndex < insertIndex) {
      if (insertIndex > 1) {
        insertIndex--;
      }
    }

    // Extract transfer data.
    Transferable t = support.getTransferable();
    // Only the first offered flavor decides the branch. A NodesTransferable always lists
    // nodeFlavor first.
    DataFlavor flavor = t.getTransferDataFlavors()[0];
    if (flavor.equals(nodeFlavor)) {
      if (srcNode != null) {
        // Every node of the drag moves: the first selected one and its selected siblings.
        for (DefaultMutableTreeNode srcNode : movedNodes) {
          if ((srcNode.getUserObject().getClass().equals(FileNode.class))) {
            FileNode srcFile = (FileNode) srcNode.getUserObject();

            String srcFilePath = srcFile.getFile().getAbsolutePath();
            String srcParentPath = srcFile.getFile().getParentFile().getAbsolutePath();

            TreePath p1 = fileTree.getClosestPathForLocation(dl.getDropPoint());
            fileTree.getPathBounds(p1);
            DirNode dstDir = (DirNode) dstNode.getUserObject();

            String dstFilePath = dstDir.getDirectory().getAbsolutePath() + File.separator + srcFile.getFile().getName();
            File dstFile = new File(dstFilePath);

            boolean success = true;

            // The disk is touched only when the parent folder changes. A drop inside the same
            // folder only reorders the tree.
            if (!srcParentPath.equals(dstDir.getDirectory().getAbsolutePath())) {
              try {
                // Commons IO throws an IOException when the move fails, for example when the
                // destination already exists. In that case the tree is left as it was.
                FileUtils.moveFile(srcFile.getFile(), dstFile);
              } catch (IOException e) {
                e.printStackTrace();
                success = false;
              }
            }
            if (success) {

              // The old node is removed from the model, from the parent DirNode's children and
              // from the tree's path map. A fresh FileNode for the new path is then registered
              // with FileUtil, the DirNode, the file manager and the tree.
              DefaultMutableTreeNode srcParentNode = this.fileTree.nodeForPath(srcParentPath);
              model.removeNodeFromParent(srcNode);

              // remove from src parent
              DirNode srcParentDir = (DirNode) srcParentNode.getUserObject();
              srcParentDir.removeFile(srcFilePath);
              this.fileTree.removeByPath(srcFilePath);

              FileNode newVFile = new FileNode();
              newVFile.setFile(dstFile);
              FileUtil.registerNode(newVFile);
              dstDir.getChildren().add(newVFile);
              App.getMainWindow().getFileManager().addFilePath(dstFilePath);
              DefaultMutableTreeNode newFileNode = new DefaultMutableTreeNode(newVFile);
              this.fileTree.putFileNode(newFileNode, newVFile);

              // After a real move the adjusted index is dropped in favour of the raw drop index. A
              // drop onto the folder row (-1) becomes position 0.
              if (!srcParentPath.equals(dstDir.getDirectory().getAbsolutePath())) {
                insertIndex = dl.getChildIndex();
                if (insertIndex == -1) {
                  insertIndex = 0;
                }
              }

              // With isXiuzheng set and a between-rows drop, the file is appended after the
              // target's existing children.
              if (wui.isXiuzheng() && insert) {
                insertIndex = dstNode.getChildCount();
              }
              // The node is inserted first. Then the target is expanded, the new node is selected,
              // and the parent's children are sorted.
              model.insertNodeInto(newFileNode, dstNode, insertIndex);

              String dstParentPath = new File(dstFilePath).getParentFile().getAbsolutePath();
              DefaultMutableTreeNode dstParentNode = this.fileTree.nodeForPath(dstParentPath);
              this.fileTree.expandPath(new TreePath(dstNode.getPath()));
              this.fileTree.setSelectedNode(newFileNode);
              fileTree.sortChildren(dstParentNode);
            }
          } else if ((srcNode.getUserObject().getClass().equals(DirNode.class))) {
            DirNode srcFile = (DirNode) srcNode.getUserObject();

            String srcFilePath = srcFile.getDirectory().getAbsolutePath();
            String srcParentPath = srcFile.getDirectory().getParentFile().getAbsolutePath();

            DirNode dstDir = (DirNode) dstNode.getUserObject();
            String dstFilePath = dstDir.getDirectory().getAbsolutePath() + File.separator + srcFile.getDirectory().getName();
            File dstFile = new File(dstFilePath);

            boolean success = true;

            if (!srcParentPath.equals(dstDir.getDirectory().getAbsolutePath())) {
              try {

                // Moves the whole directory tree. On failure the stack trace is printed and the
                // tree is left unchanged.
                FileUtils.moveDirectory(srcFile.getDirectory(), dstFile);
              } catch (IOException e) {
                e.printStackTrace();
                success = false;
              }
            }
            if (success) {

              DefaultMutableTreeNode srcParentNode = this.fileTree.nodeForPath(srcParentPath);
              model.removeNodeFromParent(srcNode);

              // remove from src parent
              DirNode srcParentDir = (DirNode) srcParentNode.getUserObject();
              srcParentDir.removeFile(srcFilePath);
              this.fileTree.removeByPath(srcFilePath);

              // A new DirNode is built for the moved path, and scanDirectory runs on it before its
              // tree node is created by addDirectory.
              DirNode newVFile = new DirNode(dstFile);

              App.getMainWindow().getFileManager().addDirPath(dstFile.getAbsolutePath());

              String dstParentPath = new File(dstFilePath).getParentFile().getAbsolutePath();
              this.fileTree.nodeForPath(dstParentPath);

              this.fileTree.scanDirectory(newVFile);
              if (!srcParentPath.equals(dstDir.getDirectory().getAbsolutePath())) {
                insertIndex = dl.getChildIndex();
                if (insertIndex == -1) {
                  insertIndex = 0;
                }
              }

              if (wui.isXiuzheng() && insert) {
                insertIndex = dstNode.getChildCount();
              }

              // Keeps the -1 "on the row" index from reaching addDirectory as an insert position.
              if (insertIndex == -1) {
                insertIndex = 0;
              }

              DefaultMutableTreeNode newFileNode = this.fileTree.addDirectory(dstNode, newVFile, insertIndex);

              this.fileTree.expandPath(new TreePath(dstNode.getPath()));
              this.fileTree.setSelectedNode(newFileNode);
              fileTree.sortChildren(dstNode);
            }
          }
        }
      }
    } else if (flavor.equals(fileFlavor)) {
      FileNode[] data = null;
      try {
        data = (FileNode[]) t.getTransferData(fileFlavor);
      } catch (UnsupportedFlavorException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

    }

    // The return value only reports that the drop was accepted. Failed moves print a stack trace
    // and do not change it.
    return true;
  }

  /** (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return getClass().getName();
  }

  /**
   * The Class NodesTransferable.
   */
  public class NodesTransferable implements Transferable {

    /** The selected nodes. */
    DefaultMutableTreeNode[] selectedNodes;


    /**
     * Holds the array it is given. getTransferData returns that same array to the importer.
     */
    public NodesTransferable(DefaultMutableTreeNode[] nodes) {
      this.selectedNodes = nodes;
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
      // Only the node flavor from the outer handler is accepted. Any other flavor, including the
      // FileNode flavor, throws.
      if (!isDataFlavorSupported(flavor)) {
        throw new UnsupportedFlavorException(flavor);
      }
      return selectedNodes;
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
      // Returns the outer handler's shared flavors array, whose single entry is nodeFlavor.
      return flavors;
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return nodeFlavor.equals(flavor);
    }
  }


}
