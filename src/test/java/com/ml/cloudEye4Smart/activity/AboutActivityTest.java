/*
 * Checks the About screen against a local HTTP server that serves a version document. It covers
 * the screen's version line, a newer-version notice that appears after a background check posts
 * back to the main looper, and the log button. The update address reaches the app through a system
 * property, so it is set before the activity is built and cleared afterwards.
 */
package com.ml.cloudEye4Smart.activity;

import android.os.Looper;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** About: shows the version, opens the log, and shows a newer version served at the update address. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndNewerServedVersion() throws Exception {
        // Port 0 on loopback lets the system pick a free port, which is read back after start.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/version.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = "{\"VersionName\":\"1.0.10\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty("cloudeye.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/version.json");
        try {
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
            assertEquals(about.getString(R.string.app_name) + " 1.0.0",
                    ((TextView) about.findViewById(R.id.about_version)).getText().toString());
            TextView update = (TextView) about.findViewById(R.id.about_update);
            // Polls for at most 100 × 50 ms = 5 s, idling the main looper so the posted result can
            // fill the view, and stops once any text appears.
            for (int i = 0; i < 100 && update.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(about.getString(R.string.about_new_version, "1.0.10"), update.getText().toString());
            // The same notice must also be the latest toast.
            assertEquals(update.getText().toString(), ShadowToast.getTextOfLatestToast());

            about.findViewById(R.id.about_log).performClick();
            assertEquals(AboutLogActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Done in finally so a failed assertion can't leave later tests pointed at a stopped
            // server.
            System.clearProperty("cloudeye.update.url");
            server.stop(0);
        }
    }
}
