package com.belbera.pip.photo.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

/**
 * PIP frame editor. The photo at the "ImageUri" extra path is shown sharp inside a frame's window,
 * over a blurred copy of itself. Frame shows the next frame, Save writes the picture, and Crop opens
 * the crop screen with the photo.
 */
public class MasterActivity extends Activity implements View.OnClickListener {

	private static final int[] FRAMES = { R.drawable.frame_1, R.drawable.frame_2,
			R.drawable.frame_3 };
	/** Where a frame stands in the picture, and its transparent window, the same in each frame. */
	private static final Rect FRAME = new Rect(200, 200, 800, 800);
	private static final Rect WINDOW = new Rect(300, 300, 700, 700);

	private String imagePath;
	private Bitmap photo, picture;
	private int frameIndex;
	private ImageView pipImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_master);

		// Decoded now: the crop screen deletes its file when it closes.
		imagePath = getIntent().getStringExtra("ImageUri");
		photo = ImageCropActivity.decodeSampledBitmap(imagePath);
		pipImage = (ImageView) findViewById(R.id.pipImage);

		findViewById(R.id.frameBtn).setOnClickListener(this);
		findViewById(R.id.cropBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
		showPicture();
	}

	private void showPicture() {
		picture = PIPPicture.blurredBackground(photo);
		Canvas canvas = new Canvas(picture);
		canvas.drawBitmap(PIPPicture.cover(photo, WINDOW.width()), WINDOW.left, WINDOW.top, null);
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), FRAMES[frameIndex]), null,
				FRAME, null);
		pipImage.setImageBitmap(picture);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frameBtn:
			frameIndex = (frameIndex + 1) % FRAMES.length;
			showPicture();
			break;
		case R.id.cropBtn:
			if (new File(imagePath).exists()) {
				Intent i = new Intent(this, ImageCropActivity.class);
				i.putExtra("imageUri", imagePath);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(this, "The photo is no longer there to crop", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.saveBtn:
			PIPPicture.save(this, picture, new MasterScanListener(this));
			break;
		}
	}
}
