package seldanex.ui.connect;

/**
 * The result of a settings page's validateInput(): valid unless set otherwise, with a message and
 * the page it came from. setSink and setModal are the same setters as setSource and setValid.
 */
public class FileCoder {
	boolean valid = true;
	String message;
	LogSink source;

	public boolean isValid() {
		return valid;
	}
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	public void setModal(boolean valid) {
		setValid(valid);
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public LogSink getSource() {
		return source;
	}
	public void setSource(LogSink source) {
		this.source = source;
	}
	public void setSink(LogSink source) {
		setSource(source);
	}
}
