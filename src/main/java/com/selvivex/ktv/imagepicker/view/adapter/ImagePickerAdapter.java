/*
 * Shows the picker's images as a RecyclerView grid tied to the shared ImagePickerViewModel. The
 * cell count and paths come from the view model's args, and each bind reads selection state back
 * from the view model, so the view model must have had initArgs called before this adapter is
 * built. A tap on the picture is published as an adapter position through observeSelection. A tap
 * on the click space toggles that path's selection in the view model. In countable mode each
 * selected cell also shows its 1-based selection order.
 */
package com.selvivex.ktv.imagepicker.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.ktv.imagepicker.model.ImagePickerArgs;
import com.selvivex.ktv.imagepicker.viewmodel.ImagePickerViewModel;
import com.selvivex.sing.R;

import io.reactivex.Observable;

import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.GridViewHolder> {
  /**
   * Emits the positions of tapped pictures; observeSelection hands it out through hide(), so
   * subscribers can read from it but cannot push values into it.
   */
  private final io.reactivex.subjects.PublishSubject<Integer> selectionSubject = io.reactivex.subjects.PublishSubject.create();
  private final LayoutInflater inflater;

  private final ImagePickerArgs args;
  private final ImagePickerViewModel viewModel;

  private final Fragment fragment;

  public ImagePickerAdapter(final Fragment fragment, final ImagePickerViewModel viewModel) {
    this.fragment = fragment;
    this.viewModel = viewModel;
    // Args are read once here, so initArgs must already have run on the view model when the
    // adapter is created.
    this.args = this.viewModel.getArgs();
    this.inflater = LayoutInflater.from(this.fragment.getActivity());
  }

  @Override
  public void onBindViewHolder(GridViewHolder holder, int position) {
    this.bindGridItem(holder, position);
  }

  @Override
  public void onBindViewHolder(GridViewHolder holder, int position, List<Object> payloads) {
    this.bindGridItemWithPayloads(holder, position, payloads);
  }

  @Override
  public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return this.createGridViewHolder(parent, viewType);
  }

  public GridViewHolder createGridViewHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the item view itself.
    View view = this.inflater.inflate(R.layout.v_imagepick_grid_item, parent, false);
    return new GridViewHolder(view);
  }

  public void bindGridItem(GridViewHolder holder, int position) {
  }

  public Observable<Integer> observeSelection() {
    return this.selectionSubject.hide();
  }

  public void bindGridItemWithPayloads(GridViewHolder holder, int position, List<Object> payloads) {
    String imagePath = this.args.getImages().get(position);
    // An empty payload list means a full bind, which loads the picture and stores the path that
    // clicks will use. Any payload means only the selection marker changed, so the picture is not
    // reloaded.
    if (payloads.isEmpty()) {
      holder.bindImage(imagePath);
      holder.updateSelection(this.viewModel.isSelected(imagePath), this.viewModel.getSelectionIndex(imagePath));
    } else {
      holder.updateSelection(this.viewModel.isSelected(imagePath), this.viewModel.getSelectionIndex(imagePath));
    }
  }

  @Override
  public int getItemCount() {
    return this.args.getImages().size();
  }

  class GridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView selectFlagView;
    private final TextView selectCountView;
    private final ImageView imageView;

    private String selectedPath;

    GridViewHolder(View itemView) {
      super(itemView);
      this.imageView = (ImageView) itemView.findViewById(R.id.imageView);

      this.selectFlagView = (ImageView) itemView.findViewById(R.id.iv_selectFlag);
      this.selectCountView = (TextView) itemView.findViewById(R.id.tv_selectFlag);

      // The flag style is fixed once per holder from args: countable mode uses the text background
      // and shows the counter, and otherwise the counter is removed from the layout.
      if (args.isCountable()) {
        selectFlagView.setImageResource(R.drawable.image_picker_tv_bg);
        this.selectCountView.setVisibility(View.VISIBLE);
      } else {
        selectFlagView.setImageResource(R.drawable.image_picker_iv_bg);
        this.selectCountView.setVisibility(View.GONE);
      }


      this.imageView.setOnClickListener(this);

      itemView.findViewById(R.id.clickSpace).setOnClickListener(this);
    }

    void bindImage(String path) {
      this.selectedPath = path;
      ImageLoader.with(fragment)
          .displayNoTransform(this.imageView, R.drawable.transparent, path);
    }

    /**
     * Selection is shown through the flag's activated state. For example, the third selected image
     * in countable mode gets the text "3", and deselecting it blanks the text.
     */
    void updateSelection(boolean selected, int selectionIndex) {
      if (selected) {
        this.selectFlagView.setActivated(true);
        if (args.isCountable()) {
          this.selectCountView.setText(String.valueOf(selectionIndex));
        }

      } else {
        this.selectFlagView.setActivated(false);

        if (args.isCountable()) {
          this.selectCountView.setText("");
        }
      }
    }

    @Override
    public void onClick(View v) {
      // A picture tap reports the adapter position, which RecyclerView gives as NO_POSITION (-1)
      // when the holder is not bound to a position. Any other registered view, here the click
      // space, toggles the path stored by the last full bind.
      if (v.getId() == R.id.imageView) {
        ImagePickerAdapter.this.selectionSubject.onNext(this.getAdapterPosition());
      } else {
        ImagePickerAdapter.this.viewModel.toggleSelection(this.selectedPath);
      }
    }

  }
}
