package com.normevex.util;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * File system path of a picked file, for the URIs the gallery and document pickers return.
 */
public class GetPathFromUri {

    /**
     * Document URIs of external storage and of the media store are turned into paths; other
     * file:// and content:// URIs are read through FileProvider7.getRealFilePath.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest", e.g. "primary:Download/a.jpg" or "image:42".
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0])) {
                    // "primary" is the device's main shared storage. Other volumes are reached
                    // under /storage by their volume id.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return "/storage/" + split[0] + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = MediaStore.Files.getContentUri("external");
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The part after ':' is the media store row id, appended to the collection URI of
                // its type. Types other than image, video and audio use the Files collection.
                return FileProvider7.getRealFilePath(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
            }
        }
        return FileProvider7.getRealFilePath(context, uri);
    }
}
