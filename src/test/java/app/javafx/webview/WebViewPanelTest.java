/*
 * Serves a page with one image from a local HTTP server and points WebViewPanel.main at it through
 * the webview.url property. Semaphores count the requests to prove that two panels load the page
 * and that the dialog's Reload button fetches it once more.
 */
package app.javafx.webview;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class WebViewPanelTest {

    @Test
    void mainLoadsThePageAndReloadLoadsItAgain() throws Exception {
        Semaphore pages = new Semaphore(0), images = new Semaphore(0);
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // a page that has loaded asks for its image
        server.createContext("/", ex -> {
            byte[] page = "<html><body><img src='/img.png'></body></html>".getBytes();
            ex.getResponseHeaders().add("Content-Type", "text/html");
            // no-store asks the browser not to cache the response, so the reload has to reach the
            // server again.
            ex.getResponseHeaders().add("Cache-Control", "no-store");
            if (ex.getRequestURI().getPath().equals("/img.png")) {
                images.release();
                // The image request gets an empty body and releases images instead of pages, so
                // only page loads are counted in pages.
                page = new byte[0];
            } else {
                pages.release();
            }
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        server.start();
        try {
            System.setProperty("webview.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            WebViewPanel.main();
            // main's own panel and the one in the dialog each load the page once
            assertTrue(pages.tryAcquire(2, 60, TimeUnit.SECONDS));
            assertTrue(images.tryAcquire(1, 30, TimeUnit.SECONDS));
            // the dialog holds the second panel; its Reload button is the panel's second child
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog) {
                        Container panel = (Container) ((JDialog) w).getContentPane().getComponent(0);
                        ((JButton) panel.getComponent(1)).doClick();
                    }
                }
            });
            // The permits from the first two loads were already taken above, so this one can only
            // come from the reload.
            assertTrue(pages.tryAcquire(1, 30, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
