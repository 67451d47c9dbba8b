package com.belbera.pip.photo.effect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * PIP shape editor. The photo at the "ImageUri" extra path is shown sharp, cut to a shape, over a
 * blurred copy of itself. Shape shows the next shape and Save writes the picture.
 */
public class PIPShapeActivity extends Activity implements View.OnClickListener {

	private static final int[] SHAPES = { R.drawable.shape_circle, R.drawable.shape_heart,
			R.drawable.shape_star };
	/** The side of the shape, centred in the picture. */
	private static final int SHAPE_SIZE = 600;

	private Bitmap photo, picture;
	private int shapeIndex;
	private ImageView pipImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pip_shape);

		photo = ImageCropActivity.decodeSampledBitmap(getIntent().getStringExtra("ImageUri"));
		pipImage = (ImageView) findViewById(R.id.pipImage);

		findViewById(R.id.shapeBtn).setOnClickListener(this);
		findViewById(R.id.saveBtn).setOnClickListener(this);
		showPicture();
	}

	private void showPicture() {
		// The shape's mask first; SRC_IN then keeps the photo only where the mask is opaque.
		Bitmap cut = Bitmap.createBitmap(SHAPE_SIZE, SHAPE_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cut);
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), SHAPES[shapeIndex]), null,
				new Rect(0, 0, SHAPE_SIZE, SHAPE_SIZE), null);
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(PIPPicture.cover(photo, SHAPE_SIZE), 0, 0, paint);

		picture = PIPPicture.blurredBackground(photo);
		int offset = (PIPPicture.SIZE - SHAPE_SIZE) / 2;
		new Canvas(picture).drawBitmap(cut, offset, offset, null);
		pipImage.setImageBitmap(picture);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shapeBtn:
			shapeIndex = (shapeIndex + 1) % SHAPES.length;
			showPicture();
			break;
		case R.id.saveBtn:
			PIPPicture.save(this, picture, new PIPShapeScanListener(this));
			break;
		}
	}
}
