package com.belbera.pip.photo.effect;

import android.graphics.Bitmap;

final class BitmapScaler {

	enum ScalingLogic {
		/** The whole bitmap fits inside the box, its aspect ratio kept. */
		FIT
	}

	static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight, ScalingLogic logic) {
		float scale = Math.min((float) dstWidth / bitmap.getWidth(),
				(float) dstHeight / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
