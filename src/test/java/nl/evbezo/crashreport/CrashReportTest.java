/*
 * Checks the crash reporter end to end under Robolectric. Its dialog strings must resolve through
 * MessageResources. An exception thrown on a fresh thread after MainActivity has started must be
 * posted as a form body to a local HTTP server, then shown in a dialog whose report pane a button
 * toggles. The server's address reaches the reporter only through the crashreport.url system
 * property, which the test sets before starting MainActivity and clears afterwards.
 */
package nl.evbezo.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import nl.evbezo.hardwareinfo.Host;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void theDialogStringsKeepTheirNumbers() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Close", context.getString(MessageResources._message_close));
        assertEquals("Show/Hide report", context.getString(MessageResources._message_showhide));
        assertEquals("Sorry, the app has stopped unexpectedly.", context.getString(MessageResources._message_text));
    }

    @Test
    public void anUncaughtExceptionIsPostedAndShownWithAToggledReport() throws Exception {
        // Capacity four is ample for one crash; a fifth post would make add throw inside the
        // server's handler thread.
        BlockingQueue<String> posts = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system pick a free port, which is read back for the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is URL-decoded so the asserts can match the report's raw lines, including
            // newlines and tabs.
            posts.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("crashreport.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/error.php");
        try {
            Host.startMain(new Intent());
            new Thread(() -> {
                throw new IllegalStateException("boom on a new thread");
            }).start();

            // poll gives null after ten seconds without a post, and the startsWith below then
            // fails the test with a NullPointerException.
            String post = posts.poll(10, TimeUnit.SECONDS);
            assertTrue(post, post.startsWith("package=nl.evbezo.hardwareinfofree&data=build: "));
            assertTrue(post, post.contains("\napi: 35\n"));
            // Expects a log line of minutes, seconds and milliseconds, such as 03:07.125, then a
            // class name and "main started", so the report carries the app's log from before the
            // crash.
            assertTrue(post, post.matches("(?s).*\n\\d\\d:\\d\\d\\.\\d\\d\\d [\\w.$]+: main started\n.*"));
            assertTrue(post, post.contains("java.lang.IllegalStateException: boom on a new thread\n\tat "));

            Dialog dialog = Host.crashDialog();
            // The dialog's custom frame holds one layout whose children are, in order, the
            // message, the close button, the toggle and the report pane.
            ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
            assertEquals("Sorry, the app has stopped unexpectedly.", ((TextView) layout.getChildAt(0)).getText());
            assertEquals("Close", ((Button) layout.getChildAt(1)).getText());
            Button toggle = (Button) layout.getChildAt(2);
            View report = layout.getChildAt(3);
            assertEquals(View.GONE, report.getVisibility());
            onDialogThread(dialog, toggle::performClick);
            assertEquals(View.VISIBLE, report.getVisibility());
            // The pane's text must be a suffix of the posted body.
            assertTrue(post.endsWith(((TextView) ((ViewGroup) report).getChildAt(0)).getText().toString()));
            onDialogThread(dialog, toggle::performClick);
            assertEquals(View.GONE, report.getVisibility());
            Host.close(dialog);
        } finally {
            // Cleared in finally so that a failed assert cannot leave later tests posting to the
            // server stopped on the next line.
            System.clearProperty("crashreport.url");
            server.stop(0);
        }
    }

    /**
     * Runs action on the dialog's own handler thread, where its views live, and waits up to five
     * seconds; get rethrows any failure of the action as an ExecutionException, so a failed click
     * fails the test.
     */
    private static void onDialogThread(Dialog dialog, Runnable action) throws Exception {
        FutureTask<Void> task = new FutureTask<>(action, null);
        ((Handler) ReflectionHelpers.getField(dialog, "mHandler")).post(task);
        task.get(5, TimeUnit.SECONDS);
    }
}
