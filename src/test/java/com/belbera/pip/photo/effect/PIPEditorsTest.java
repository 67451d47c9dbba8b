/*
 * Opens both editors on a 600×600 red/blue photo and checks the pictures they show and save, using
 * native graphics. assertSaves clicks Save, takes the first path the media scanner shadow
 * recorded, expects that path in the toast, and checks colours at fixed points of the 1000-pixel
 * file. assertCycles expects a different picture after one click and the first picture back after
 * three. The crop test expects Crop to pass the same path on, and to stop with a toast once the
 * file is gone.
 */
package com.belbera.pip.photo.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PIPEditorsTest {

	private String photo;

	/** Writes a JPEG photo, red on its left half and blue on its right, and returns its path. */
	static String writePhoto(int width, int height) throws Exception {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		Canvas left = new Canvas(photo);
		// The clip keeps drawColor on the left half, so for width 600 columns 0–299 turn red and
		// 300–599 stay blue.
		left.clipRect(0, 0, width / 2, height);
		left.drawColor(Color.RED);
		// Each call writes the same photo.jpg in the cache dir, replacing any earlier one.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file.getPath();
	}

	@Before
	public void setUp() throws Exception {
		photo = writePhoto(600, 600);
	}

	private <T extends Activity> T open(Class<T> editor) {
		// Editors read the path under "ImageUri" with a capital I.
		return Robolectric.buildActivity(editor, new Intent().putExtra("ImageUri", photo)).setup()
				.get();
	}

	private static Bitmap shown(Activity editor) {
		ImageView view = editor.findViewById(R.id.pipImage);
		// This is the bitmap the editor last passed to setImageBitmap, which the ImageView holds
		// wrapped in a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Save writes the picture: the photo's red/blue edge is sharp in the centre, blurred above. */
	private static void assertSaves(Activity editor) {
		editor.findViewById(R.id.saveBtn).performClick();
		String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
		assertTrue(ShadowToast.getTextOfLatestToast().contains(saved));
		Bitmap picture = BitmapFactory.decodeFile(saved);
		assertEquals(PIPPicture.SIZE, picture.getWidth());
		// The frame's window and the shape are both centred on x=500, and the photo inside them is
		// covered from its centre, so its red/blue edge falls at x=500; for the frame, 600 scaled
		// to 400 puts the edge at 300×2/3=200 pixels into the window, which starts at 300. x=495
		// should therefore be sharp red with little blue.
		assertTrue(Color.blue(picture.getPixel(495, 500)) < 40);
		// At y=20 only the background shows; it is a 40-pixel square (SIZE/25) stretched 25 times,
		// so x=495 maps to about 19.8 and mixes source pixels 19 (red) and 20 (blue), and blue
		// leaks in.
		assertTrue(Color.blue(picture.getPixel(495, 20)) > 40);
		// The corner of the background comes from the red left side of the shrunk photo.
		assertTrue(Color.red(picture.getPixel(5, 5)) > 200);
	}

	/** The next button changes the picture, and after the last choice comes the first again. */
	private static void assertCycles(Activity editor, int nextButton) {
		Bitmap first = shown(editor);
		editor.findViewById(nextButton).performClick();
		// Each redraw makes a new bitmap, so the pictures are compared by pixels with sameAs
		// rather than by reference.
		assertFalse(shown(editor).sameAs(first));
		editor.findViewById(nextButton).performClick();
		// With three choices, the index goes 1, 2 and then wraps back to 0.
		editor.findViewById(nextButton).performClick();
		assertTrue(shown(editor).sameAs(first));
	}

	@Test
	public void frameEditorSavesAndCyclesFrames() {
		MasterActivity master = open(MasterActivity.class);
		assertSaves(master);
		assertCycles(master, R.id.frameBtn);
	}

	@Test
	public void frameEditorCropsOnlyAPhotoThatIsStillThere() {
		MasterActivity master = open(MasterActivity.class);
		// A second editor is opened on the same file so that it can still try Crop after the file
		// is deleted.
		MasterActivity opened = open(MasterActivity.class);
		master.findViewById(R.id.cropBtn).performClick();
		Intent crop = shadowOf(master).getNextStartedActivity();
		assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
		// The crop screen receives the path under "imageUri", lower-case i.
		assertEquals(photo, crop.getStringExtra("imageUri"));
		assertTrue(master.isFinishing());

		// With the file gone, the second editor's existence check fails, so it must show the toast
		// and start nothing.
		new File(photo).delete();
		opened.findViewById(R.id.cropBtn).performClick();
		assertNull(shadowOf(opened).getNextStartedActivity());
		assertEquals("The photo is no longer there to crop", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shapeEditorSavesAndCyclesShapes() {
		PIPShapeActivity shape = open(PIPShapeActivity.class);
		assertSaves(shape);
		assertCycles(shape, R.id.shapeBtn);
	}
}
