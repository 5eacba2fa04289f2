package seldanex.ui.connect.terminal;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import seldanex.ConnectConfig;

public class LogSink extends seldanex.ui.connect.LogSink{
	private static final long serialVersionUID = -1129278781892312464L;
	JComboBox<String> fileTree;

	public LogSink() {
		add(new JLabel(""),"height :10:,wrap");
		this.add(new JLabel("字符编码:"),"wrap");
		fileTree=new JComboBox<String>();
		this.add(fileTree, "width 100::");
		// offer every charset available in this JVM
		SortedMap<String, Charset> sortedMap = Charset.availableCharsets();
		Set<String> charsets = sortedMap.keySet();
		for (Iterator<String> iter = charsets.iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			Charset charset = (Charset) sortedMap.get(name);
			// Canonical names, so editedValue stores names that Charset.forName accepts.
			fileTree.addItem(charset.name());
		}
		// Every JVM provides UTF-8, so this default always matches an item.
		fileTree.setSelectedItem("UTF-8");
	}
	@Override
	public void placeholder(ConnectConfig config) {
		if (config != null) {
			// A null config keeps the current choice; an unlisted charset name leaves the
			// selection unchanged.
			this.fileTree.setSelectedItem(config.getCharset());
		}
	}
	@Override
	public seldanex.ui.connect.FileCoder validateInput() {
		seldanex.ui.connect.FileCoder result= new seldanex.ui.connect.FileCoder();
		result.setSource(this);
		result.setValid(true);
		return result;
	}
	@Override
	public void editedValue(ConnectConfig config) {
		config.setCharset(fileTree.getSelectedItem().toString());
	}
}
