/*
 * Drives the crop screen under Robolectric's native graphics on a 400×300 photo whose left half is
 * red and right half blue, and judges each result by the colours of the file that Crop hands on.
 * click() presses a button and idles the main looper so posted work finishes. For Crop it also
 * checks that the frame editor was started, and it decodes the file named in that editor's
 * "ImageUri" extra. The rotation test expects turns to add up between crops on the same activity.
 */
package com.belbera.pip.photo.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {

	private ImageCropActivity crop;

	@Before
	public void setUp() throws Exception {
		String photo = PIPEditorsTest.writePhoto(400, 300);
		// The path goes under "imageUri" with a lower-case i, the key MasterActivity's Crop button
		// also uses; setup() takes the activity through create, start and resume.
		crop = Robolectric.buildActivity(ImageCropActivity.class,
				new Intent().putExtra("imageUri", photo)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap click(int button) {
		crop.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only Crop is expected to start a screen, so the other buttons give null and callers
		// ignore it.
		if (button != R.id.cropbtn) {
			return null;
		}
		Intent master = shadowOf(crop).getNextStartedActivity();
		assertEquals(MasterActivity.class.getName(), master.getComponent().getClassName());
		return BitmapFactory.decodeFile(master.getStringExtra("ImageUri"));
	}

	private static boolean isRed(int color) {
		// The loose thresholds allow for JPEG compression, which moves pure red (255, 0, 0) a
		// little.
		return Color.red(color) > 200 && Color.blue(color) < 60;
	}

	@Test
	public void cropWritesASquareJpegAndOpensTheFrameEditor() {
		Bitmap square = click(R.id.cropbtn);
		assertEquals(square.getWidth(), square.getHeight());
		// Points sit 2 or 3 pixels inside the edge so that JPEG smoothing along the border cannot
		// sway them; the left edge is red and the right edge blue.
		assertTrue(isRed(square.getPixel(2, square.getHeight() / 2)));
		assertTrue(!isRed(square.getPixel(square.getWidth() - 3, square.getHeight() / 2)));
		assertTrue(crop.isFinishing());
	}

	@Test
	public void rotationsTurnThePhotoAndCancelOpensNothing() {
		click(R.id.rotaterightbtn);
		Bitmap right = click(R.id.cropbtn);
		// A clockwise turn moves the original left column to the top row, so the red half ends on
		// top and the top-right corner is red.
		assertTrue(isRed(right.getPixel(right.getWidth() - 3, 2)));

		// One right turn and two left turns leave one counter-clockwise turn, which moves the red
		// left column to the bottom row, so the bottom-right corner is red.
		click(R.id.rotateleftbtn);
		click(R.id.rotateleftbtn);
		Bitmap left = click(R.id.cropbtn);
		assertTrue(isRed(left.getPixel(left.getWidth() - 3, left.getHeight() - 3)));

		click(R.id.cancelbtn);
		assertNull(shadowOf(crop).getNextStartedActivity());
	}

	@Test
	public void aTempFileThatCannotBeWrittenOpensNothing() {
		// A directory at the temp file's path means the JPEG cannot be opened for writing; Crop
		// must then start nothing and leave the screen open.
		assertTrue(new File(crop.getFilesDir(), "img_temp.jpg").mkdir());
		crop.findViewById(R.id.cropbtn).performClick();
		assertNull(shadowOf(crop).getNextStartedActivity());
		assertTrue(!crop.isFinishing());
	}
}
