/*
 * Lets the user pick a character encoding from those the running JVM offers, defaulting to UTF-8,
 * and moves that choice to and from a ConnectConfig.
 */
package seldanex.ui.connect.terminal;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import seldanex.ConnectConfig;
import seldanex.ui.connect.ConfigPanel;
import seldanex.ui.connect.ValidationResult;

public class TerminalSettingsPanel extends ConfigPanel{
	private static final long serialVersionUID = -1129278781892312464L;
	JComboBox<String> charsetList;

	public TerminalSettingsPanel() {
		add(new JLabel(""),"height :10:,wrap");
		this.add(new JLabel("字符编码:"),"wrap");
		charsetList=new JComboBox<String>();
		this.add(charsetList, "width 100::");
		// offer every charset available in this JVM
		SortedMap<String, Charset> sortedMap = Charset.availableCharsets();
		Set<String> charsets = sortedMap.keySet();
		// Names come from a sorted map, so entries appear in alphabetical order.
		for (Iterator<String> iter = charsets.iterator(); iter.hasNext();) {
			String name = iter.next();
			Charset charset = sortedMap.get(name);
			charsetList.addItem(charset.name());
		}
		charsetList.setSelectedItem("UTF-8");
	}
	@Override
	public void loadConfig(ConnectConfig config) {
		if (config != null) {
			// A charset that is not in the list leaves the current selection unchanged, since the
			// combo box is not editable.
			this.charsetList.setSelectedItem(config.getCharset());
		}
	}
	@Override
	public ValidationResult validateInput() {
		ValidationResult result= new ValidationResult();
		result.setSource(this);
		// Always valid, since only listed names can be chosen.
		result.setValid(true);
		return result;
	}
	@Override
	public void saveConfig(ConnectConfig config) {
		config.setCharset(charsetList.getSelectedItem().toString());
	}
}
