/*
 * Gets photos from the camera or an album screen for an Activity or a Fragment, and can then crop
 * a single photo with UCrop. The host must forward its onActivityResult here, which sorts results
 * by request code. Picked paths go to resultCallback first, then a crop starts if enabled, and the
 * cropped file comes back through the same method to cropCallback. Whichever of activity or
 * fragment the constructor received decides how screens are launched, and the other stays null.
 */
package com.selvivex.ktv.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.app.photopicker.utils.PhotoPickerIntent;
import com.selvivex.ktv.ui.widget.ActionSheet;
import com.selvivex.ktv.utils.DialogUtils;
import com.selvivex.ktv.utils.PhotoFileUtils;
import com.selvivex.ktv.utils.ToastUtils;
import com.selvivex.sing.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ImagePicker {
  private Activity activity;
  private Fragment fragment;
  /**
   * These request codes are only compared in onActivityResult, so the three must differ from each
   * other and from other codes the host uses.
   */
  private int requestPick = 0x3e9;
  private int requestAlbum = 0x3ea;
  private int requestCrop = 0x3eb;
  private int maxWidth = 800;
  private int maxHeight = 800;
  private float aspectX = 1;
  private float aspectY = 1;
  private boolean cropEnabled = true;
  private int maxSelect = 1;
  private HeadPhotoCropListener cropCallback;
  private ResultCallback resultCallback;

  public ImagePicker(Activity activity) {
    this.activity = activity;
  }

  public ImagePicker(Fragment fragment) {
    this.fragment = fragment;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    // For a camera result, the path is read from the intent and passed on as a one-element list. A
    // null path stops here with no callback.
    if (requestCode == requestPick) {
      String path = PhotoFileUtils.getImagePath(getActivity(), data);
      if (path == null) {
        return;
      }
      if (resultCallback != null) {
        resultCallback.onResult(Collections.singletonList(path));
      }
      if (!cropEnabled) {
        return;
      }
      startCrop(path);
    } else if (requestCode == requestAlbum) {
      List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
      if (resultCallback != null) {
        resultCallback.onResult(photos);
      }
      // An album result is cropped only when crop is on and maxSelect is 1, and then only its
      // first photo is cropped.
      if (!cropEnabled || maxSelect != 1) {
        return;
      }
      startCrop(photos.get(0));
    } else if (requestCode == requestCrop || requestCode == UCrop.REQUEST_CROP) {
      onCropEnd();
      final Uri resultUri = UCrop.getOutput(data);

      if (resultUri == null) {
        ToastUtils.showShort(LocaleUtils.getString(R.string.Record_Upload_Cover_Crop_Error));
        return;
      }

      // A non-null output URI is still checked against the file system before cropCallback is
      // called.
      File file = new File(resultUri.getPath());
      if (!file.exists()) {
        ToastUtils.showShort(LocaleUtils.getString(R.string.Record_Upload_Cover_Crop_Error));
        return;
      }
      if (cropCallback != null) {
        cropCallback.headphotoCroped(file);
      }
    }
  }

  private void startCrop(String path) {
    if (path == null) {
      return;
    }
    onCropStart();
    File sourceFile = new File(path);
    Uri source = Uri.fromFile(sourceFile);
    // The crop is written to a separate file in the cache directory, so the picked file stays.
    Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "crop_" + sourceFile.getName()));
    UCrop cropLauncher = UCrop.of(source, destination);
    // A ratio is applied only when both parts are positive, so setAspectRatio(0, 0) leaves the
    // crop free. The result is capped at maxWidth by maxHeight, which is 800 by 800 here.
    if (aspectX > 0 && aspectY > 0) {
      cropLauncher.withAspectRatio(aspectX, aspectY);
    }
    if (maxWidth > 0 && maxWidth > 0) {
      cropLauncher.withMaxResultSize(maxWidth, maxHeight);
    }
    // With a fragment, the crop result is delivered to that fragment's onActivityResult.
    if (activity == null) {
      cropLauncher.start(fragment.getActivity(), fragment);
    } else {
      cropLauncher.start(activity, requestCrop);
    }
  }

  /**
   * Runs just before the crop screen opens; a subclass may set the aspect ratio here.
   */
  public void onCropStart() {
  }

  /**
   * Runs when a crop result arrives, before it is checked and handed to cropCallback.
   */
  public void onCropEnd() {
  }

  public void showPickDialog() {
    DialogUtils.showActionSheet(
        getActivity(),
        getActivity().getResources().getStringArray(R.array.photo_up_flag),
        new ActionSheet.SimpleActionSheetListener() {
          @Override
          public void onItemClick(ActionSheet actionSheet, int which) {
            // Indexes follow the order of the photo_up_flag strings: 0 opens the camera, 1 opens
            // the album, and any other choice does nothing.
            switch (which) {
              case 0 :
                launchCamera();
                break;
              case 1 :
                launchAlbum();
                break;
              default :
                break;
            }
          }
        });
  }

  public void launchCamera() {
    if (activity == null) {
      PhotoFileUtils.startCamera(fragment, requestPick);
    } else {
      PhotoFileUtils.startCamera(activity, requestPick);
    }
  }

  public void launchAlbum() {
    PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
    // maxSelect limits how many photos the album screen returns. Its built-in camera option is
    // turned off.
    intent.setPhotoCount(maxSelect);
    intent.setButtonText(LocaleUtils.getString(R.string.Album_Button));
    intent.setShowCamera(false);
    if (activity != null) {
      activity.startActivityForResult(intent, requestAlbum);
    } else {
      fragment.startActivityForResult(intent, requestAlbum);
    }
  }

  public void setCropCallback(HeadPhotoCropListener cropCallback) {
    this.cropCallback = cropCallback;
  }

  public void setResultCallback(ResultCallback resultCallback) {
    this.resultCallback = resultCallback;
  }

  public void setCropEnabled(boolean cropEnabled) {
    this.cropEnabled = cropEnabled;
  }

  public void setMaxSelect(int maxSelect) {
    this.maxSelect = maxSelect;
  }

  public void setAspectRatio(float x, float y) {
    aspectX = x;
    aspectY = y;
  }

  private Activity getActivity() {
    if (activity == null) {
      return fragment.getActivity();
    }
    return activity;
  }

  public interface HeadPhotoCropListener {
    void headphotoCroped(File file);
  }

  public interface ResultCallback {
    void onResult(List<String> photos);
  }
}
