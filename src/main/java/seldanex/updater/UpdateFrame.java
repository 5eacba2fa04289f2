/*
 * Swing window that shows the updater's state and offers buttons to read the changelog, check,
 * restart or install. The constructor builds the layout, starts a check and then starts an endless
 * executor task that every 300 ms queues refreshStatus on the event thread. refreshStatus reads
 * the shared updater state, picks the message and button states, and pops the window up once when
 * a new version appears. FeatureFlags.useInAppUpdate decides which updater call a check makes and
 * which of the restart or install buttons is shown.
 */
package seldanex.updater;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.FeatureFlags;
import seldanex.MainWindow;
import seldanex.FileUtil;

public class UpdateFrame extends JFrame {
	private static final long serialVersionUID = 3518357470869743602L;
	MainWindow mainWindow;
	Updater updater;
	JTextArea logArea;
	/**
	 * Set on any setVisible(true); refreshStatus checks it so the automatic pop-up happens only
	 * until the frame has been shown once.
	 */
	boolean shown = false;
	JButton checkButton;
	JButton restartButton;
	JButton installButton;
	JButton changelogButton;

	public UpdateFrame(MainWindow mainWindow) {
		this.mainWindow = mainWindow;
		setTitle("FinalShell更新");
		updater = App.getInstance().getUpdater();
		JPanel contentPanel = (JPanel) getContentPane();
		contentPanel.setLayout(new MigLayout("insets 20 50 20 50", "[]0[]", "[]10[]10[]"));
		JLabel versionText = new JLabel("当前版本: " + Updater.appVersionName);
		contentPanel.add(versionText, "wrap");
		logArea = new JTextArea();
		logArea.setOpaque(false);
		logArea.setEditable(false);
		logArea.setRows(2);
		contentPanel.add(logArea, "width 300::,wrap");

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("insets 0 0 0 0", "[]10[]", "[]"));
		contentPanel.add(buttonPanel, "align center");

		changelogButton = new JButton("更新日志");
		changelogButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				FileUtil.openUrl("http://www.updates.example/t/989.html?fs");
			}
		});
		buttonPanel.add(changelogButton, "align center");

		checkButton = new JButton("检查更新");
		checkButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UpdateFrame.this.startCheckOnce();
			}
		});
		buttonPanel.add(checkButton, "align center");

		restartButton = new JButton("立即重启");
		restartButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Updater.prepareRestart();
				mainWindow.restart();
			}
		});
		// The two flag checks are opposites, so exactly one of the restart and install buttons is
		// added; the other still gets setEnabled calls in refreshStatus.
		if (FeatureFlags.useInAppUpdate()) {
			buttonPanel.add(restartButton, "align center");
		}
		installButton = new JButton("重启客户端安装更新");
		installButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				UpdateFrame.this.runCheckInBackground();
			}
		});
		if (!FeatureFlags.useInAppUpdate()) {
			buttonPanel.add(installButton, "align center");
		}
		// Runs before pack so the first text and button states are in place when the frame is
		// sized.
		refreshStatus();

		pack();

		startCheck();

		// Poll the updater state and refresh the status text on the event thread
		App.executor.execute(new Runnable() {
			@Override
			public void run() {
				// The loop never exits: an InterruptedException is printed and polling continues,
				// so this task keeps an executor thread for the app's life.
				while (true) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					SwingUtilities.invokeLater(UpdateFrame.this::refreshStatus);
				}
			}
		});
	}

	public void startCheck() {
		if (FeatureFlags.useInAppUpdate()) {
			runCheckInBackground();
		} else {
			updater.checkUpdateAsync();
		}
	}

	/**
	 * Called by the check button and on the first show; its body matches startCheck.
	 */
	void startCheckOnce() {
		if (FeatureFlags.useInAppUpdate()) {
			runCheckInBackground();
		} else {
			updater.checkUpdateAsync();
		}
	}

	/**
	 * Keeps the updater calls in runCheck off the event thread.
	 */
	void runCheckInBackground() {
		App.executor.execute(new Runnable() {
			@Override
			public void run() {
				UpdateFrame.this.runCheck();
			}
		});
	}

	void runCheck() {
		if (FeatureFlags.useInAppUpdate()) {
			updater.runUpdate();
		} else {
			updater.installOnLinux();
		}
	}

	@Override
	public void setVisible(boolean b) {
		boolean lastVisible = isVisible();
		super.setVisible(b);
		if (b) {
			shown = true;
		}
		// A check starts only on a hidden-to-visible change and only while checkButton is enabled,
		// so calling setVisible(true) on a visible frame does nothing more.
		if (!lastVisible && b) {
			if (checkButton.isEnabled()) {
				startCheckOnce();
			}
		}
	}

	void refreshStatus() {
		String text = "已经是最新版";
		UpdateConfig updateConfig = updater.getUpdateConfig();
		String errorMessage = updater.getErrorMessage();
		boolean rebootEnable = false;
		// Branch order sets priority: checking, then new version, then download complete; a
		// non-null errorMessage then replaces any of these.
		if (updater.isChecking()) {
			text = "正在检查更新...";
		} else if (updater.hasNewVersion()) {
			text = "发现新版本 " + updateConfig.getVersion() + "\n";
			if (updater.isDownloading()) {
				text += "正在下载更新: " + updater.getDownloadName() + " "
						+ FileUtil.formatSize(updater.getDownloadedBytes())
						+ "/" + FileUtil.formatSize(updater.getTotalBytes());
			}
			if (!shown) {
				setLocationRelativeTo(mainWindow);
				// This also sets shown, so the pop-up happens once, and may start a check through
				// the setVisible override.
				setVisible(true);
			}
		} else if (updater.isDownloadComplete()) {
			text = "更新文件已下载完成,重启客户端完成更新";
			rebootEnable = true;
		} else {
			text = "已经是最新版";
		}
		if (errorMessage != null) {
			text = errorMessage;
		}

		if (!FeatureFlags.useInAppUpdate()) {
			boolean enable = false;
			if (!updater.isInstalling() && !updater.isChecking()) {
				enable = true;
			} else {
				enable = false;
				// While installing or checking, both buttons are disabled and this text replaces
				// whatever was chosen above, including an error message.
				text = "正在安装更新...";
			}
			checkButton.setEnabled(enable);
			installButton.setEnabled(enable);
		} else {
			checkButton.setEnabled(!updater.isInstalling());
		}
		// Only the download-complete branch sets rebootEnable, so restart stays disabled while
		// checking or while a new version is reported.
		restartButton.setEnabled(rebootEnable);

		logArea.setText(text);
	}
}
