/*
 * Shows a full-screen horizontal pager over either all images or only the selected ones, opened
 * from the grid with a start index and a mode flag stored in fragment arguments. It shares the
 * activity-scoped view model, so toggling the check mark here changes the same selection the grid
 * shows. Each selection change refreshes the submit text and the current page's check mark. The
 * current index follows scroll-idle events and is saved with the mode in instance state. In
 * single-pick mode, submit first selects the image on screen and then asks the activity to publish
 * the result and close.
 */
package com.selvivex.ktv.imagepicker.view;

import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.view.RxView;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.ktv.imagepicker.view.adapter.ImagePreviewAdapter;
import com.selvivex.ktv.imagepicker.viewmodel.ImagePickerViewModel;
import com.selvivex.sing.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ImagePreviewFragment extends Fragment {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_submit)
  TextView tvSubmit;
  @BindView(R.id.tv_checkState)
  TextView tvCheckState;
  @BindView(R.id.vTitle)
  FrameLayout vTitle;
  @BindView(R.id.v_bottom)
  FrameLayout vBottom;

  Unbinder unbinder;

  /**
   * Index of the page on screen; it starts at the argument value and follows the snapped page
   * after each scroll.
   */
  private int position;
  /**
   * Either the view model's selected paths or the full image list, chosen once in onViewCreated by
   * selectOnly.
   */
  private ArrayList<String> images;
  private LinearLayoutManager layoutManager;
  private boolean selectOnly = false;
  private ImagePickerViewModel viewModel;

  private CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.f_image_preview, container, false);
    unbinder = ButterKnife.bind(this, v);
    bindClicks();
    return v;
  }

  private void bindClicks() {
    disposables.add(
        RxView.clicks(tvTitle).debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<Object>) view -> {
              onBackClicked(view);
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
        RxView.clicks(tvCheckState).debounce(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Consumer<Object>) view -> {
              onCheckStateClicked(view);
            })
    );
  }

  private void onBackClicked(Object view) throws Exception {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      ((ImagePickerActivity) activity).onBackPressed();
    }
  }

  private void onSubmitClicked(Object view) throws Exception {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      // Single-pick mode has no check mark, so submitting picks the image on screen; with a limit
      // above one, the existing picks are submitted unchanged.
      if(viewModel.getArgs().getMaxSelectable() == 1) {
        String path = images.get(position);
        viewModel.select(path);
      }
      ((ImagePickerActivity) activity).submitSelection();
    }
  }

  private void onCheckStateClicked(Object view) throws Exception {
    // Toggles the selection of the page on screen, indexed in whichever list this pager shows.
    String path = images.get(position);
    viewModel.toggleSelection(path);
  }

  public static ImagePreviewFragment newInstance(int position, boolean selectOnly) {
    ImagePreviewFragment f = new ImagePreviewFragment();
    Bundle args = new Bundle();
    // These keys match readArgs and onSaveInstanceState, which read and write the same two values.
    args.putInt("startPos", position);
    args.putBoolean("selectOnly", selectOnly);
    f.setArguments(args);
    return f;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Saved state wins over arguments, so after recreation the last page shown is restored instead
    // of the original start index.
    readArgs(savedInstanceState);

    viewModel = ViewModelProviders.of(getActivity()).get(ImagePickerViewModel.class);
    viewModel.getSelectionChanges().observe(this, (path) -> {
      refreshSelection(path);
    });

    // In select-only mode, position indexes the list of picks rather than the full image list.
    if (selectOnly) {
      images = viewModel.getSelectedPaths();
    } else {
      images = viewModel.getArgs().getImages();
    }
    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);

    // Snapping makes each fling settle on one whole page, so the first visible item at idle is the
    // page on screen.
    new PagerSnapHelper().attachToRecyclerView(recyclerView);
    recyclerView.addOnScrollListener(scrollListener);

    ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, images);
    recyclerView.setAdapter(adapter);
    // Jumps straight to the start index; the title and submit are set here because the scroll
    // listener updates them only when a scroll ends.
    recyclerView.scrollToPosition(position);
    updateTitle(position);
    updateSubmitButton();

    // Single-pick mode hides the bottom bar with the check mark, since submit selects the shown
    // image instead.
    if (viewModel.getArgs().getMaxSelectable() == 1) {
      vBottom.setVisibility(View.GONE);
    } else {
      vBottom.setVisibility(View.VISIBLE);
      updateCheckState(images.get(position));
    }
  }

  private void refreshSelection(String path) {
    // The check mark is refreshed only when the changed path is the page on screen; submit is
    // refreshed for any change.
    if(path == null) return;

    updateSubmitButton();

    String current = images.get(position);
    if(current.equals(path)) {
      updateCheckState(path);
    }
  }

  @SuppressLint("SetTextI18n")
  private void updateTitle(int position) {
    // Shown as a one-based count, so position 0 of 12 images reads 1/12.
    tvTitle.setText((position + 1) + "/" + images.size());
  }

  @SuppressLint("SetTextI18n")
  private void updateSubmitButton() {
    String fmt = LocaleUtils.getString(R.string.Bind_Paypal_Submit);
    int selectedCount = viewModel.getSelectedCount();
    int maxSelectable = viewModel.getArgs().getMaxSelectable();

    // Unlike the grid, submit stays enabled in single-pick mode with nothing picked, because
    // submitting there selects the current image first. With a limit of 9 and 2 picks, the text
    // reads label(2/9); with no picks and a limit above one, the button is disabled.
    if (maxSelectable > 1 && selectedCount == 0) {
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

  private void updateCheckState(String path) {
    // The activated state of tvCheckState mirrors whether the path is selected.
    tvCheckState.setActivated(viewModel.isSelected(path));
  }

  private void readArgs(Bundle savedInstanceState) {
    Bundle bundle = savedInstanceState;
    if (bundle == null) {
      bundle = getArguments();
    }
    // Without saved state or arguments, position stays 0 and selectOnly stays false.
    if (bundle == null) return;

    position = bundle.getInt("startPos", 0);
    selectOnly = bundle.getBoolean("selectOnly", false);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("startPos", position);
    outState.putBoolean("selectOnly", selectOnly);
  }

  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        // Reading the page only at idle avoids updating the title on every scroll frame.
        position = layoutManager.findFirstVisibleItemPosition();
        updateTitle(position);
        updateCheckState(images.get(position));
      }
    }
  };

  @Override
  public void onDestroyView() {
    // The listener is removed before the views are unbound, so no later scroll callback reaches
    // the nulled fields.
    recyclerView.removeOnScrollListener(scrollListener);
    disposables.clear();
    super.onDestroyView();
    unbinder.unbind();
  }

}
