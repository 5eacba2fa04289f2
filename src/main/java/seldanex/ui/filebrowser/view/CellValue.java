package seldanex.ui.filebrowser.view;

/** The value of one SingleColumnTableModel row: two numbers and two texts. */
public class CellValue {
	int first;
	int second;
	String text;
	String detail;

	public CellValue(int first, int second, String text, String detail) {
		this.first = first;
		this.second = second;
		this.text = text;
		this.detail = detail;
	}

	@Override
	public String toString() {
		return first + " " + second + " " + text + " " + detail;
	}
}
