/*
 * Mutable holder for one connection's settings (id, type code, address, port, credentials, display
 * name) plus a used flag, with plain getters and setters that do no validation.
 */
package seldanex.connection;

public class ConnectionInfo {
	/**
	 * Values meant for the type field; nothing here checks that type holds one of them.
	 */
	public static int TYPE_A=100;
	public static int TYPE_B=200;
	public static int TYPE_C=0;

	int id;
	int type;
	String address;
	int port;
	String userName;
	String password;
	String name;
	boolean used;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	/**
	 * Returns only the name, so any view that prints this object shows its display name, and a
	 * null name yields null.
	 */
	@Override
	public String toString() {
		return name;
	}
	public boolean isUsed() {
		return used;
	}
	public void setUsed(boolean used) {
		this.used = used;
	}
	
	
	

}
