// Stand-in for WebLaF's com.alee.laf.tree.WebTreeUI (old, modified version): the plain Swing tree
// UI; it makes no corrected side-of-node drops, so isXiuzheng() is false and there is no side node.
package com.alee.laf.tree;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class WebTreeUI extends BasicTreeUI {

    public boolean isXiuzheng() {
        return false;
    }

    public DefaultMutableTreeNode getSideNode() {
        return null;
    }
}
