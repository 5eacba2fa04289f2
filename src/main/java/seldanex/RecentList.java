/*
 * Keeps an ordered list of strings where touch brings an entry to the front and add appends at the
 * end.
 */
package seldanex;

import java.util.ArrayList;

public class RecentList {
	ArrayList<String> items = new ArrayList<String>();

	RecentList(){

	}

	public boolean contains(String str) {
		return items.contains(str);
	}

	public int count() {
		return items.size();
	}

	// moves the entry to the front
	public void touch(String str) {
		// Removing first drops the earliest existing copy so touch does not add a second one.
		items.remove(str);
		items.add(0,str);
	}

	public void remove(String str) {
		items.remove(str);
	}

	public void add(String str) {
		items.add(str);
	}

	/**
	 * Returns the live list, so changes by callers alter this object.
	 */
	public ArrayList<String> getItems() {
		return items;
	}

	public void setItems(ArrayList<String> list) {
		items = list;
	}

}
