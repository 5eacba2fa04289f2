package seldanex.ui.widgets;

/**
 * The widget kept in a TabInfo's field of this type; the tab uses none of its members.
 */
public class clickCount {
}
