/*
 * Holds the middle-click and right-click actions as int codes from ClickAction, plus two nested
 * groups of drop flags, each reached through bean-style getters and setters that store values as
 * given.
 */
package seldanex;

/** The user's settings, kept as settings.json by App. */
public class Settings {
	/**
	 * Defaults apply until a setter replaces them: the middle click pastes and the right click
	 * opens the menu.
	 */
	int centerClickAction = ClickAction.PASTE;
	int rightClickAction = ClickAction.MENU;
	/**
	 * Both groups start as new objects, so their getters return non-null until a setter passes
	 * null.
	 */
	Transfer transfer = new Transfer();
	Panel panel = new Panel();

	public int getCenterClickAction() {
		return centerClickAction;
	}
	public void setCenterClickAction(int centerClickAction) {
		this.centerClickAction = centerClickAction;
	}
	public int getRightClickAction() {
		return rightClickAction;
	}
	public void setRightClickAction(int rightClickAction) {
		this.rightClickAction = rightClickAction;
	}
	public Transfer getTransfer() {
		return transfer;
	}
	public void setTransfer(Transfer transfer) {
		this.transfer = transfer;
	}
	public Panel getPanel() {
		return panel;
	}
	public void setPanel(Panel panel) {
		this.panel = panel;
	}

	public static class Transfer {
		boolean dropDirs;

		public boolean isDropDirs() {
			return dropDirs;
		}
		public void setDropDirs(boolean dropDirs) {
			this.dropDirs = dropDirs;
		}
	}

	public static class Panel {
		boolean dropFiles;

		public boolean isDropFiles() {
			return dropFiles;
		}
		public void setDropFiles(boolean dropFiles) {
			this.dropFiles = dropFiles;
		}
	}
}
