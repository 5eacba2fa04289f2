/*
 * A DefaultTreeModel that asks the parent node itself for its child count; a non-TreeNode parent
 * makes the cast throw.
 */
package seldanex.ui.filebrowser.view;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class NodeTreeModel
	extends
		DefaultTreeModel {

	private static final long	serialVersionUID	= 9028077044367379458L;

	public NodeTreeModel(final TreeNode root) {

		super( root );
	}

	@Override
	public int getChildCount(final Object parent) {

		return ( (TreeNode)parent ).getChildCount();
	}
}
