/*
 * Runs the updater against a com.sun.net.httpserver server on a free loopback port that serves
 * files from the temp folder, and checks both what the updater does and what UpdateFrame shows.
 * The update and install cases run this class's own main in a child JVM, with the server URL
 * passed as the seldanex.update.url property, and read the lines it prints. The window cases build
 * an App and an UpdateFrame in this JVM and poll the frame's log area. serve sets the shared base
 * field, so it must run before entry or child build URLs from it.
 */
package seldanex.updater;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import seldanex.App;
import seldanex.FileUtil;

/** Checks, downloads and installs against an update server on loopback (GUI parts under xvfb-run). */
class UpdaterTest {
	@TempDir
	File dir;
	HttpServer server;
	/**
	 * Server root URL ending in a slash, set by serve or by hand; entry and child both read it.
	 */
	String base;

	/** Serves the files of a folder; a file under flaky/ comes from broken/ at the first try (its length and download). */
	void serve(File root) throws Exception {
		// Counts requests under /flaky/ across the whole server: counts 0 and 1 map to broken/,
		// later ones to the real file, so one attempt that asks twice (length, then data) gets the
		// broken copy and the next attempt the good one.
		AtomicInteger flaky = new AtomicInteger();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			// substring(7) drops the seven characters of "/flaky/", so /flaky/installer_jre.exe
			// becomes /broken/installer_jre.exe for the first two requests and /installer_jre.exe
			// after that.
			if (path.startsWith("/flaky/")) path = (flaky.getAndIncrement() < 2 ? "/broken/" : "/") + path.substring(7);
			File f = new File(root, path);
			byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			// A missing path gives 404; a length of -1 tells HttpServer there is no body, which
			// covers both a 404 and an empty file.
			ex.sendResponseHeaders(f.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterEach
	void stop() {
		if (server != null) server.stop(0);
	}

	/**
	 * Writes UTF-8 text under the temp folder, creating parent folders, and returns FileUtil.md5
	 * of the file for use as an entry's md5.
	 */
	String write(String name, String content) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), content);
		return FileUtil.md5(f);
	}

	/**
	 * The tests pass 99 to make the server's version newer and Updater.appMinVersion for one that
	 * is not; with no entries the download_list is [].
	 */
	static String config(int appVersion, String... entries) {
		return "{\"version_name\":\"2.8.5\",\"app_version\":" + appVersion + ",\"jre_version\":21,\"download_list\":["
				+ String.join(",", entries) + "]}";
	}

	String entry(String name, String md5, String path) {
		return "{\"name\":\"" + name + "\",\"md5\":\"" + md5 + "\",\"url\":\"" + base + path + "\"}";
	}

	/** Runs main in a child JVM working in the temp folder; gives its output. */
	String child(int exitCode, String main, String... args) throws Exception {
		File out = new File(dir, "out.txt");
		// Same java binary and class path as this JVM; only the first argument is passed on, an
		// empty string when there is none, so main always gets args[0].
		Process p = new ProcessBuilder(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "-Dseldanex.update.url=" + base, main, args.length > 0 ? args[0] : ""))
				.directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		String output = Files.readString(out.toPath());
		assertEquals(exitCode, p.exitValue(), output);
		return output;
	}

	/**
	 * Entry point of the child JVM. With update it runs runUpdate twice on one Updater, the second
	 * time against fixed.json, printing the error, download-complete and update-mode state after
	 * each run. Any other argument starts the app, clicks the 检查更新 menu item, clicks install once
	 * the new version shows and exits with 3; a run that ends the JVM sooner exits with its own
	 * code, as the second install test expects 0.
	 */
	public static void main(String[] args) throws Exception {
		if (args[0].equals("update")) {
			Updater updater = new Updater();
			updater.runUpdate();
			System.out.println("RUN1 " + updater.getErrorMessage() + " " + updater.isDownloadComplete() + " " + Updater.isUpdateMode());
			Updater.configUrl = Updater.baseUrl + "fixed.json";
			updater.runUpdate();
			System.out.println("RUN2 " + updater.getErrorMessage() + " " + updater.isDownloadComplete() + " " + Updater.isUpdateMode()
					+ " " + updater.getDownloadedBytes());
		} else {
			App.main(args);
			while (App.getMainWindow() == null) Thread.sleep(50);
			// Menus are walked and clicked on the Swing event thread; every menu component is cast
			// to JMenuItem, so the menus must hold only items.
			SwingUtilities.invokeAndWait(() -> {
				JMenuBar bar = App.getMainWindow().getJMenuBar();
				for (int i = 0; i < bar.getMenuCount(); i++)
					for (Component c : bar.getMenu(i).getMenuComponents())
						if (((JMenuItem) c).getText().equals("检查更新")) ((JMenuItem) c).doClick();
			});
			// the user clicks install once the new version is shown
			UpdateFrame[] frame = new UpdateFrame[1];
			while (frame[0] == null || !frame[0].logArea.getText().startsWith("发现新版本")) {
				Thread.sleep(100);
				for (Frame f : Frame.getFrames()) if (f instanceof UpdateFrame) frame[0] = (UpdateFrame) f;
			}
			SwingUtilities.invokeAndWait(frame[0].installButton::doClick);
			// Waits at most 100 × 100 ms = 10 s for a download failure, then prints the log
			// whatever it holds.
			for (int i = 0; i < 100 && !frame[0].logArea.getText().startsWith("下载失败"); i++) Thread.sleep(100);
			System.out.println("SHOWN " + frame[0].logArea.getText() + " " + Updater.isUpdateMode());
			System.exit(3);
		}
	}

	/**
	 * Polls every 100 ms until the log equals text exactly, trailing newline included, and fails
	 * with the current log once the deadline passes.
	 */
	void await(UpdateFrame frame, String text, int seconds) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
		while (!text.equals(frame.logArea.getText())) {
			assertTrue(System.nanoTime() < end, frame.logArea.getText());
			Thread.sleep(100);
		}
	}

	/**
	 * The update URL property is set only while App is constructed on the temp folder; the
	 * ownerless frame is built on the event thread.
	 */
	UpdateFrame openFrame() throws Exception {
		System.setProperty("seldanex.update.url", base);
		new App(dir);
		System.clearProperty("seldanex.update.url");
		UpdateFrame[] frame = new UpdateFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new UpdateFrame(null));
		return frame[0];
	}

	@Test
	void writerPublishesMd5AndUrlOfEachFile() throws Exception {
		// the installers and the data archive that the writer publishes, as the server stand-in holds them
		String[] names = new File("stubs/update-server").list((folder, name) -> name.matches(".*\\.(exe|zip)"));
		// Sorting fixes which file gets which letter of abcd and so which entry of md5; more than
		// four files would throw.
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) write(names[i], "abcd".substring(i, i + 1));
		// No server is started: base only reaches the child as the update URL and appears in the
		// expected URLs.
		base = "http://127.0.0.1:8765/";
		child(0, UpdateConfigWriter.class.getName());
		UpdateConfig info = new UpdateConfig(Files.readString(dir.toPath().resolve("update_config.json")));
		assertEquals(AppConfig.appVersion, info.getAppVersion());
		String[] md5 = {"0cc175b9c0f1b6a831c399e269772661", "92eb5ffee6ae2fec3ad71c777531578f",
				"4a8a08f09d37b73795649038408b5f33", "8277e0910d750195b448797616e091ad"};
		for (int i = 0; i < names.length; i++) {
			assertEquals(md5[i], info.getFile(names[i]).getMd5());
			assertEquals(base + names[i], info.getFile(names[i]).getUrl());
		}
	}

	@Test
	void checkReportsNewVersionLatestOrErrorAfterRetries() throws Exception {
		serve(dir);
		write("update_config.json", config(99));
		UpdateFrame frame = openFrame();
		await(frame, "发现新版本 2.8.5\n", 20);
		write("update_config.json", config(Updater.appMinVersion));
		SwingUtilities.invokeAndWait(frame.checkButton::doClick);
		await(frame, "已经是最新版", 20);
		// Binds a free port and closes it at the end of the block, so the check targets a port
		// with no listener; the 60 second wait leaves room for its retries.
		try (ServerSocket closed = new ServerSocket(0, 1, null)) {
			Updater.configUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/update_config.json";
		}
		SwingUtilities.invokeAndWait(frame.checkButton::doClick);
		await(frame, "检查更新失败 9", 60);
		// a later check that succeeds shows its result, not the earlier error
		Updater.configUrl = base + "update_config.json";
		write("update_config.json", config(99));
		SwingUtilities.invokeAndWait(frame.checkButton::doClick);
		await(frame, "发现新版本 2.8.5\n", 20);
	}

	@Test
	void runUpdateKeepsOnlyFilesWithTheRightMd5AndTurnsUpdateModeOn() throws Exception {
		serve(new File(dir, "www"));
		String jre = write("www/installer_jre.exe", "jre");
		write("www/broken/installer_jre.exe", "broken");
		String app = write("www/installer_app.exe", "app");
		write("www/update_config.json", config(99, entry("installer_jre.exe", jre, "broken/installer_jre.exe"),
				entry("installer_app.exe", app, "installer_app.exe")));
		// the fixed config's jre download fails its md5 check once, then succeeds: no error is left
		write("www/fixed.json", config(99, entry("installer_jre.exe", jre, "flaky/installer_jre.exe"),
				entry("installer_app.exe", app, "installer_app.exe")));
		// The first config points installer_jre.exe at the broken copy, so run one ends on an md5
		// error; run two, through flaky/, completes and turns update mode on.
		String out = child(0, getClass().getName(), "update");
		assertTrue(out.contains("RUN1 md5错误 installer_jre.exe 4 false false"), out);
		assertTrue(out.contains("RUN2 null true true 3"), out);
		assertEquals("jre", Files.readString(dir.toPath().resolve("update/installer_jre.exe")));
		assertEquals("app", Files.readString(dir.toPath().resolve("update/installer_app.exe")));
	}

	@Test
	void windowShowsVersionCheckAndDownloadAndEnablesButtons() throws Exception {
		serve(dir);
		write("update_config.json", config(99));
		UpdateFrame frame = openFrame();
		assertEquals("当前版本: " + Updater.appVersionName, ((JLabel) frame.getContentPane().getComponent(0)).getText());
		await(frame, "发现新版本 2.8.5\n", 20);
		assertTrue(frame.checkButton.isEnabled() && frame.installButton.isEnabled() && !frame.restartButton.isEnabled());
		Updater updater = App.getInstance().getUpdater();
		updater.setCurrentDownloadName("installer_app.exe");
		// 3 << 20 is 3,145,728 bytes, shown as 3.0M (÷ 1,048,576), and 1 << 19 is 524,288, shown
		// as 512.0K (÷ 1,024); the download line is appended below the version line.
		updater.setCurrentContentLength(3 << 20);
		updater.setCurrentDownloadedLength(1 << 19);
		updater.setDownloadingUpdate(true);
		await(frame, "发现新版本 2.8.5\n正在下载更新: installer_app.exe 512.0K/3.0M", 5);
		updater.setCheckingVersion(true);
		await(frame, "正在安装更新...", 5);
		assertFalse(frame.checkButton.isEnabled() || frame.installButton.isEnabled());
		updater.setCheckingVersion(false);
		updater.setNeedUpdate(false);
		updater.setUpdateDownloaded(true);
		await(frame, "更新文件已下载完成,重启客户端完成更新", 5);
		assertTrue(frame.restartButton.isEnabled() && frame.checkButton.isEnabled());
	}

	@Test
	void installOnLinuxRunsTheServersInstallScriptOrShowsWhyNot() throws Exception {
		// no script on the server: the window tells so and the program goes on; an update that
		// can't start its updater stays pending
		write("www/update_config.json", config(99));
		write("update_mode", "");
		serve(new File(dir, "www"));
		String out = child(3, getClass().getName(), "install");
		assertTrue(out.contains("SHOWN 下载失败 finalshell_install.sh true"), out);
		// Stopped here because serve replaces the server field, and stop ends only the last one.
		server.stop(0);
		serve(new File("stubs/update-server"));
		child(0, getClass().getName(), "install");
		assertTrue(Files.readString(dir.toPath().resolve("install_record.txt")).startsWith("install script ran"));
	}
}
