/*
 * A Swing table cell editor that renames a file or directory node in place.
 * getTableCellEditorComponent stores the node, shows its name and icon in a text field, and
 * focuses and selects the text on a later event. When editing stops, getCellEditorValue trims the
 * typed name, builds the new path, and renames the item either on local disk or over SFTP. For a
 * remote rename it asks the file tree for a replacement node. fileTree and ftpUI must be set
 * through their setters before a remote rename.
 */
package seldanex.ui.filebrowser.view;

import com.alee.extended.image.WebImage;
import com.alee.laf.text.WebTextField;
import com.jcraft.jsch.SftpException;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import seldanex.FileUtil;
import seldanex.ui.DirNode;
import seldanex.ui.FileNode;
import seldanex.ui.filebrowser.FtpUI;
import seldanex.ui.filebrowser.tree.FileTree;

/**
 * 重命名
 */
public class FileNameCellEditor extends AbstractCellEditor
                implements TableCellEditor {

    private static final long serialVersionUID = 6513515551444944106L;
    
    Object   placeholder;
    /**
     * Node being edited, set by getTableCellEditorComponent and returned by getCellEditorValue;
     * after a successful remote rename it is replaced by the node for the new path.
     */
    Object   editedValue;

    FileTree fileTree;

    /**
     * One text field and icon image are reused for every edit, so each call to
     * getTableCellEditorComponent overwrites the previous text and image.
     */
    WebTextField textField = new WebTextField();
    WebImage iconImage = new WebImage();
    JTable table;
    FtpUI ftpUI;
    
    public FileNameCellEditor() {
        textField.setShadeWidth(0);
        textField.setLeadingComponent(iconImage);
        textField.addFocusListener(new FocusListener() {
            
            @Override
            public void focusLost(FocusEvent e) {
            }
            
            @Override
            public void focusGained(FocusEvent e) {
            }
        });
    }
    
    @Override
    public Object getCellEditorValue() {
        String newName = textField.getText();
        newName = newName.trim();
        
        // The class is compared exactly, so a subclass of FileNode or DirNode takes neither branch
        // and the value comes back unchanged.
        if (editedValue.getClass().equals(FileNode.class)) {
            FileNode vFile = (FileNode) editedValue;
            String newFilePath = FileUtil.buildNewPath(vFile.getPath(),newName);
            String oldPath = vFile.getPath();
            // When the built path equals the old one, nothing is renamed and the original node is
            // returned.
            if (!oldPath.equals(newFilePath)) {
                if (vFile.isLocal()) {
                    File oldFile = new File(vFile.getPath());
                    // For a local item the original node stays the returned value, and renameTo
                    // reports failure only through its boolean result.
                    oldFile.renameTo(new File(newFilePath));
                } else {
                    try {
                        ftpUI.getSftp().rename(oldPath,newFilePath);
                        // This runs only if the SFTP rename did not throw; on SftpException the
                        // trace is printed and the old node is kept.
                        FileNode newVFile = fileTree.create(oldPath,newFilePath,newName);
                        editedValue = newVFile;   
                    } catch (SftpException e) {
                        e.printStackTrace();
                    }
                }
            }    
        } else if (editedValue.getClass().equals(DirNode.class)) {
        
            DirNode vFile = (DirNode) editedValue;            

            String newFilePath = FileUtil.buildNewPath(vFile.getPath(),newName);
            String oldPath = vFile.getPath();
            if (!oldPath.equals(newFilePath)) {
                if (vFile.isLocal()) {
                    File oldFile = new File(vFile.getPath());
                    oldFile.renameTo(new File(newFilePath));
                } else {
                    try {
                        ftpUI.getSftp().rename(oldPath,newFilePath);
                        // The directory case calls the longer create overload and passes the old
                        // node along with the paths and the new name.
                        DirNode newVFile = fileTree.create(oldPath,newFilePath,newName,false,vFile,null);
                        editedValue = newVFile;   
                    } catch (SftpException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    
        return editedValue;
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table,Object value, boolean isSelected, int row, int column) {
        editedValue = value;
        
        // This text stays in the field only when the value is neither a FileNode nor a DirNode.
        String text = "???";
        Icon icon = null;
    
        if (editedValue.getClass().equals(FileNode.class)) {
            FileNode vFile = (FileNode) editedValue;
            text = vFile.getName();
            icon = FileUtil.getIcon(vFile);
        }
        if (editedValue.getClass().equals(DirNode.class)) {
            DirNode vDir = (DirNode) editedValue;
            text = vDir.getName();
            icon = FileUtil.getIcon(vDir);
        }
        Component c = textField;
        textField.setText(text);
        // The icon is painted into an ARGB image of its own size so that WebImage can show it as
        // the field's leading component.
        BufferedImage bi = new BufferedImage(icon.getIconWidth(),  icon.getIconHeight(),  BufferedImage.TYPE_INT_ARGB); //图片的长宽，类型   
        Graphics g = bi.createGraphics();
        icon.paintIcon(null, g,0,0);
        g.dispose();
        iconImage.setImage(bi);
        textField.setMargin(0,3, 0, 0);
        textField.setFieldMargin(1, 4, 0, 0);
        // Focus and select-all are deferred until the table has installed the editor, so typing
        // replaces the whole name at once.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                textField.requestFocus();
                textField.selectAll();
            }
        });
        return c;
    }

    public FileTree getFileTree() {
        return fileTree;
    }

    public void setFileTree(FileTree fileTree) {
        this.fileTree = fileTree;
    }

    public FtpUI getFtpUI() {
        return ftpUI;
    }

    /**
     * Supplies the SFTP session that remote renames go through.
     */
    public void setFtpUI(FtpUI ftpUI) {
        this.ftpUI = ftpUI;
    }

}
