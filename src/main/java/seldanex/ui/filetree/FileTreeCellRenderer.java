/*
 * Draws each tree row as one shared, reused panel of labels: a first column with the icon and
 * display name, then name, port, host and path columns filled from the connection config looked up
 * by a file's path. While drawing, it records the horizontal extent of each label's content per
 * row, so that isOverLabel can later hit-test a mouse x position against what is visible. Because
 * the panel and labels are shared, every row must overwrite all label texts. isOverLabel only has
 * data for rows that renderNode has already drawn.
 */
package seldanex.ui.filetree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.ConnectConfig;
import seldanex.IconLoader;
import seldanex.ui.DirNode;
import seldanex.ui.FileNode;

public class FileTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = -5923707606670862567L;
	/**
	 * Padding of 2 pixels top and bottom and 1 pixel left and right around every row panel.
	 */
	static Border emptyBorder = BorderFactory.createEmptyBorder(2, 1, 2, 1);

	JPanel panel;
	JLabel iconLabel;
	JLabel nameLabel;
	JLabel portLabel;
	JLabel hostLabel;
	JLabel pathLabel;
	/**
	 * Width in pixels of the first column for a root-level node; deeper rows get less.
	 */
	int baseWidth = 200;
	
	/**
	 * Static fields are initialised when the class loads, so the App instance and its icon loader
	 * must already be available at that point.
	 */
	static IconLoader iconLoader = App.getInstance().getIconLoader();
	
	static ImageIcon openFolderIcon = iconLoader.loadIcon("images/folder-open.png");
	static ImageIcon folderIcon = iconLoader.loadIcon("images/folder.png");
	static ImageIcon terminalIcon = iconLoader.loadIcon("images/terminal.png");
	static ImageIcon screenIcon = iconLoader.loadIcon("images/screen.png");
	
	public FileTreeCellRenderer() {
		panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new MigLayout("insets 0 0 0 0", "[][][][][][][][][]", ""));
		
		iconLabel = new JLabel();
		iconLabel.setOpaque(false);
		iconLabel.setText(" ");
		panel.add(iconLabel, "width " + baseWidth + ":" + baseWidth);
		
		
		nameLabel = new JLabel();
		nameLabel.setOpaque(false);
		panel.add(nameLabel, "width 120:120");
		
		portLabel = new JLabel();
		portLabel.setOpaque(false);
		panel.add(portLabel, "width 60:60");
		
		
		hostLabel = new JLabel();
		hostLabel.setOpaque(false);
		panel.add(hostLabel, "width 80:80");
		
		pathLabel = new JLabel();
		pathLabel.setOpaque(false);
		pathLabel.setBackground(Color.blue);
		panel.add(pathLabel, "width :150");
		
		panel.setBorder(emptyBorder);
		panel.setBackground(Color.yellow);
	}
	
	public static ImageIcon iconFor(DirNode dir, boolean expanded) {
		if (!expanded) {
			return folderIcon;
		} else {
			return openFolderIcon;
		}
	}
	
	/**
	 * Only the screen type gets its own icon; every other type falls back to the terminal icon.
	 */
	public static ImageIcon iconFor(FileNode file) {
		if (file.getType() == ConnectConfig.TYPE_SCREEN) {
			return screenIcon;
		} else if (file.getType() == ConnectConfig.TYPE_TERMINAL) {
			return terminalIcon;
		} else {
			return terminalIcon;
		}
	}
	
	
	
	
	
	
	
	
	/**
	 * Total row width in pixels; the panel is narrowed by the indent so rows of every depth end at
	 * the same right edge.
	 */
	int viewWidth = 595;
	
	// Horizontal pixel ranges [start, end] of each label's content, per rendered row
	HashMap<Integer, ArrayList<int[]>> rowRanges = new HashMap<>();
	
	/**
	 * Fills the shared labels for this node, sizes the first column by depth, records the label
	 * ranges for the row, and returns the panel itself.
	 */
	public JPanel renderNode(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		
		setBackgroundNonSelectionColor(new Color(0,0,0,0));
		int width = 25;
		int plength = 0;
		
		// An exact class match, so a subclass skips this block and plength stays 0, giving a panel
		// width of 595 - 200 = 395.
		if (value != null && value.getClass().equals(DefaultMutableTreeNode.class)) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			
			Object object = node.getUserObject();
			String text = " ";
			
			if (object != null) {
			
				if (object.getClass().equals(DirNode.class)) {
					DirNode dir = (DirNode) object;
					text = dir.getName();
					iconLabel.setIcon(iconFor(dir, expanded));
					// Labels are reused across rows, so a directory clears the config columns to
					// stop the previous row's values showing.
					nameLabel.setText("");
					portLabel.setText("");
					hostLabel.setText("");
					pathLabel.setText("");
				} else if (object.getClass().equals(FileNode.class)) {
					FileNode file = (FileNode) object;
					iconLabel.setIcon(iconFor(file));
					// Removes every ".json" occurrence, so "db.json" displays as "db".
					text = file.getName().replace(".json", "");
					
					ConnectConfig connectConfig = App.getInstance().getConfigManager().getConfig(file.getPath());
					if (connectConfig != null) {
						nameLabel.setText(connectConfig.getName());
						portLabel.setText(connectConfig.getPort() + ""); 
						hostLabel.setText(connectConfig.getHost());
						pathLabel.setText(connectConfig.getPath());
					} else {
						nameLabel.setText("");
						portLabel.setText("");
						hostLabel.setText("");
						pathLabel.setText("");
					}
				}
				
			}
			
			iconLabel.setText(text);
			// Deeper nodes are indented, so the first column shrinks by one level width per level
			plength = baseWidth - node.getLevel() * width;
			Dimension dim = iconLabel.getPreferredSize();
			// At level 2 this is 200 - 2 * 25 = 150 pixels, fixed as minimum, maximum and
			// preferred width.
			dim.setSize(plength, dim.getHeight());
			iconLabel.setMaximumSize(dim);
			iconLabel.setMinimumSize(dim);
			iconLabel.setPreferredSize(dim);
		}
		
		
		Component[] children = panel.getComponents();
		
		String key = value.hashCode() + "";
		ArrayList<int[]> arrayList = rowRanges.get(key);
		if (arrayList == null) {
			arrayList = new ArrayList<>();
		}
		arrayList.clear();
		
		for (Component cp : children) {
			JLabel label = (JLabel) cp;
			int cgap = 0;
			if (label.getIcon() != null) {
				cgap = label.getIcon().getIconWidth() + label.getIconTextGap();
			}
			int lx = label.getX();
			// The end is the label's x from the last layout, plus its text width, plus the icon
			// width and gap when an icon is set.
			int lx2 = lx + label.getFontMetrics(label.getFont()).stringWidth(label.getText()) + cgap;
			int[] range = {lx, lx2};
			arrayList.add(range);
		}
		rowRanges.put(row, arrayList);
		
		// With plength 150 this is 595 - (200 - 150) = 545 pixels.
		int width2 = viewWidth - (baseWidth - plength);
		
		panel.setPreferredSize(new Dimension(width2, panel.getPreferredSize().height));
		
		
		return panel;
	}
	
	
	// Whether x falls within the content of any label in the given rendered row
	public boolean isOverLabel(int row, int x) {
		ArrayList<int[]> rangeList = rowRanges.get(row);
		boolean over = false;
		// Both ends are inclusive, so for the range [10, 60], x = 60 counts as over; the loop
		// stops at the first match.
		for (int[] range : rangeList) {
			int lx = range[0];
			int lx2 = range[1];
			boolean inside = x >= lx && x <= lx2;
			if (inside) {
				over = true;
				break;
			}
		}
		return over;
	}
	
	

	/**
	 * Swing calls this for every visible row; all rows get the same panel instance back.
	 */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		return renderNode(tree, value, selected, expanded, leaf, row, hasFocus);
	}

}
