/*
 * Home screen that shows a randomly chosen promo and lets the user pick frame or shape mode, then
 * get a photo from the camera or the gallery once the needed permissions are granted. The chosen
 * mode is stored in the static PromoData.isFrameMode. It is read back when the photo returns, to
 * open MasterActivity or PIPShapeActivity with the path of a shared temp file. That file,
 * img_temp.jpg, is created on start, reused for each capture or pick, and deleted on destroy. Back
 * asks for exit confirmation.
 */
package com.belbera.pip.photo.effect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.my.permissionmanager.PermissionManager;
import com.my.permissionmanager.PermissionResult;
import com.my.permissionmanager.PermissionToken;
import com.my.permissionmanager.core.Permission;
import com.my.permissionmanager.core.PermissionRequest;
import com.my.permissionmanager.core.multi.MultiPermissionListener;
import com.my.permissionmanager.core.single.SinglePermissionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds the latest camera or gallery intent built in a permission callback.
	 */
	Intent intent;
	File tempFile;
	/**
	 * The camera/gallery chooser; its button clicks land in onClick, which cancels it.
	 */
	Dialog dialog;
	/**
	 * Either 0 or 1, set once in onCreate. It picks the same entry from every PromoData array,
	 * including the package opened by the install button, so each array needs at least two
	 * entries.
	 */
	int randomIndex;
	TextView promoName, promoText;
	private AdManager adManager;
	private LinearLayout promoLayout;
	ImageView promoIcon, promoBanner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		adManager = new AdManager(this);
		promoLayout = (LinearLayout) findViewById(R.id.promoLyt);
		AdView adView = (AdView) findViewById(R.id.adView);

		AdRequest request = new AdRequest.Builder().build();

		adView.loadAd(request);

		adView.setAdListener(new AdListener() {

			@Override
			public final void onAdLoaded() {
				super.onAdLoaded();
			}
		});

		findViewById(R.id.promobtn_app_install).setOnClickListener(this);
		findViewById(R.id.btn_pip_frame).setOnClickListener(this);
		findViewById(R.id.btn_pip_shape).setOnClickListener(this);

		createTempFile();

		promoIcon = (ImageView) findViewById(R.id.promoappIcon);
		promoBanner = (ImageView) findViewById(R.id.promoAppBannerImage);
		promoText = (TextView) findViewById(R.id.appPromoText);
		promoName = (TextView) findViewById(R.id.promoappName);

		randomIndex = new Random().nextInt(2);
		promoIcon.setImageResource(PromoData.promoIcons[randomIndex]);
		promoBanner.setImageResource(PromoData.promoBanners[randomIndex]);
		promoText.setText(PromoData.promoTexts[randomIndex]);
		promoName.setText(PromoData.promoNames[randomIndex]);
	}

	/**
	 * Rebuilds the temp file path from the current storage state; the unmounted branch lands on
	 * the same internal file that InternalStorageContentProvider serves. createNewFile leaves an
	 * existing file untouched, and an IOException is only printed.
	 */
	final void createTempFile() {
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File dirs = new File(extStorageDirectory + "/" + getString(R.string.app_name)
				+ "/" + "temp");
		dirs.mkdirs();

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempFile = new File(extStorageDirectory + "/"
					+ getString(R.string.app_name) + "/" + "temp" + "/",
					"img_temp.jpg");
		} else {
			tempFile = new File(getFilesDir(), "img_temp.jpg");
		}

		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.promobtn_app_install:

			// Uses the same randomIndex as the promo on screen, so the store page matches what was
			// shown.
			Intent playIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/details?id="
							+ PromoData.promoPackages[randomIndex]));
			startActivity(playIntent);
			break;

		case R.id.btn_pip_frame:
			// Read back in onActivityResult to choose the editor, so it must be set before the
			// dialog's buttons are used.
			PromoData.isFrameMode = true;

			showCameraGalleryDialog();
			break;

		case R.id.btn_pip_shape:
			PromoData.isFrameMode = false;

			showCameraGalleryDialog();

			break;

		case R.id.cameraBtn:
			if (getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_CAMERA)) {

				// No new request is started while PermissionManager reports one in progress.
				if (!PermissionManager.isRequesting()) {
					PermissionManager.requestPermissions(new MultiPermissionListener() {

						@Override
						public void onPermissionRationale(List<PermissionRequest> requests, PermissionToken token) {
							// Proceeds with the request without showing any rationale of its own.
							token.proceed();
						}

						@Override
						public void onPermissionsChecked(PermissionResult result) {
							if (result.areAllGranted()) {
								// Recreates the temp file if it is missing, so the camera has a
								// target. The output URI is chosen with the same mounted check as
								// the file path.
								createTempFile();
								intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								Uri mImageCaptureUri;

								try {

									if (Environment.MEDIA_MOUNTED
											.equals(Environment
													.getExternalStorageState())) {
										mImageCaptureUri = Uri
												.fromFile(tempFile);
									} else {
										mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;

									}
									intent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											mImageCaptureUri
										);
									intent.putExtra(
											"return-data",
											true
											);
									// Request code 6 routes the result to the branch that opens
									// the editor on tempFile.
									startActivityForResult(intent, 6);
								} catch (ActivityNotFoundException e) {

								}

							} else if (result.isAnyDenied()) {

								List<Permission> mResult = result.getDeniedPermissions();
								StringBuilder mPermissionsResult = new StringBuilder();

								// Each denied permission becomes one line, e.g.
								// android.permission.CAMERA gives "- CAMERA" followed by a
								// newline.
								for (int i = 0; i < mResult.size(); i++) {
									mPermissionsResult.append("- ");
									mPermissionsResult
											.append(mResult.get(i).getName()
													.contains(
															"android.permission.") ? mResult
													.get(i)
													.getName()
													.replace(
															"android.permission.",
															"") : null);
									mPermissionsResult.append("\n");
								}

								PromoData.showPermissionDeniedDialog(MainActivity.this,
										mPermissionsResult);
								return;
							}

						}

					},
					Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE
					);
				}

			} else {
				Toast.makeText(MainActivity.this,
						"No Camera Hardware available in your device!",
						Toast.LENGTH_SHORT).show();
			}
			// Runs right after the request is started, before any permission callback, and also
			// when the device has no camera.
			dialog.cancel();
			break;

		case R.id.galleryBtn:
			if (!PermissionManager.isRequesting()) {
				PermissionManager.requestPermission(new SinglePermissionListener() {

					@Override
					public void onDenied(Permission permission) {

						StringBuilder mPermissionsResult = new StringBuilder();
						mPermissionsResult.append("- ");

						mPermissionsResult
								.append(permission.getName().contains(
										"android.permission.") ? permission.getName()
										.replace("android.permission.", "")
										: null);
						PromoData.showPermissionDeniedDialog(MainActivity.this, mPermissionsResult);
					}

					@Override
					public void onPermissionRationale(PermissionToken token) {
						token.proceed();
					}

					@Override
					public void onGranted() {

						createTempFile();
						intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						// Request code 5: the picked image's content is copied into tempFile when
						// the result arrives.
						startActivityForResult(intent, 5);

					}
				},
						Manifest.permission.READ_EXTERNAL_STORAGE
				);
			}
			dialog.cancel();
			break;

		}
	}

	private void showCameraGalleryDialog() {

		// Each call builds a new dialog and stores it in the field that onClick cancels.
		dialog = new Dialog(MainActivity.this, R.style.TemplateDialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.camera_gallery_dialog);

		dialog.findViewById(R.id.cameraBtn).setOnClickListener(MainActivity.this);
		dialog.findViewById(R.id.galleryBtn).setOnClickListener(MainActivity.this);

		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

		// Results other than RESULT_OK, e.g. a cancelled camera, are ignored, and super is not
		// called for them.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {

			case 3:
				// Code 3 expects the path under the "imageUri1" extra and forwards it to
				// MasterActivity under "ImageUri". A missing extra returns early, which skips
				// super.
				String mCroppedImageUri = imageReturnedIntent
						.getStringExtra("imageUri1");
				if (mCroppedImageUri != null) {

					Intent mMasterIntent = new Intent(getBaseContext(),
							MasterActivity.class);
					mMasterIntent.putExtra("ImageUri", mCroppedImageUri);
					startActivity(mMasterIntent);
				} else {
					return;
				}
				break;

			case 6:

				// The camera wrote straight into tempFile through EXTRA_OUTPUT, so only its path
				// is passed on.
				if (PromoData.isFrameMode) {
					openMasterActivity(tempFile.getAbsolutePath());
				} else {
					openPIPShapeActivity(tempFile.getAbsolutePath());
				}
				break;

			// Any failure, including a null data URI or an unreadable stream, opens no screen and
			// shows a message.
			case 5:
				try (InputStream inputStream = getContentResolver()
							.openInputStream(imageReturnedIntent.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							tempFile)) {
					// The explicit close calls run before the editor starts; try-with-resources
					// closes both streams again on exit.
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();

					if (PromoData.isFrameMode) {
						openMasterActivity(tempFile.getAbsolutePath());
					} else {
						openPIPShapeActivity(tempFile.getAbsolutePath());
					}
				} catch (Exception e) {
					Toast.makeText(MainActivity.this, "Could not open the picked photo!",
							Toast.LENGTH_SHORT).show();
				}

				break;

			}

			super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		}
	}

	private void openMasterActivity(String imgUrl) {
		Intent i = new Intent(getBaseContext(), MasterActivity.class);
		i.putExtra("ImageUri", imgUrl);
		startActivity(i);
		// Both openers pass the path under "ImageUri", the same key ImageCropActivity uses for
		// MasterActivity.
		adManager.showAd();
	}

	private void openPIPShapeActivity(String imgUrl) {
		Intent i = new Intent(getBaseContext(), PIPShapeActivity.class);
		i.putExtra("ImageUri", imgUrl);
		startActivity(i);
		adManager.showAd();
	}

	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		// Copies in 1024-byte chunks until read returns -1, so a 2500-byte stream is written as
		// 1024, 1024 and 452 bytes. Neither stream is closed here.
		byte[] buffer = new byte[1024];
		int bytesRead;

		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// createTempFile in onCreate always assigns tempFile, so this check only covers the file
		// itself being gone.
		if (tempFile.exists())
			tempFile.delete();
	}

	@Override
	public void onBackPressed() {

		// This local dialog, not the chooser field, is the one the yes and no listeners cancel.
		final Dialog dialog = new Dialog(MainActivity.this,
				R.style.alert_dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog_exit_confirm);

		// Not cancelable, so back presses and outside taps can't dismiss it; only the two buttons
		// close it.
		dialog.setCancelable(false);

		dialog.findViewById(R.id.btn_exit_yes).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.cancel();
						finish();

					}
				});

		dialog.findViewById(R.id.btn_exit_no).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.cancel();

					}
				});

		dialog.show();
		adManager.showAd();
	}

}
