/*
 * Holds one quick command: its name, its command text, and a numeric id taken at creation from a
 * class-wide Random, all reachable through plain getters and setters.
 */
package seldanex.ui.quickcmd;

import java.util.Random;

/**
 * Every instance draws its id from the one static Random, so ids differ only by chance;
 * setFileTree can replace the drawn id.
 */
public class QuickCmd {

	// 静态变量
	static Random random = new Random();

	// 成员变量
	/**
	 * 此处为命令的内容
	 */
	String editedValue;
	/**
	 * 此处为随机生成的id
	 */
	int fileTree = Math.abs(random.nextInt());
	/**
	 * 该项的名字
	 */
	String name;

	/**
	 * 获取命令
	 */
	public String getEditedValue() {
		return editedValue;
	}
	
	/**
	 * 设置命令
	 */
	public void setEditedValue(String editedValue) {
		this.editedValue = editedValue;
	}

	/**
	 * 获取id
	 */
	public int getFileTree() {
		return fileTree;
	}

	/**
	 * 设置id
	 */
	public void setFileTree(int fileTree) {
		this.fileTree = fileTree;
	}

	/**
	 * 获取该项的名字
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 设置该项的名字
	 */
	public void setName(String name) {
		this.name = name;
	}
}
