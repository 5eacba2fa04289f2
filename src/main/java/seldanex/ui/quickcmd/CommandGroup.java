package seldanex.ui.quickcmd;

import java.util.ArrayList;

/**
 * A named group of quick commands, shown as one tab; each new group draws a random id.
 */
public class CommandGroup {
	int id = Math.abs(QuickCmd.random.nextInt());
	String name;
	ArrayList<QuickCmd> commands = new ArrayList<>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<QuickCmd> getCommands() {
		return commands;
	}

	public void setCommands(ArrayList<QuickCmd> commands) {
		this.commands = commands;
	}
}
