/*
 * Media scanner completion listener built with a PIPShapeActivity kept in a final field;
 * onScanCompleted is empty, so a finished scan causes no action.
 */
package com.belbera.pip.photo.effect;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class PIPShapeScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final PIPShapeActivity pipShapeActivity;

	PIPShapeScanListener(PIPShapeActivity pipShapeActivity) {
		this.pipShapeActivity = pipShapeActivity;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {}

}
