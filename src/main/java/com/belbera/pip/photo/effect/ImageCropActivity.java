/*
 * Shows a photo, given as a file path in the "imageUri" extra, in a square crop view sized to the
 * display, and lets the user rotate it by quarter turns or cancel. Cropping writes the result as a
 * JPEG to a fixed img_temp.jpg, on external storage when mounted and in the app's files directory
 * otherwise. It then starts MasterActivity with that path. The same temp file is deleted when this
 * activity is destroyed.
 */
package com.belbera.pip.photo.effect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends Activity implements View.OnClickListener {
	
    private CropImageView cropView;
    /**
     * Crop output target: chosen once in onCreate, overwritten on each successful crop and removed
     * in onDestroy.
     */
    private File tempFile;
    private int screenWidth, screenHeight;
    Bitmap croppedBitmap;
    DisplayMetrics metrics;
    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_image_activity);
        
        cropView = (CropImageView) findViewById(R.id.CropImageView);

        Bundle extras = getIntent().getExtras();
        String ImageUri=extras.getString("imageUri");
                
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
		// The DCIM folder is created before the mounted check, so when external storage is absent
		// mkdirs just returns false.
		File dirs=new File(extStorageDirectory+"/"+getString(R.string.app_name)+"/"+"DCIM");
		dirs.mkdirs();
		
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        	tempFile = new File(extStorageDirectory+"/"+getString(R.string.app_name)+"/"+"DCIM"+"/", "img_temp.jpg");
		} else {
			tempFile = new File(getFilesDir(), "img_temp.jpg");
		}
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	try{
			// Example: a 1080x1920 display gives a 1000x1840 target box for the scaled photo.
			screenWidth = metrics.widthPixels;
			  screenHeight = metrics.heightPixels;
		}catch (Exception e) {
		}

        // Equal ratio terms together with the fixed flag keep the crop frame square while it is
        // resized.
        cropView.setAspectRatio(10, 10);
        cropView.setFixedAspectRatio(true);
        // screenWidth and screenHeight must already be set: the image is fitted to them minus 80 px.
        cropView.setImageBitmap(BitmapScaler.scaleBitmap(decodeSampledBitmap(ImageUri),
        		screenWidth - 80, screenHeight - 80, BitmapScaler.ScalingLogic.FIT));
        
        findViewById(R.id.cropbtn).setOnClickListener(this);
        findViewById(R.id.rotateleftbtn).setOnClickListener(this);
        findViewById(R.id.rotaterightbtn).setOnClickListener(this);
        findViewById(R.id.cancelbtn).setOnClickListener(this);
        
        adManager = new AdManager(this);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
    }
    
	/**
	 * The first decode reads only the bounds. The sample size then doubles while either side
	 * exceeds 1000 px. For 4000x3000, the sides go 2000x1500 and then 1000x750, giving scale 4.
	 * The PIP editors decode their photo here too.
	 */
	static Bitmap decodeSampledBitmap(String path) 
	{
		Options options = new Options();
		// With bounds only, decodeFile returns no bitmap but fills outWidth and outHeight. If the
		// file can't be decoded these are -1, so the loop is skipped and scale stays 1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		int width = options.outWidth;
		int height = options.outHeight;
		// halve the sides, doubling the sample size, until both fit within 1000 px
		while (width > 1000 || height > 1000) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		// A fresh Options clears inJustDecodeBounds; reusing the old object would make the second
		// decode return no bitmap.
		options = new Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
	    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cropbtn: 
            	croppedBitmap = cropView.getCroppedImage();
            	 try {
					 // On an IOException, the toast and break skip both the hand-off and the
					 // fall-through to finish, so this screen stays open for another try.
					 FileOutputStream fOut = new FileOutputStream(tempFile);
					    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					    fOut.close();
   					} catch (IOException e) {
   						e.printStackTrace();
   						Toast.makeText(this, "Could not save the cropped photo!",
   								Toast.LENGTH_SHORT).show();
   						break;
   					}
   					  					
            	Intent i = new Intent(ImageCropActivity.this,
            						 MasterActivity.class);
            			// MasterActivity receives the absolute path of the temp file, not a
            			// content URI.
            			i.putExtra("ImageUri",tempFile.getAbsolutePath());
            			startActivity(i);
            			adManager.showAd();
            	// falls through so the crop screen is closed as well
            
            case R.id.cancelbtn: 
            	finish();
                break;
            case R.id.rotateleftbtn: 
            	// 270 degrees clockwise equals a quarter turn to the left.
            	cropView.rotateImage(270);
                break;
            case R.id.rotaterightbtn: 
            	cropView.rotateImage(90);
                break;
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
        if(tempFile.exists()) tempFile.delete();
	}
}
