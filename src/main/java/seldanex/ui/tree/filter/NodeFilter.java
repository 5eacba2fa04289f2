package seldanex.ui.tree.filter;

/** Decides which user objects of tree nodes (FileNodes) a tree shows. */
public interface NodeFilter {
	boolean accept(Object object);
}
