/*
 * Runs RichscanAcitivity end to end with a generated QR image in place of a camera. scan builds
 * the activity, takes the CaptureActivity request it started for a result, sets the image as
 * CameraManager's frame source, builds CaptureActivity and idles until it has finished. It then
 * hands the capture's result code and intent back to the first activity. The tests check what
 * happens to a URL and to plain text, and tearDown clears the static frame source so it can't leak
 * into other tests.
 */
package com.oblaren.winguo.hybrid4.lifeplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RichscanAcitivityTest {

	private static Bitmap qrImage(String text) throws Exception {
		// The encoder returns a 200 by 200 matrix; each set bit becomes an opaque black pixel and
		// each clear bit an opaque white one, giving a plain two-tone code to decode.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				image.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		return image;
	}

	/** Scans the image with the camera and hands the scanner's answer back to RichscanAcitivity. */
	private static RichscanAcitivity scan(Bitmap image) {
		RichscanAcitivity richscan = Robolectric.buildActivity(RichscanAcitivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(richscan);
		// setup has already recorded the scan request, which must name CaptureActivity explicitly.
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());

		CameraManager.setFrameSource(image);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
		// Idling lets the capture's posted work run, and by then it must have finished itself with
		// a result.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(capture.isFinishing());
		ShadowActivity captured = Shadows.shadowOf(capture);
		// receiveResult delivers the capture's result to RichscanAcitivity as the answer to the
		// recorded request.
		shadow.receiveResult(request.intent, captured.getResultCode(), captured.getResultIntent());
		return richscan;
	}

	@After
	public void tearDown() {
		CameraManager.setFrameSource(null);
	}

	@Test
	public void urlCodeOpensTheAddress() throws Exception {
		RichscanAcitivity richscan = scan(qrImage("http://127.0.0.1:8080/shop/42"));
		Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1:8080/shop/42", opened.getDataString());
		assertTrue(richscan.isFinishing());
	}

	@Test
	public void textCodeIsShown() throws Exception {
		// No application views plain text, so the scanner shows it.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		RichscanAcitivity richscan = scan(qrImage("Room 101, second floor"));
		assertEquals("Room 101, second floor", ShadowToast.getTextOfLatestToast());
		assertTrue(richscan.isFinishing());
	}
}
