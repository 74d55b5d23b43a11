package com.selvivex.ktv.imagepicker.view;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvivex.ktv.imagepicker.model.ImagePickerArgs;
import com.selvivex.ktv.imagepicker.model.ImageSelectEvent;
import com.selvivex.ktv.imagepicker.viewmodel.ImagePickerViewModel;
import com.selvivex.ktv.utils.AppUtils;
import com.selvivex.sing.R;

import java.util.ArrayList;

public class ImagePickerActivity extends AppCompatActivity {

  private ImagePickerFragment pickerFragment;

  private ImagePickerArgs args;
  private ImagePickerViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Saved state is read first; the Intent extras only apply on a fresh start.
    readArgs(savedInstanceState);
    // Without serialized args there is nothing to show, so the activity closes before inflating
    // any layout.
    if (args == null) {
      finish();
      return;
    }

    setContentView(R.layout.a_image_picker);
    setupFragment();
  }

  private void setupFragment() {
    // After recreation the fragment manager has already restored the picker, so a new one is
    // created only if the lookup finds none.
    pickerFragment = (ImagePickerFragment) getSupportFragmentManager().findFragmentByTag(ImagePickerFragment.class.getSimpleName());
    if (pickerFragment == null) {
      pickerFragment = new ImagePickerFragment();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, pickerFragment, ImagePickerFragment.class.getSimpleName())
          .commit();
    } else {
      getSupportFragmentManager().beginTransaction()
          .show(pickerFragment)
          .commitAllowingStateLoss();
    }
  }

  /**
   * The picker is hidden rather than removed and the transaction goes on the back stack, so Back
   * brings the grid back with its state.
   */
  public void showPreview(int position, boolean selectOnly) {
    ImagePreviewFragment f = ImagePreviewFragment.newInstance(position, selectOnly);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.container, f)
        .hide(pickerFragment)
        .addToBackStack((String) null)
        .commitAllowingStateLoss();
  }

  public void onSelectionCleared() {
  }

  private void readArgs(Bundle savedInstanceState) {
    Bundle bundle = savedInstanceState;
    if (bundle == null) {
      bundle = getIntent().getExtras();
    }
    if (bundle == null) return;

    args = (ImagePickerArgs) bundle.getSerializable("ArgsImagePicker");
    if (args != null) {
      viewModel = ViewModelProviders.of(this).get(ImagePickerViewModel.class);
      // A view model kept across a rotation keeps its picks; only a new one is filled from args.
      if (viewModel.getArgs() == null) {
        viewModel.initArgs(args);
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("ArgsImagePicker", args);
  }

  public static void start(Activity activity, ImagePickerArgs args) {
    Intent intent = new Intent(activity, ImagePickerActivity.class);
    intent.putExtra("ArgsImagePicker", args);
    activity.startActivity(intent);
  }

  /**
   * Publishes at most maxSelectable paths in image-list order, stopping once that many selected
   * ones have been seen, then closes. With maxSelectable 0 no count that has seen a pick equals
   * it, so every selected path is published.
   */
  public void submitSelection() {
    ImagePickerArgs args = viewModel.getArgs();
    ArrayList<String> allImages = args.getImages();

    int maxSelectable = args.getMaxSelectable();
    int selected = 0;
    for(int i=0; i<allImages.size(); i++) {
      String file = allImages.get(i);
      if (viewModel.isSelected(file)) {
        selected++;
        ImagePickerHub.getInstance().publish(new ImageSelectEvent(false, Uri.parse(file)));
      }

      if (selected > 0 && selected == maxSelectable) {
        break;
      }
    }

    finish();
  }

  @Override
  protected void onDestroy() {
    AppUtils.fixImmLeak(this);
    // Ends the result stream when the picker closes for good, not when it is recreated (e.g. on
    // rotation), so subscribers receive onComplete after the published paths.
    if (isFinishing()) {
      ImagePickerHub.getInstance().reset();
    }
    super.onDestroy();
  }

}
