/*
 * Scans a QR code without a preview of its own. onCreate asks a camera app for a picture, and
 * onActivityResult takes the thumbnail Bitmap from the "data" extra. decode runs that Bitmap
 * through the ZXing QRCodeReader, and the text, or null, is sent through MessageCenter as
 * SCAN_RESULT. The activity finishes on every path, whether or not a result arrived.
 */
package com.lanrerix.client.component.scan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.utils.LogUtil;

/**
 * 扫一扫：用相机应用拍下二维码，解码后把文字以SCAN_RESULT发出（解不出时为null），然后关闭
 */
public class CaptureActivity extends BaseActivity {
	private static final int REQUEST_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
		} catch (ActivityNotFoundException e) {
			// With no camera app, the user gets a toast and the screen closes at once.
			showToast(R.string.scan_no_camera);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or a missing thumbnail sends nothing; the screen still closes below.
		if (resultCode == RESULT_OK && data != null && data.getParcelableExtra("data") instanceof Bitmap) {
			MessageCenter.getInstance().sendMessage(TaskMessage.SCAN_RESULT, decode((Bitmap) data.getParcelableExtra("data")));
		}
		finish();
	}

	private String decode(Bitmap bitmap) {
		// RGBLuminanceSource takes packed ARGB ints, one per pixel, in row order, so the stride
		// passed here equals the width.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		} catch (Exception e) {
			// No code found, or a checksum or format error, ends here and yields null.
			LogUtil.e(TAG, "decode error", e);
			return null;
		}
	}
}
