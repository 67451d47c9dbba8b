/*
 * Media scanner completion listener built with a MasterActivity kept in a final field;
 * onScanCompleted is empty, so a finished scan causes no action.
 */
package com.belbera.pip.photo.effect;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MasterScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final MasterActivity masterActivity;

	MasterScanListener(MasterActivity masterActivity) {
		this.masterActivity = masterActivity;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {}

}
