/*
 * Shows the picker's grid screen, reading its settings and selection from a view model that it
 * shares with the host activity. It fills the title, sets up the grid with the configured column
 * count, and keeps the submit and preview buttons' labels and enabled state in step with the
 * number of picks. Debounced clicks and grid taps are forwarded to the activity for preview or
 * submit. Each selection change refreshes both buttons and rebinds only the grid cell of the
 * changed path.
 */
package com.selvivex.ktv.imagepicker.view;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.imagepicker.model.ImagePickerArgs;
import com.selvivex.ktv.imagepicker.view.adapter.ImagePickerAdapter;
import com.selvivex.ktv.imagepicker.viewmodel.ImagePickerViewModel;
import com.selvivex.sing.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ImagePickerFragment extends Fragment {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_submit)
  TextView tvSubmit;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.tv_gallery)
  TextView tvGallery;
  @BindView(R.id.tv_preview)
  TextView tvPreview;

  Unbinder unbinder;
  private ImagePickerViewModel viewModel;

  /**
   * Holds the click and adapter subscriptions; it is cleared rather than disposed, so the same
   * container accepts new subscriptions when the view is created again.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.f_image_picker, container, false);
    unbinder = ButterKnife.bind(this, v);
    bindClicks();
    return v;
  }

  private void bindClicks() {
    // Each click stream is debounced by 500 ms, so a burst of taps yields one action, fired after
    // the taps pause that long; debounce emits on a background scheduler, hence observeOn the main
    // thread before touching views or the activity.
    disposables.add(
        RxView.clicks(tvTitle).debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<Object>) view -> {
              onBackClicked(view);
            })
    );

    disposables.add(
        RxView.clicks(tvPreview).debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<Object>) view -> {
              onPreviewClicked(view);
            })
    );

    disposables.add(
        RxView.clicks(tvSubmit).debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<Object>) view -> {
              onSubmitClicked(view);
            })
    );

    disposables.add(
        RxView.clicks(tvGallery).debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<Object>) view -> {
              onGalleryClicked(view);
            })
    );
  }

  private void onBackClicked(Object view) throws Exception {
    // Routes the title tap to the activity's back handling.
    getActivity().onBackPressed();
  }

  private void onPreviewClicked(Object view) throws Exception {
    // Opens the preview at index 0 in select-only mode, which pages through the selected images
    // alone.
    openPreview(0, true);
  }

  private void onSubmitClicked(Object view) throws Exception {
    submitSelection();
  }

  private void onGalleryClicked(Object view) throws Exception {
    openGallery();
  }

  private void submitSelection() {
    FragmentActivity activity = getActivity();
    // getActivity() is null once the fragment is detached, so a late debounced click does nothing;
    // the cast assumes the host is ImagePickerActivity.
    if (activity != null) {
      ((ImagePickerActivity) activity).submitSelection();
    }
  }

  private void openPreview(int position, boolean selectOnly) {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      ((ImagePickerActivity) activity).showPreview(position, selectOnly);
    }
  }

  private void openGallery() {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      ((ImagePickerActivity) activity).onSelectionCleared();
    }
  }

  @Override
  public void onDestroyView() {
    // Subscriptions are cleared before unbinding, so no queued click reaches a view field that has
    // already been set to null.
    disposables.clear();
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Scoped to the activity, so this fragment, the preview fragment and the activity all share
    // one view model and one selection.
    viewModel = ViewModelProviders.of(getActivity()).get(ImagePickerViewModel.class);
    ImagePickerArgs args = viewModel.getArgs();
    // The activity fills the view model's args in onCreate before it adds this fragment, so args
    // is set by this point.
    tvTitle.setText(args.getPageTitle());
    updateSubmitButton();
    updatePreviewButton();
    viewModel.getSelectionChanges().observe(this, (path) -> {
      onImageSelectionChanged(path);
    });

    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), args.getSpanCount()));

    ImagePickerAdapter adapter = new ImagePickerAdapter(this, viewModel);
    disposables.add(
        adapter.observeSelection().subscribe((Consumer<Integer>) (position) -> {
          onItemClicked(position);
        })
    );
    recyclerView.setAdapter(adapter);
  }

  private void onImageSelectionChanged(String path) {
    // A null path carries no change, so the buttons and the grid are left as they are.
    if (path == null) {
      return;
    }
    updateSubmitButton();
    updatePreviewButton();

    // indexOfImage gives -1 for a path not in the grid; otherwise only that cell is rebound, with
    // the path as payload so the adapter can do a partial update.
    int pos = viewModel.indexOfImage(path);
    if (pos != -1) {
      recyclerView.getAdapter().notifyItemChanged(pos, path);
    }
  }

  private void onItemClicked(Integer position) throws Exception {
    // A grid tap opens the preview over all images, starting at the tapped index.
    openPreview(position, false);
  }

  @SuppressLint("SetTextI18n")
  private void updatePreviewButton() {
    String fmt = LocaleUtils.getString(R.string.PhotoPicker_Option_Preview_Image);
    int selectedCount = viewModel.getSelectedCount();
    // With no picks, the preview button shows the plain label and is disabled; otherwise it
    // appends the count, so 3 picks reads label(3).
    if (selectedCount == 0) {
      tvPreview.setText(fmt);
      tvPreview.setEnabled(false);
    } else {
      tvPreview.setText(fmt + "(" + selectedCount + ")");
      tvPreview.setEnabled(true);
    }
  }

  @SuppressLint("SetTextI18n")
  private void updateSubmitButton() {
    int selectedCount = viewModel.getSelectedCount();
    int maxSelectable = viewModel.getArgs().getMaxSelectable();
    String fmt = LocaleUtils.getString(R.string.Bind_Paypal_Submit);

    // Submit stays disabled until something is picked. A single-pick picker shows just the label;
    // otherwise the text shows the count over the limit, so 2 picks with a limit of 9 reads
    // label(2/9).
    if (selectedCount == 0) {
      tvSubmit.setText(fmt);
      tvSubmit.setEnabled(false);
    } else {
      tvSubmit.setEnabled(true);
      if (maxSelectable == 1) {
        tvSubmit.setText(fmt);
      } else {
        tvSubmit.setText(fmt + "(" + selectedCount + "/" + maxSelectable + ")");
      }
    }
  }

}
