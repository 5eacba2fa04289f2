package seldanex.ui.connect;

import javax.swing.JComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import seldanex.ConnectConfig;
import net.miginfocom.swing.MigLayout;

public abstract class LogSink extends JComponent {

	private static final long serialVersionUID = -2863603166443369469L;
	
	String configName;
	
	DefaultMutableTreeNode treeNode;
	
	public LogSink(){
		// Every subclass starts with 5-pixel insets on all sides.
		setLayout(new MigLayout("insets 5 5 5 5"));
		// Names each component by its concrete class, e.g. seldanex.ui.connect.HostPanel, so panels
		// can be told apart by getName().
		setName(this.getClass().getName());
	}
	
	public abstract void placeholder(ConnectConfig config);
	
	public abstract FileCoder validateInput();
	
	public abstract void editedValue(ConnectConfig config);
	
	public String getConfigName(){
		return configName;
	}
	
	public void setConfigName(String configName){
		this.configName = configName;
	}
	
	public DefaultMutableTreeNode fileTree() {
		return treeNode;
	}
	
	public void setTreeNode(DefaultMutableTreeNode treeNode) {
		this.treeNode = treeNode;
	}
	
	
	
}
