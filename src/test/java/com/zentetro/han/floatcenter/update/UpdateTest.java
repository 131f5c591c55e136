/*
 * Runs the update check from the main screen's grid cell 3 against a FloatCenterVersion row the
 * test saves first. A newer version shows a notice dialog whose negative button starts a download
 * into external storage. The downloaded file is then handed to the package installer through a
 * view intent. The same version only shows a toast.
 */
package com.zentetro.han.floatcenter.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.bean.FloatCenterVersion;
import com.zentetro.han.floatcenter.view.MyGridView;
import com.zentetro.han.floatcenter.view.MyNewMain;
import com.zentetro.han.floatcenter.view.MyNewMainTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gson fills the private fields, since FloatCenterVersion has no setters; the row is saved
     * before launch so the check finds it.
     */
    private MyNewMain checkForUpdate(String versionCode, String apkUrl) throws Exception {
        new Gson().fromJson("{\"versionCode\":\"" + versionCode + "\",\"apkUrl\":\"" + apkUrl
                + "\",\"apkName\":\"floatcenter.apk\"}", FloatCenterVersion.class).save(app);
        MyNewMain main = MyNewMainTest.launch("860000000000001");
        ((MyGridView) main.findViewById(R.id.gridView)).performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "not really an apk".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, which is read back below from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/floatcenter.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            // Reports external storage as mounted, since the download is saved there.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // Version "2" is newer than the running app, whose main screen shows 1.0.
            MyNewMain main = checkForUpdate("2", "http://127.0.0.1:" + server.getAddress().getPort() + "/floatcenter.apk");
            AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.app_update_title), shadowOf(notice).getTitle().toString());
            // In this dialog the negative button starts the download, and the next dialog shows a
            // progress bar.
            notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.up_progressBar));

            Intent install = null;
            // The download runs off the main thread, so this polls up to 200 times at 50 ms, about
            // 10 seconds. It idles the looper each time so the posted install start can run.
            for (int i = 0; i < 200 && install == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(main).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file lands under external storage in download/, named by apkName.
            File saved = new File(Environment.getExternalStorageDirectory(), "download/floatcenter.apk");
            assertEquals(Uri.fromFile(saved), install.getData());
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void sameVersionSaysThereIsNoUpdate() throws Exception {
        checkForUpdate("1", "http://127.0.0.1/unused.apk");
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
    }
}
