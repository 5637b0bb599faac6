package com.normevex.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Crops pictures into files of one folder. Each crop gets a new file (the current photo); the one
 * before it is kept as the last photo until deleted.
 */
public class MyImageCaptureManager {

    private final File mPhotoDir;
    private String mCurrentPhotoPath;
    private String mLastPhotoPath;

    public MyImageCaptureManager(File photoDir) {
        mPhotoDir = photoDir;
    }

    /**
     * Intent for the system crop screen: crops the picture at srcPath to the width:height aspect
     * and outputs a width × height JPEG into a new current photo file.
     */
    public Intent getCropScreenSaverIntent(Context context, String srcPath, int width, int height) throws IOException {
        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there.
        if (!mPhotoDir.exists() && !mPhotoDir.mkdirs()) {
            throw new IOException("cannot create " + mPhotoDir);
        }
        // Names carry a millisecond timestamp. If two crops in the same millisecond produce the
        // same name, createNewFile returns false and an IOException is thrown.
        File output = new File(mPhotoDir, "crop_" + System.currentTimeMillis() + ".jpg");
        if (!output.createNewFile()) {
            throw new IOException("cannot create " + output);
        }
        // The paths shift only after the file exists, so a failure above leaves current and last
        // photo unchanged.
        mLastPhotoPath = mCurrentPhotoPath;
        mCurrentPhotoPath = output.getPath();

        Uri outputUri = FileProvider7.getUriForFile(context, output);
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Write access is granted too, for the output URI carried in the clip data.
        FileProvider7.setIntentDataAndType(context, intent, "image/*", new File(srcPath), true);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // The result goes to the EXTRA_OUTPUT file instead of coming back as a bitmap in the
        // result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.setClipData(ClipData.newRawUri("output", outputUri));
        return intent;
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public String getLastPhotoPath() {
        return mLastPhotoPath;
    }

    /**
     * Deletes the current photo, e.g. after the crop was cancelled.
     */
    public void deletePhotoFile() {
        if (mCurrentPhotoPath != null) {
            new File(mCurrentPhotoPath).delete();
            // The last photo becomes current again, so only one earlier crop can be returned to.
            mCurrentPhotoPath = mLastPhotoPath;
            mLastPhotoPath = null;
        }
    }

    /**
     * Deletes the photo kept from the crop before the current one.
     */
    public void deleteLastPhoto() {
        if (mLastPhotoPath != null) {
            new File(mLastPhotoPath).delete();
            mLastPhotoPath = null;
        }
    }
}
