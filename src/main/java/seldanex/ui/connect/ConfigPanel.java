/*
 * Abstract Swing base for connection settings panels: subclasses copy values from a ConnectConfig
 * into their inputs, check them, and write them back, while this class supplies a padded MigLayout
 * and holds a name and tree node.
 */
package seldanex.ui.connect;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import seldanex.ConnectConfig;
import net.miginfocom.swing.MigLayout;

public abstract class ConfigPanel extends JComponent {

	private static final long serialVersionUID = -2863603166443369469L;
	
	/**
	 * Unset by the constructor, so getConfigName returns null until setConfigName is called; the
	 * same holds for treeNode.
	 */
	String configName;
	
	DefaultMutableTreeNode treeNode;
	
	public ConfigPanel(){
		setLayout(new MigLayout("insets 5 5 5 5"));
		// Names each component by its concrete class, e.g. seldanex.ui.connect.HostPanel, so panels
		// can be told apart by getName().
		setName(this.getClass().getName());
	}
	
	public abstract void loadConfig(ConnectConfig config);
	
	public abstract ValidationResult validateInput();
	
	public abstract void saveConfig(ConnectConfig config);
	
	public String getConfigName(){
		return configName;
	}
	
	public void setConfigName(String configName){
		this.configName = configName;
	}
	
	public DefaultMutableTreeNode getTreeNode() {
		return treeNode;
	}
	
	public void setTreeNode(DefaultMutableTreeNode treeNode) {
		this.treeNode = treeNode;
	}
	
	
	
}
