package com.belbera.pip.photo.effect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What both PIP editors share: the square picture with the blurred photo as its background, and
 * saving it to the gallery.
 */
final class PIPPicture {

	/** The side of the square PIP picture. */
	static final int SIZE = 1000;

	/** The photo scaled to cover a square of the given side, cut at its centre. */
	static Bitmap cover(Bitmap photo, int side) {
		float scale = Math.max((float) side / photo.getWidth(), (float) side / photo.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((side - photo.getWidth() * scale) / 2,
				(side - photo.getHeight() * scale) / 2);
		Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		new Canvas(square).drawBitmap(photo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return square;
	}

	/** A new picture: the photo covering it, scaled far down and back up, which blurs it. */
	static Bitmap blurredBackground(Bitmap photo) {
		Bitmap picture = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
		new Canvas(picture).drawBitmap(cover(photo, SIZE / 25), null, new Rect(0, 0, SIZE, SIZE),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return picture;
	}

	/**
	 * Writes the picture as a JPEG under a new name into <external storage>/<app_name>/, asks the
	 * media scanner for it and names the file in a toast.
	 */
	static void save(Activity activity, Bitmap picture,
			MediaScannerConnection.OnScanCompletedListener listener) {
		File dir = new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.app_name));
		dir.mkdirs();
		try {
			File file = File.createTempFile("PIP_", ".jpg", dir);
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			MediaScannerConnection.scanFile(activity, new String[] { file.getAbsolutePath() },
					null, listener);
			Toast.makeText(activity, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_SHORT)
					.show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
