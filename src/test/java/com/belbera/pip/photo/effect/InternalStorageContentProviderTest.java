/*
 * Checks the content provider through the application's ContentResolver: the MIME type it reports
 * for a name's extension, and that writing and reading its URI reach img_temp.jpg in the app's
 * private files directory.
 */
package com.belbera.pip.photo.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalStorageContentProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();
	private final Uri uri = InternalStorageContentProvider.CONTENT_URI;

	@Test
	public void typeFollowsTheExtension() {
		assertEquals("image/jpeg", resolver.getType(Uri.withAppendedPath(uri, "a.jpg")));
		// Only a .jpg name gets a type; a .png name gives null.
		assertNull(resolver.getType(Uri.withAppendedPath(uri, "a.png")));
	}

	@Test
	public void servesThePrivateTempFile() throws Exception {
		byte[] photo = { 9, 8, 7 };
		try (OutputStream out = resolver.openOutputStream(uri)) {
			out.write(photo);
		}
		File file = new File(context.getFilesDir(), "img_temp.jpg");
		assertArrayEquals(photo, Files.readAllBytes(file.toPath()));

		// With the file deleted, opening the URI for reading must throw FileNotFoundException; the
		// return in the catch passes the test, and falling through fails it.
		file.delete();
		try {
			resolver.openInputStream(uri);
		} catch (FileNotFoundException expected) {
			return;
		}
		throw new AssertionError("opened a missing file");
	}
}
