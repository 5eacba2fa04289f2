/*
 * Downloads and installs program updates. fetchUpdateConfig reads a remote JSON config into
 * updateConfig, retrying on failure. runUpdate compares its JRE and app versions with the built-in
 * thresholds and the local versions, then downloads the needed installers into the update
 * directory and checks each one's MD5. A complete download creates the update-mode marker file,
 * and installUpdate later runs the updater installer, clears the marker and exits. Progress, error
 * and busy state sit in volatile fields, so another thread can poll the getters while the work
 * runs on the executor.
 */
package seldanex.updater;

import com.jcraft.jsch.jce.Random;

import java.io.File;
import java.io.IOException;

import seldanex.App;
import seldanex.FeatureFlags;
import seldanex.ConsoleLog;
import seldanex.FileUtil;

import org.apache.commons.io.FileUtils;

/**
 * Each instance passes itself to FileUtil.download, so download progress arrives through
 * onProgress on the same object whose getters report it.
 */
public class Updater implements DownloadListener{
	/**
	 * These paths are relative, so the marker file and the update directory resolve against the
	 * working directory.
	 */
	static String updateMode = "update_mode";
	static String updateDir = "update/";
	/**
	 * The constructor may switch jreFileName to the 32-bit entry name, which is looked up in the
	 * config. jreSaveName does not change, so the saved JRE installer keeps one name either way.
	 */
	static String jreFileName = "installer_jre.exe";
	static String jreSaveName = "installer_jre.exe";
	static String appInstaller = "installer_app.exe";
	static String clientExe = "finalshell.exe";
	static String updaterExe = "installer_updater.exe";
	static String dataZip = "finalshell_data.zip";
	/**
	 * runUpdate compares jreForceVersion with the config's force version only when the 32-bit JRE
	 * is used. Otherwise it compares jreMinVersion; appMinVersion is the threshold for the app
	 * installer.
	 */
	public static int jreForceVersion = 22;
	public static int jreMinVersion = 20;
	public static int appMinVersion = 98;
	public static String appVersionName = "FinalShell 2.8.4";
	volatile boolean checkingVersion = false;
	volatile boolean downloadingUpdate = false;
	static String configUrl;
	static String baseUrl;
	volatile UpdateConfig updateConfig;
	/**
	 * Both start at 0 and are set only after a verified download, so the first run in an instance
	 * compares the config versions against 0.
	 */
	int localJreVersion;
	int localAppVersion;
	Random random = new Random();
	volatile long currentContentLength;
	volatile long currentDownloadedLength;
	volatile boolean needUpdate = false;
	volatile String currentDownloadName;
	volatile String errorMessage;
	volatile boolean updateDownloaded = false;
	volatile boolean running = false;
	boolean use32BitJre;
	
	/**
	 * baseUrl, configUrl and jreFileName are static, so the most recently constructed instance
	 * decides them for every caller.
	 */
	public Updater() {
		baseUrl = System.getProperty("seldanex.update.url", "http://www.updates.example/downloads/");
		configUrl = baseUrl + "update_config.json";
		use32BitJre = false;
		if(FeatureFlags.isWindows()) {
			String arch = System.getenv("PROCESSOR_ARCHITECTURE");
			String wow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");
			// A 32-bit process on 64-bit Windows reports "x86" in the first variable and "AMD64"
			// in the second, so it keeps the 64-bit installer. Only when neither value ends in
			// "64" is the 32-bit one chosen.
			if(!arch.endsWith("64") && !(wow64Arch!=null && wow64Arch.endsWith("64"))) {
				jreFileName = "installer_jre_32.exe";
				use32BitJre = true;
			}
		}
	}
	
