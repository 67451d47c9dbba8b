/*
 * Tests the home screen: the promo button, the two editor modes with camera and gallery sources,
 * permission handling, the missing-camera case and the exit dialog. setUp mounts external storage
 * and reports a camera, and single tests undo either where they need to. choose() clicks a mode
 * button and then a source button in the dialog that click opened. Results come back through
 * receiveResult, which hands the activity the captured request code with the given result and
 * data.
 */
package com.belbera.pip.photo.effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.my.permissionmanager.PermissionManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity home;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		home = Robolectric.setupActivity(MainActivity.class);
	}

	private void choose(int modeButton, int sourceButton) {
		home.findViewById(modeButton).performClick();
		// The source buttons are looked up in the latest dialog, so the mode button must be what
		// opened it; another dialog shown in between would be searched instead.
		ShadowDialog.getLatestDialog().findViewById(sourceButton).performClick();
	}

	private void grant(String... permissions) {
		// This changes the grant state that checkSelfPermission reports, which the permission
		// manager used here reads; no system prompt appears.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
	}

	@Test
	public void promoButtonOpensTheShownEntrysStorePage() {
		// randomIndex is the promo entry the home screen picked; the store link's id parameter
		// must be that entry's package.
		int shown = home.randomIndex;
		home.findViewById(R.id.promobtn_app_install).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().endsWith("?id=" + PromoData.promoPackages[shown]));
	}

	/** Robolectric lacks the device's media provider, which Android asks about a camera's file. */
	public static class MediaProvider extends InternalStorageContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
	}

	@Test
	public void cameraPhotoOpensTheFrameEditor() {
		// Registering under MediaStore.AUTHORITY before the camera flow sends calls on that
		// authority to MediaProvider above.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		grant("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
		choose(R.id.btn_pip_frame, R.id.cameraBtn);

		ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
		// The tests pin request code 6 for the camera and, below, 5 for the gallery, so changing
		// either in the home screen breaks them.
		assertEquals(6, capture.requestCode);
		assertEquals(Uri.fromFile(home.tempFile),
				capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// The result data is null, and the editor must still receive tempFile's path.
		shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
		Intent editor = shadowOf(home).getNextStartedActivity();
		assertEquals(MasterActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(home.tempFile.getAbsolutePath(), editor.getStringExtra("ImageUri"));

		// With storage removed, the capture output must switch to the provider's CONTENT_URI, the
		// private img_temp.jpg; permissions granted earlier in this test still hold.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		choose(R.id.btn_pip_frame, R.id.cameraBtn);
		assertEquals(InternalStorageContentProvider.CONTENT_URI, shadowOf(home)
				.getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	@Test
	public void galleryPhotoIsCopiedAndOpensTheShapeEditor() throws Exception {
		grant("android.permission.READ_EXTERNAL_STORAGE");
		choose(R.id.btn_pip_shape, R.id.galleryBtn);

		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("android.intent.action.PICK", pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		assertEquals(5, pick.requestCode);

		// The picked file lives elsewhere in the cache dir, and its bytes must reach tempFile
		// unchanged, which tells a copy apart from passing the picked path on.
		File picked = new File(home.getCacheDir(), "picked.jpg");
		byte[] photo = { 1, 2, 3, 4, 5 };
		Files.write(picked.toPath(), photo);
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));

		assertArrayEquals(photo, Files.readAllBytes(home.tempFile.toPath()));
		Intent editor = shadowOf(home).getNextStartedActivity();
		assertEquals(PIPShapeActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(home.tempFile.getAbsolutePath(), editor.getStringExtra("ImageUri"));
	}

	@Test
	public void deniedPermissionsAreListedInADialog() {
		// Nothing is granted in this test, so both camera permissions are listed, each line
		// starting with "- " and ending with a newline; the gallery case lists only
		// READ_EXTERNAL_STORAGE, with no trailing newline.
		choose(R.id.btn_pip_shape, R.id.cameraBtn);
		assertEquals("- CAMERA\n- READ_EXTERNAL_STORAGE\n",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// False means the token was proceeded after the rationale, so no request is left waiting.
		assertFalse(PermissionManager.isRequesting());

		choose(R.id.btn_pip_shape, R.id.galleryBtn);
		assertEquals("- READ_EXTERNAL_STORAGE",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After the denial the home screen must not open the picker.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void withoutCameraOnlyAToastSaysSo() {
		// Takes back the camera feature that setUp reported.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		choose(R.id.btn_pip_frame, R.id.cameraBtn);
		assertEquals("No Camera Hardware available in your device!",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitDialogYesClosesAndNoStays() {
		home.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		// No must hide the dialog and keep the home screen; Yes, below, must finish it.
		exit.findViewById(R.id.btn_exit_no).performClick();
		assertFalse(home.isFinishing());
		assertFalse(exit.isShowing());

		home.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_yes).performClick();
		assertTrue(home.isFinishing());
	}
}
