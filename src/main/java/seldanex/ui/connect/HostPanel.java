package seldanex.ui.connect;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import seldanex.ConnectConfig;
import net.miginfocom.swing.MigLayout;

public class HostPanel extends LogSink{
	
	private static final long serialVersionUID = 6720810449757415341L;
	ConnectConfig connectConfig;
	String ftpUI = "width :50:";
	JTextField splitTerminalWidget;
	public HostPanel(){
		JPanel pa = new JPanel();
		// Zero insets so nested panels add no padding beyond the 5-pixel insets LogSink already
		// puts on the component.
		pa.setLayout(new MigLayout("insets 0 0 0 0"));
		add(pa);
		JPanel pa1 = new JPanel();
		pa1.setLayout(new MigLayout("insets 0 0 0 0"));
		pa.add(pa1,"wrap");
		JCheckBox cb_auto_connect = new JCheckBox("自动重连", false);
		pa1.add(cb_auto_connect);
		splitTerminalWidget = new JTextField("ddd");
		// MigLayout's "min:pref:max" form; only the preferred width is fixed, at 100 pixels.
		pa1.add(splitTerminalWidget, "width :100:");
		
	}
	
	@Override
	public void placeholder(ConnectConfig config){
		splitTerminalWidget.setText(config.getHost());
	}
	@Override
	public void editedValue(ConnectConfig config) {
		config.setAddress(splitTerminalWidget.getText().trim());
	}


	// Fails when the text field is empty or only whitespace
	@Override
	public FileCoder validateInput() {
		FileCoder result = new FileCoder();
		result.setSource(this);
		String host = splitTerminalWidget.getText().trim();
		if(host.equals("")){
			result.setValid(false);
			result.setMessage("请输入任意内容");
		}
		return result;
	}
	
}
