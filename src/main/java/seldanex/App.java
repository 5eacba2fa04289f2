package seldanex;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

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

	public App(File dataDir) {
		this.dataDir = dataDir;
		settings = read("settings.json", Settings.class, new Settings());
		config = read("config.json", AppConfig.class, new AppConfig());
		instance = this;
	}

	public static void main(String[] args) {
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
