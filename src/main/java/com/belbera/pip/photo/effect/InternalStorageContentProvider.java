/*
 * Content provider that serves one internal file, img_temp.jpg in the app's files directory, for
 * any URI it is given. onCreate makes sure the file exists, openFile hands it out read-write, and
 * getType reports image/jpeg for .jpg or .jpeg URIs; the other operations do nothing. MainActivity
 * passes CONTENT_URI as the camera output when external storage is not mounted.
 */
package com.belbera.pip.photo.effect;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class InternalStorageContentProvider extends ContentProvider {

	private static final HashMap<String, String> MIME_TYPES = new HashMap<String, String>();

	static {
		MIME_TYPES.put(".jpg", "image/jpeg");
		MIME_TYPES.put(".jpeg", "image/jpeg");
	}

	public static final Uri CONTENT_URI = Uri
			.parse("content://eu.janmuller.android.simplecropimage.example/");

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Returns the MIME type matching the URI's file extension, or null.
	 */
	@Override
	public String getType(Uri uri) {

		final String uriString = uri.toString();

		// Map key order is not fixed, but the two suffixes can't both match: a URI ending in .jpeg
		// doesn't end in .jpg.
		for (final String extension : MIME_TYPES.keySet()) {
			if (uriString.endsWith(extension)) {
				return (MIME_TYPES.get(extension));
			}
		}
		return (null);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		try {
			final File f = new File(getContext().getFilesDir(), "img_temp.jpg");

			if (!f.exists()) {
				f.createNewFile();

				// Observers of CONTENT_URI are notified only when the file was just created; a
				// failure returns false from onCreate.
				getContext().getContentResolver().notifyChange(CONTENT_URI,
						null);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			return (false);
		}

		return (true);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		final File f = new File(getContext().getFilesDir(), "img_temp.jpg");
		if (!f.exists()) {
			throw new FileNotFoundException(uri.getPath());
		}

		// The file is opened read-write whatever mode is requested, so a camera app can write the
		// captured photo into it. The uri is used only in the not-found message.
		return (ParcelFileDescriptor.open(f,
				ParcelFileDescriptor.MODE_READ_WRITE));
	}

	@Override
	public Cursor query(Uri url, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
