package seldanex.ui.connect;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import seldanex.ConnectConfig;
import net.miginfocom.swing.MigLayout;

public class HostPanel extends ConfigPanel{
	
	private static final long serialVersionUID = 6720810449757415341L;
	ConnectConfig connectConfig;
	String widthConstraint = "width :50:";
	JTextField hostField;
	public HostPanel(){
		JPanel pa = new JPanel();
		// Zero insets so nested panels add no padding beyond the 5-pixel insets ConfigPanel already
		// puts on the component.
		pa.setLayout(new MigLayout("insets 0 0 0 0"));
		add(pa);
		JPanel pa1 = new JPanel();
		pa1.setLayout(new MigLayout("insets 0 0 0 0"));
		pa.add(pa1,"wrap");
		JCheckBox cb_auto_connect = new JCheckBox("自动重连", false);
		pa1.add(cb_auto_connect);
		hostField = new JTextField("ddd");
		// MigLayout's "min:pref:max" form; only the preferred width is fixed, at 100 pixels.
		pa1.add(hostField, "width :100:");
		
	}
	
	@Override
	public void loadConfig(ConnectConfig config){
		hostField.setText(config.getHost());
	}
	@Override
	public void saveConfig(ConnectConfig config) {
		config.setAddress(hostField.getText().trim());
	}


	// Fails when the text field is empty or only whitespace
	@Override
	public ValidationResult validateInput() {
		ValidationResult result = new ValidationResult();
		result.setSource(this);
		String host = hostField.getText().trim();
		if(host.equals("")){
			result.setValid(false);
			result.setMessage("请输入任意内容");
		}
		return result;
	}
	
}
