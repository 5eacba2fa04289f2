package seldanex;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import seldanex.ui.SessionManager;
import seldanex.updater.Updater;

/**
 * The program: settings and configuration are JSON files in the data folder (system property
 * seldanex.data, by default the working folder); a missing file means the defaults.
 */
public class App {
	public static ExecutorService executor = Executors.newCachedThreadPool();
	static App instance;

	File dataDir;
	Settings settings;
	AppConfig config;
	IconLoader iconLoader = new IconLoader();
	ThemeManager themeManager = new ThemeManager();
	MainWindow mainWindow;
	Updater updater = new Updater();
	SessionManager sessionManager = new SessionManager();
	Map<String, ConnectConfig> connectConfigs = new HashMap<>();

	public App(File dataDir) {
		this.dataDir = dataDir;
		settings = read("settings.json", Settings.class, new Settings());
		config = read("config.json", AppConfig.class, new AppConfig());
		instance = this;
	}

	public static void main(String[] args) {
		if (Updater.isUpdateMode()) {
			Updater.installUpdate();
		}
		App app = new App(new File(System.getProperty("seldanex.data", ".")));
		SwingUtilities.invokeLater(() -> {
			app.mainWindow = new MainWindow();
			app.mainWindow.setVisible(true);
		});
	}

	public static App getInstance() {
		return instance;
	}

	public static Settings getSettings() {
		return instance.settings;
	}

	public static MainWindow getMainWindow() {
		return instance.mainWindow;
	}

	public void saveSettings() {
		write("settings.json", settings);
	}

	public AppConfig getConfig() {
		return config;
	}

	public void saveConfig() {
		write("config.json", config);
	}

	public ThemeManager getThemeManager() {
		return themeManager;
	}

	public IconLoader getIconLoader() {
		return iconLoader;
	}

	public Updater getUpdater() {
		return updater;
	}

	public void hideWindow() {
		mainWindow.setVisible(false);
	}

	/*
	 * Connections: one JSON file each under <data>/connections. The App is its own context, session
	 * holder and connection-config store (cached by path, or fresh from disk).
	 */
	public static App getContext() {
		return instance;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public App getConfigManager() {
		return this;
	}

	public App getConfigStore() {
		return this;
	}

	/** The connections folder, made on first use. */
	public File getConnectionsDir() {
		File dir = new File(dataDir, "connections").getAbsoluteFile();
		dir.mkdirs();
		return dir;
	}

	/** The cached config of a connection file (null if it can't be read). */
	public ConnectConfig getConfig(String path) {
		ConnectConfig config = connectConfigs.get(path);
		return config != null ? config : loadConfig(path);
	}

	/** The config of a connection file read from disk now, then cached (null if it can't be read). */
	public ConnectConfig loadConfig(String path) {
		try {
			ConnectConfig config = ConnectConfig.load(path);
			connectConfigs.put(path, config);
			return config;
		} catch (Exception e) {
			return null;
		}
	}

	/** Registers a connection file that was moved here. */
	public void addFilePath(String path) {
		loadConfig(path);
	}

	/** Registers the connection files of a folder that was moved here. */
	public void addDirPath(String path) {
		for (File file : FileUtils.listFiles(new File(path), new String[] { "json" }, true)) {
			loadConfig(file.getAbsolutePath());
		}
	}

	<T> T read(String name, Class<T> type, T defaults) {
		File file = new File(dataDir, name);
		if (!file.exists()) return defaults;
		try {
			return JSON.parseObject(Files.readString(file.toPath()), type);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	void write(String name, Object value) {
		try {
			Files.writeString(new File(dataDir, name).toPath(), JSON.toJSONString(value, SerializerFeature.PrettyFormat));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
