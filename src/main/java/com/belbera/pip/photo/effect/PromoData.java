package com.belbera.pip.photo.effect;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The chosen editor mode, the two promo entries that the home screen picks from, and the dialog
 * that lists denied permissions.
 */
final class PromoData {

	static boolean isFrameMode;

	static final int[] promoIcons = { R.drawable.promo_icon_1, R.drawable.promo_icon_2 };
	static final int[] promoBanners = { R.drawable.promo_banner_1, R.drawable.promo_banner_2 };
	static final int[] promoNames = { R.string.promo_name_1, R.string.promo_name_2 };
	static final int[] promoTexts = { R.string.promo_text_1, R.string.promo_text_2 };
	static final String[] promoPackages = { "com.belbera.pip.photo.effect",
			"com.belbera.pip.photo.effect" };

	static void showPermissionDeniedDialog(Activity activity, StringBuilder deniedPermissions) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.permission_denied)
				.setMessage(deniedPermissions)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
