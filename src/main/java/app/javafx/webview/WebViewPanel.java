/*
 * Embeds a JavaFX WebView in a Swing panel through a JFXPanel, with a Reload button below it. The
 * constructor builds the JFXPanel and then starts the JavaFX toolkit. On the JavaFX thread it
 * creates the stage, scene and web engine and hands the scene to the JFXPanel. main shows a dialog
 * holding a fresh panel.
 */
package app.javafx.webview;

import com.sun.javafx.application.PlatformImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WebViewPanel extends JPanel {
	private Stage stage;
	private WebView webView;
	private JFXPanel fxPanel;
	private JButton reloadButton;
	private WebEngine webEngine;

	public static void main(String... args) {
		WebViewPanel panel = new WebViewPanel();
		panel.showDialog();
	}

	JDialog dialog;

	/**
	 * The dialog is created on the calling thread but filled and shown on the Swing event thread.
	 * Its content is a second, separately built panel, not this one.
	 */
	void showDialog() {
		this.dialog = new JDialog();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dialog.getContentPane().add(new WebViewPanel());
				dialog.setMinimumSize(new Dimension(1024, 800));
				dialog.setVisible(true);
			}
		});
		// Toggles the dialog's visibility every three seconds, on the Swing event thread.
		new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (dialog != null) {
						SwingUtilities.invokeLater(() -> dialog.setVisible(!dialog.isVisible()));
					}
				}
			}
		}.start();
	}

	public WebViewPanel() {
		initLayout();
	}

	private void initLayout() {
		// Created before initBrowser because the startup task there calls fxPanel.setScene.
		fxPanel = new JFXPanel();
		initBrowser();
		this.setLayout(new BorderLayout());
		this.add(fxPanel, BorderLayout.CENTER);

		reloadButton = new JButton();
		reloadButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Clicks arrive on the Swing event thread, but the engine belongs to the JavaFX
				// thread, so the reload is queued there.
				Platform.runLater(new Runnable() {
					public void run() {
						webEngine.reload();
					}
				});
			}
		});
		reloadButton.setText("Reload");
		add(reloadButton, BorderLayout.SOUTH);
	}

	private void initBrowser() {
		PlatformImpl.startup(() -> {
			stage = new Stage();
			stage.setTitle("Hello Java FX");
			stage.setResizable(true);

			Group root = new Group();
			Scene scene = new Scene(root, 80, 20);
			stage.setScene(scene);

			webView = new WebView();
			webEngine = webView.getEngine();
			// The webview.url system property picks the page; without it, the built-in default
			// address loads.
			webEngine.load(System.getProperty("webview.url", "http://www.baidu.com"));

			ObservableList<Node> children = root.getChildren();
			children.add(webView);
			fxPanel.setScene(scene);
		});
	}
}
