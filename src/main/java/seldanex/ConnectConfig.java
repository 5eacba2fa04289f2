/*
 * Maps one saved connection to a JSON file. load parses the file and records its path, and save
 * writes back to that path, which must be set by load or setPath first. The path and host are left
 * out of the JSON, since host is read from the inherited address.
 */
package seldanex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;

import seldanex.connection.ConnectionInfo;

/** One saved connection, kept as a JSON file; host is the entry's address. */
public class ConnectConfig extends ConnectionInfo {
	/**
	 * Two pairs of aliases: SSH equals TERMINAL and RDP equals SCREEN, so a type code cannot tell
	 * the members of a pair apart.
	 */
	public static final int TYPE_SSH = TYPE_A;
	public static final int TYPE_TERMINAL = TYPE_A;
	public static final int TYPE_RDP = TYPE_B;
	public static final int TYPE_SCREEN = TYPE_B;

	String path;
	String charset = "UTF-8";

	public static ConnectConfig load(String path) throws IOException {
		ConnectConfig config = JSON.parseObject(Files.readString(Path.of(path)), ConnectConfig.class);
		config.path = path;
		return config;
	}

	public void save() throws IOException {
		Files.writeString(Path.of(path), JSON.toJSONString(this, SerializerFeature.PrettyFormat));
	}

	@JSONField(serialize = false)
	public String getHost() {
		return getAddress();
	}

	@JSONField(serialize = false)
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}
}
