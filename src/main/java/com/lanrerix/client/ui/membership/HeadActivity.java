/*
 * Loads the picture named by the "extra_path" extra, downsamples it to about the screen size,
 * corrects its rotation and shows it in a RoundView. The save button writes the RoundView's output
 * to the "save_path" extra, returns RESULT_OK and closes the page.
 */
package com.lanrerix.client.ui.membership;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.component.widget.RoundView;
import com.lanrerix.platform.utils.DensityUtil;
import com.lanrerix.platform.utils.ImageUtil;

public class HeadActivity extends BaseActivity implements View.OnClickListener{
	private RoundView roundView;
	private LinearLayout right_ll;
	private String savePath ;
	private void init() {
		setContentView(R.layout.activity_head);
		right_ll = (LinearLayout) findViewById(R.id.right_ll);
		right_ll.setVisibility(View.VISIBLE);

		TextView right = ((TextView) findViewById(R.id.right));
		right.setText(R.string.save);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);

		View viewl = findViewById(R.id.left_ll);
		viewl.setVisibility(View.VISIBLE);
		viewl.setOnClickListener(this);

		roundView = (RoundView) findViewById(R.id.img);
		savePath = getIntent().getStringExtra("save_path") ;
	      
		setupView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.right:
			clipImage();
			// RESULT_OK is set only after saveFile returns; the back button finishes without
			// setting a result.
			setResult(RESULT_OK) ;
			finish() ;
			break;
		default:
			break;
		}
	}

	

	private void setupView() {
		String srcPath = getIntent().getStringExtra("extra_path");
		BitmapFactory.Options op = new BitmapFactory.Options();
		// first pass only reads the image bounds
		op.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this decode only fills outWidth and outHeight; the pixels
		// are loaded by the second decode.
		Bitmap srcBitmap = BitmapFactory.decodeFile(srcPath, op);
		op.inJustDecodeBounds = false;
		// This is integer division: a 4000x3000 image on a 1080x1920 screen gives widthRatio 3 and
		// heightRatio 1, so inSampleSize becomes 3.
		int widthRatio = op.outWidth / DensityUtil
				.getDisplayWidth(HeadActivity.this);
		int heightRatio = op.outHeight / DensityUtil
				.getDisplayHeight(HeadActivity.this);
		if (widthRatio > heightRatio) {
			op.inSampleSize = widthRatio;
		} else {
			op.inSampleSize = heightRatio;
		}
		// An image smaller than the screen gives ratios of 0, which are raised to 1 so the image
		// is decoded at full size.
		if (op.inSampleSize < 1) {
			op.inSampleSize = 1;
		}
		
		srcBitmap = BitmapFactory.decodeFile(srcPath, op);
		int digree =  ImageUtil.readPictureDegree(srcPath);
		// Rotation is skipped for 0 and for any multiple of 360 degrees.
		if (digree % 360 != 0)
		srcBitmap = ImageUtil.rotaingImageView(digree,
				srcBitmap);

		roundView.setBitmap(srcBitmap);
	}

	private void clipImage() {
		roundView.saveFile(savePath);
	}
}
