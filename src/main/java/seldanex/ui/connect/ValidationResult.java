package seldanex.ui.connect;

/**
 * The result of a settings page's validateInput(): valid unless set otherwise, with a message and
 * the page it came from.
 */
public class ValidationResult {
	boolean valid = true;
	String message;
	ConfigPanel source;

	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public ConfigPanel getSource() {
		return source;
	}
	public void setSource(ConfigPanel source) {
		this.source = source;
	}
}