	public static void launchClient() {
		App.getInstance().hideWindow();
		// A bare relative name has no parent, so exec receives a null directory and runs in the
		// current working directory.
		File file = new File(clientExe);
		try {
			Process process = Runtime.getRuntime().exec(new String[] {"cmd", "/c", file.getName()}, null, file.getParentFile());
			FileUtil.handleProcess(process, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void installUpdate() {
		String currentDir = System.getProperty("user.dir");
		File installTestFile = new File("installl_test_mark.txt");
		if(installTestFile.exists()) {
			// test marker redirects the install directory
			currentDir = "D:\\fsinstall test";
		}
		File installerApp = new File(updateDir + appInstaller);
		File installerJre = new File(updateDir + jreFileName);
		File clientExeFile = new File(clientExe);
		File updaterExeFile = new File(updateDir + updaterExe);
		// Any earlier copy in the update directory is removed before the updater is copied there
		// from the working directory.
		updaterExeFile.delete();
		try {
			FileUtils.copyFile(new File(updaterExe), updaterExeFile);
		} catch (IOException e1) {
			e1.printStackTrace();
			// Without the updater there is nothing to launch: update mode stays on for the next start.
			return;
		}
		
		try {
			// cmd /c gets a single quoted string that runs the updater from the update directory
			// with /S and /D= followed by the install directory.
			ProcessBuilder pb = new ProcessBuilder("cmd", "/c", "\""+updaterExeFile.getName()+" /S "+" /D="+currentDir+"\"");
			pb.directory(updaterExeFile.getParentFile());
			Process process = pb.start();
			FileUtil.handleProcess(process, false);
		}catch(Exception e) {
			e.printStackTrace();
		}
		// The marker is cleared and the process exits even if starting the updater threw, so the
		// next start does not try the install again.
		setUpdateMode(false);
		System.exit(0);
	}

	static void startClient() {
		File clientFile = new File(clientExe);
		try {
			Process process = Runtime.getRuntime().exec(
					new String[] { "cmd", "/c", clientFile.getName() }, null, clientFile.getParentFile());
			FileUtil.handleProcess(process, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes up to 10 attempts, sleeping 3 seconds after each failure, so a total failure takes
	 * about 30 seconds. errorMessage keeps the index of the last failed attempt, 0 to 9. The
	 * random query string makes each request URL different. Only on non-Windows does this method
	 * set needUpdate itself; on Windows runUpdate sets it.
	 */
	public boolean fetchUpdateConfig() {
		checkingVersion = true;
		boolean checkSuccess = false;
		for (int i = 0; i < 10; i++) {
			try {
				byte[] data = FileUtil.fetchBytes(configUrl+"?r="+FileUtil.randomString(5));
				String content = new String(data, "utf-8");
				updateConfig = new UpdateConfig(content);
				checkSuccess = true;
				errorMessage = null;
				if(!FeatureFlags.isWindows()) {
					needUpdate = appMinVersion < updateConfig.getAppVersion();
				}
				break;
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = "检查更新失败 " + i;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		checkingVersion = false;
		return checkSuccess;
	}

	public static void cleanUpdateDir() {
		// listFiles returns null when the directory is missing. File.delete fails on a non-empty
		// subdirectory, so only plain files and empty directories are removed.
		File[] fs = new File(updateDir).listFiles();
		if (fs != null) {
			for (File file : fs) {
				file.delete();
			}
		}
	}
	
	public void installOnLinux() {
		running = true;
		File shFile = new File("finalshell_install.sh");
		try {
			FileUtil.download(baseUrl + "finalshell_install.sh", shFile.getAbsolutePath(), null);
		} catch (Exception e1) {
			e1.printStackTrace();
			// The window shows the error; the program keeps running.
			errorMessage = "下载失败 finalshell_install.sh";
			running = false;
			return;
		}
		// If the download left no file, the chmod and run steps are skipped, but the program still
		// exits below.
		if(shFile.exists()) {
			try {
				Process process = Runtime.getRuntime().exec(new String[] { "chmod", "+x", "finalshell_install.sh" }, null, null);
				FileUtil.handleProcess(process, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			App.getInstance()
					.hideWindow();
			try {
				Process process = Runtime.getRuntime().exec(new String[] { "/bin/bash", "./finalshell_install.sh" }, null, null);
				FileUtil.handleProcess(process, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		System.exit(0);
	}
	
	/** Checks for an update on App.executor. */
	public void checkUpdateAsync() {
		App.executor.execute(this::fetchUpdateConfig);
	}

	/** Before the restart that installs a downloaded update: the restarted program finds update mode on. */
	public static void prepareRestart() {
		setUpdateMode(true);
	}

	/**
	 * Resets the progress fields first, so pollers do not see the figures from an earlier run.
	 */
	public void runUpdate() {
		running = true;
		currentContentLength = 0;
		currentDownloadedLength = 0;
		currentDownloadName = "";
		errorMessage = null;
		boolean checkSuccess = fetchUpdateConfig();
		if (checkSuccess) {
			boolean jreSuccess = false;
			// For example, a config JRE version of 21 exceeds jreMinVersion 20, so b is true. With
			// the 32-bit JRE, a config force version of 22 does not exceed jreForceVersion 22, so
			// b is false.
			boolean b = jreMinVersion < updateConfig.getJreVersion();
			if(use32BitJre) {
				b = jreForceVersion < updateConfig.getJreForceVersion();
			}
			boolean needUpdateJre = b && localJreVersion < updateConfig.getJreVersion();
			boolean needUpdateApp = appMinVersion < updateConfig.getAppVersion()
					&& localAppVersion < updateConfig.getAppVersion();
			needUpdate = needUpdateJre || needUpdateApp;
			boolean haveTryDownload = false;
			boolean tryDownloadSuccess = true;
			if (needUpdateJre) {
				downloadingUpdate = true;
				haveTryDownload = true;
				jreSuccess = downloadFile(jreFileName, jreSaveName);
				if (!jreSuccess) {
					tryDownloadSuccess = false;
				} else {
					localJreVersion = updateConfig.getJreVersion();
				}
			} else {
				jreSuccess = true;
			}
			boolean appSuccess = false;
			// The app is downloaded only if no JRE was needed or the JRE download succeeded.
			if (jreSuccess && needUpdateApp) {
				haveTryDownload = true;
				downloadingUpdate = true;
				appSuccess = downloadFile(appInstaller);
				if (!appSuccess) {
					tryDownloadSuccess = false;
				} else {
					localAppVersion = updateConfig.getAppVersion();
				}
			}

			// When nothing needed downloading, updateDownloaded and the marker stay untouched.
			// Success clears needUpdate because the update now waits on disk.
			if (haveTryDownload) {
				updateDownloaded = tryDownloadSuccess;
				if (updateDownloaded) {
					needUpdate = false;
					setUpdateMode(true);
				}
			}

			downloadingUpdate = false;
		} else {
			errorMessage = "检查更新失败";
		}
		running = false;
	}

	private boolean downloadFile(String name) {
		return downloadFile(name, name);
	}

	/**
	 * Makes up to 5 attempts. Only an exception triggers the 5-second pause; an empty file or an
	 * MD5 mismatch retries at once. currentContentLength and currentDownloadName are set before
	 * the transfer, so onProgress values can be shown against that total.
	 */
	private boolean downloadFile(String name, String saveName) {
		boolean success = false;
		for (int i = 0; i < 5; i++) {
			try {
				File file = new File(updateDir + saveName);
				DownloadEntry downloadItem = updateConfig.getFile(name);
				String url = downloadItem.getUrl() + "?r=" + FileUtil.randomString(5);
				long contentLength = FileUtil.getContentLength(url);
				currentContentLength = contentLength;
				currentDownloadName = name;
				FileUtil.download(url, file.getAbsolutePath(), this);
				// The MD5 is checked only once the file exists and is non-empty; anything else
				// counts as a failed save for this attempt.
				if (file.exists() && file.length() > 0) {
					String fileMd5 = FileUtil.md5(file);
					if (downloadItem.getMd5().equals(fileMd5)) {
						success = true;
						errorMessage = null;
						ConsoleLog.print("下载成功 " + file.getAbsolutePath());
						break;
					} else {
						errorMessage = "md5错误 " + name + " " + i;
						ConsoleLog.print("md5错误 " + file.getAbsolutePath() + " " + fileMd5
								+ " : " + downloadItem.getMd5());
					}
				} else {
					errorMessage = "保存失败 " + name + " " + i;
					ConsoleLog.print("保存失败 " + file.getAbsolutePath() + " " + file.exists() + "　" + file.length());
				}
			} catch (Exception e) {
				errorMessage = "下载失败 " + name + " " + i;
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		return success;
	}

	public static boolean isUpdateMode() {
		// Update mode is simply whether the marker file exists in the working directory.
		return new File(updateMode).exists();
	}

	/**
	 * Returns its argument, not whether the file operation worked. A failed createNewFile is only
	 * printed.
	 */
	public static boolean setUpdateMode(boolean b) {
		File file = new File(updateMode);
		if(b) {
			if(!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else {
			file.delete();
		}
		return b;
	}
	
	public static void reserved() {
	}

	public boolean isDownloading() {
		return downloadingUpdate;
	}

	public void setDownloadingUpdate(boolean dowloadingUpdate) {
		this.downloadingUpdate = dowloadingUpdate;
	}
	
	public boolean hasNewVersion() {
		return needUpdate;
	}



	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}



	public boolean isChecking() {
		return checkingVersion;
	}

	public void setCheckingVersion(boolean checkingVersion) {
		this.checkingVersion = checkingVersion;
	}

	public UpdateConfig getUpdateConfig() {
		return updateConfig;
	}

	public void setUpdateConfig(UpdateConfig updateConfig) {
		this.updateConfig = updateConfig;
	}

	@Override
	public void onProgress(long downloaded) {
		currentDownloadedLength = downloaded;
	}

	public String getDownloadName() {
		return currentDownloadName;
	}

	public void setCurrentDownloadName(String currentDownloadName) {
		this.currentDownloadName = currentDownloadName;
	}

	public long getTotalBytes() {
		return currentContentLength;
	}

	public void setCurrentContentLength(long currentDownloadContentLength) {
		this.currentContentLength = currentDownloadContentLength;
	}

	public long getDownloadedBytes() {
		return currentDownloadedLength;
	}

	public void setCurrentDownloadedLength(long currentDownloadedLength) {
		this.currentDownloadedLength = currentDownloadedLength;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Reflects running, which runUpdate and installOnLinux set while they work.
	 */
	public boolean isInstalling() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isDownloadComplete() {
		return updateDownloaded;
	}

	public void setUpdateDownloaded(boolean updateDownloaded) {
		this.updateDownloaded = updateDownloaded;
	}
}
