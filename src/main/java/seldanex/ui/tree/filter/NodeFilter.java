package seldanex.ui.tree.filter;

public interface NodeFilter { boolean accept(Object object); }
