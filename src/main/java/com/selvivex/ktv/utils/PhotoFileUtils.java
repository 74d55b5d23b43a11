/*
 * Chooses a folder for camera photos, starts the camera to write into a new file there, and later
 * resolves the picked or captured image to a file path. captureDir and photoFile are static and
 * shared. startCamera always replaces photoFile, and getImagePath falls back to it when the result
 * has no data. So the path returned is the file of the latest startCamera call, or one made lazily
 * by getPhotoFile.
 */
package com.selvivex.ktv.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.fileshare.provider.FileProviderHelper;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.global.LiveApplication;
import com.selvivex.sing.R;

import permission.check.PermissionChecker;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class PhotoFileUtils {

    /**
     * Set by each ensureCaptureDir call; stays as before if creating it throws.
     */
    public static File captureDir;
    private static File photoFile;

    /**
     * Creates a file only when none exists yet; after startCamera it returns that call's file
     * unchanged.
     */
    public static  File getPhotoFile(){
        if(photoFile == null) {
            ensureCaptureDir();
            photoFile = new File(captureDir, createPhotoFileName());
            if (!photoFile.exists()) {
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return photoFile;
    }

    private static String createPhotoFileName() {
        // A random UUID prefix gives each call a new name in the shared folder.
        return UUID.randomUUID() + "photo.jpg";
    }

    public static void startCamera(Activity activity, int cameraRequestCode){
        try {
            ensureCaptureDir();
            photoFile = new File(captureDir, createPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to this URI from FileProviderHelper, so the result may carry no
            // data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.getUriForFile(activity, photoFile));
            activity.startActivityForResult(intent, cameraRequestCode);
        } catch (ActivityNotFoundException e){
            // Only a missing camera app is caught here; the toast uses a localized message.
            Toast.makeText(activity.getApplicationContext(), LocaleUtils.getString(R.string.Record_Upload_Cover_Crop_No_Sdcard), Toast.LENGTH_LONG).show();
        }
    }


    public static void startCamera(Fragment fragment, int cameraRequestCode){
        try {
            ensureCaptureDir();
            photoFile = new File(captureDir, createPhotoFileName());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.getUriForFile(fragment.getActivity(), photoFile));
            fragment.startActivityForResult(intent, cameraRequestCode);
        } catch (ActivityNotFoundException e){
            Toast.makeText(fragment.getActivity().getApplicationContext(), LocaleUtils.getString(R.string.Record_Upload_Cover_Crop_No_Sdcard), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null intent, or one with no data and a blank action, gives the photoFile path. A content
     * URI is looked up in the DATA column, a file URI gives its path, and any other scheme gives
     * null.
     */
    public static String getImagePath(Activity context, Intent data) {
        String imgPath = null;
        if(data == null){
            return getPhotoFile().toString();
        }
        Uri uri = data.getData();
        if(uri == null){
            String actionUri = data.getAction();
            if(StringUtils.isBlank(actionUri)){
                return getPhotoFile().toString();
            }
            // When data is absent, the action string is parsed as the URI.
            uri = Uri.parse(actionUri);
        }
        if(uri == null){
            return null;
        }
        String scheme = uri.getScheme();
        if ("content".equals(scheme)) {
            String[] filePathColumn = { MediaStore.Audio.Media.DATA };
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            // An empty result closes the cursor and gives null.
            if (cursor == null || ! cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // A negative index means the column is absent, so the cursor is closed and null
            // returned.
            if(columnIndex < 0){
                cursor.close();
                return null;
            }
            imgPath = cursor.getString(columnIndex);
            try{
                // The cursor is closed once the path has been read.
                cursor.close();
            } catch(Exception e){
                e.printStackTrace();
            }
        } else if ("file".equals(scheme)) {
            imgPath = uri.getPath();
        }
        return imgPath;
    }

    /**
     * Uses external storage's DCIM/Camera when write permission is granted and storage is mounted,
     * otherwise the app cache's DCIM/Camera. mkdirs creates missing parent folders, and any
     * exception is swallowed.
     */
    private static void ensureCaptureDir(){
        try{
            if(PermissionChecker.hasPermissions(LiveApplication.getInstance(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    && SdCardUtil.isSdCardMounted()) {
                captureDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/");
            } else {
                captureDir = new File(LiveApplication.getInstance().getCacheDir()+"/DCIM/Camera/");
            }
            if(!captureDir.exists()){
                captureDir.mkdirs();
            }
        }
        catch (Exception e){

        }
    }
}
