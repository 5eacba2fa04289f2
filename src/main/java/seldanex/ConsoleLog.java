/*
 * Prints any object or string to standard output, one line each.
 */
package seldanex;

public class ConsoleLog {

	public static void print(Object str) {
		System.out.println(str);
	}
	public static void print(String str) {
		System.out.println(str);
	}

}
