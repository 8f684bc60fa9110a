/*
 * Checks web login by QR code from end to end. The mine tab's scan entry first asks for
 * permissions, then the capture screen decodes a code from a picture. The confirm screen logs the
 * web session in, after which the same code is refused. showCamera draws the text as a 240 by 240
 * QR picture in a temporary PNG and points the CameraManager.PICTURE system property at it.
 * closeCamera clears that property after each test, and code finds the scanned code's record in
 * the store's qr_codes array.
 */
package io.dcloud.zhixue.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxing.activity.CaptureActivity;
import io.dcloud.zhixue.activity.zxing.activity.ScannerSureActivity;
import io.dcloud.zhixue.activity.zxing.camera.CameraManager;
import io.dcloud.zhixue.view.AuthorityDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanLoginTest extends ServerTest {

    /** Points the camera at a picture of a QR code holding text. */
    private void showCamera(String text) throws Exception {
        // Each module set in the matrix is drawn as black (0) and each clear one as white
        // (0xFFFFFF), one pixel per module across the full 240 by 240 image.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        // deleteOnExit removes the temporary PNG when the test JVM exits.
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(img, "png", file);
        // The property has to be set before a capture screen opens, because that is where the
        // picture path is read from.
        System.setProperty(CameraManager.PICTURE, file.getPath());
    }

    private JsonObject code(String code) {
        // Returns null when no stored record holds the code.
        for (JsonElement e : server.store.area("question_order").getAsJsonArray("qr_codes")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Clearing the property after every test keeps a later test from decoding this test's picture.
     */
    @After
    public void closeCamera() {
        System.clearProperty(CameraManager.PICTURE);
    }

    @Test
    public void scanThenConfirmLogsTheWebIn() throws Exception {
        loginAs(1);
        showCamera("WEBLOGIN-7F3A2C91");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context(), HomeActivity.class).putExtra("tab", 3)).setup().get();
        View scan = home.getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.scan_lin);
        scan.performClick();
        // Without camera and storage permissions, the first click shows the permission dialog
        // instead of starting the capture screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthorityDialog);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs the work posted on the main looper before the scan entry is clicked again with the
        // permissions granted.
        shadowOf(Looper.getMainLooper()).idle();
        scan.performClick();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The capture screen finishes itself once it decodes the picture and hands the code to the
        // confirm screen.
        waitFor(capture::isFinishing);
        Intent sure = shadowOf(capture).getNextStartedActivity();
        assertEquals(ScannerSureActivity.class.getName(), sure.getComponent().getClassName());
        assertEquals("WEBLOGIN-7F3A2C91", sure.getStringExtra("code"));

        ScannerSureActivity activity = Robolectric.buildActivity(ScannerSureActivity.class, sure).setup().get();
        activity.findViewById(R.id.sure).performClick();
        waitFor(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Confirming marks the stored code as logged_in and ties it to student 1.
        assertEquals("logged_in", code("WEBLOGIN-7F3A2C91").get("state").getAsString());
        assertEquals(1, code("WEBLOGIN-7F3A2C91").get("stu_id").getAsInt());

        // A second capture screen reads the same picture, but the used code is refused with the
        // expired-code toast and nothing further is started.
        CaptureActivity again = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        waitFor(again::isFinishing);
        assertEquals("二维码已失效,请刷新网页后重新扫描", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
