/*
 * Runs an app download from start to finished notification under Robolectric. A local HTTP server
 * on a free port serves a fixed 10000-byte body. A receiver registered for the status action
 * collects every status intent, and awaitFinalStatus drains the main looper until one carries a
 * final stage. External storage is simulated by a temporary folder that is reported as mounted and
 * given free space, so the download has somewhere to write. tearDown resets the three holders
 * through destroyInstance, so each test starts fresh.
 */
package com.oblaren.gfc.DownloadUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.oblaren.download.DownloadManagerHolder;
import com.oblaren.winguo.hybrid4.R;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** App download with notification: DownloadUtils.startDownload through DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {
    /**
     * Action of the status broadcasts that the receiver filters on. Each intent carries a stage
     * extra; the test reads progress from stage 20 and outputFilePath from the final status.
     */
    private static final String STATUS = "com.oblaren.gdm.GBHttpFileDownloadTask.action.status";

    @Rule public TemporaryFolder sdCard = new TemporaryFolder();

    /**
     * Body the server sends, filled in setUp with (byte) (i * 7); for example, index 37 holds
     * (byte) 259, which is 3.
     */
    private final byte[] apk = new byte[10000];
    /**
     * Every status intent received, in arrival order. Receivers registered without a handler run
     * on the main looper, so the list only grows while the test idles that looper.
     */
    private final List<Intent> statuses = new ArrayList<Intent>();
    private HttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 7);
        // Port 0 lets the OS choose a free port, which url() reads back. A backlog of 0 means the
        // system default is used.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Sends a 200 with the exact content length, then closes the body stream, which ends the
        // exchange.
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream out = exchange.getResponseBody();
            out.write(apk);
            out.close();
        });
        server.start();

        app = RuntimeEnvironment.getApplication();
        // A mounted state and registered StatFs figures for the folder root (1000 total, free and
        // available blocks) give the download writable external storage that isn't full.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(sdCard.getRoot().toPath());
        ShadowStatFs.registerStats(sdCard.getRoot(), 1000, 1000, 1000);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent);
            }
        }, new IntentFilter(STATUS));
    }

    @After
    public void tearDown() {
        // Stops the server with no delay, then resets the shared holders so one test's manager,
        // helper or notifications don't carry over into the next.
        server.stop(0);
        DownloadNotificationManager.destroyInstance();
        AppDownloadHelper.destroyInstance();
        DownloadManagerHolder.destroyInstance();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until a status with a final stage (32 or 48) has arrived. */
    private Intent awaitFinalStatus() throws InterruptedException {
        // Polls for up to 60 s. Each round delivers queued main-looper work, scans every status
        // collected so far, then sleeps 20 ms so work on other threads can advance.
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : statuses) {
                int stage = intent.getIntExtra("stage", 0);
                if (stage == 32 || stage == 48) return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no final status, got " + statuses.size() + " statuses");
    }

    /** What the tiles' download (LauncherTilesTest) leaves unchecked: its progress and its notification's view and click. */
    @Test
    public void aDownloadReportsProgressAndItsFinishedNotificationOpensTheInstaller() throws Exception {
        // startDownload must accept the request. The final status's outputFilePath is later
        // compared with the file the installer is opened on.
        assertTrue(DownloadUtils.startDownload(app, "Demo", url("/app.apk"), "demo.apk", null));
        String output = awaitFinalStatus().getStringExtra("outputFilePath");

        boolean sawProgress = false;
        // Only a stage-20 status with a positive progress extra counts; the -1 default keeps
        // intents without progress from counting.
        for (Intent intent : statuses) {
            if (intent.getIntExtra("stage", 0) == 20 && intent.getIntExtra("progress", -1) > 0) sawProgress = true;
        }
        assertTrue("a transferring status with progress", sawProgress);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download's notification is looked up under id 0. Once the final status has arrived,
        // its icon must be the platform's download-done icon.
        Notification notification = shadowOf(nm).getNotification(0);
        assertEquals(android.R.drawable.stat_sys_download_done, notification.icon);
        // Applying the RemoteViews builds a real view, so the label, the finished state text and
        // the progress bar's visibility can be read.
        View shown = notification.contentView.apply(app, null);
        assertEquals("Demo", ((TextView) shown.findViewById(R.id.download_notification_label_textView)).getText().toString());
        assertEquals(app.getString(R.string.downloadutils_notification_state_finished),
                ((TextView) shown.findViewById(R.id.download_notification_state_textView)).getText().toString());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.download_notification_progressBar).getVisibility());

        // A click on the finished notification opens the installer again and removes the notification.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        // Building the target activity from the saved intent must start an activity whose data
        // path is the downloaded file. The activity must also finish itself and leave no
        // notification under id 0.
        assertEquals(AppInstallActivity.class.getName(), click.getComponent().getClassName());
        AppInstallActivity activity = Robolectric.buildActivity(AppInstallActivity.class, click).create().get();
        assertEquals(output, shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(nm).getNotification(0));
    }
}
