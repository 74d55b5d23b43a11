/*
 * Feeds a RecyclerView with one image per path, taken from a list the caller supplies. The adapter
 * keeps that list by reference and reads its size and entries at each count and bind, so the shown
 * items follow the list's current contents. Each holder loads its picture through ImageLoader,
 * scoped to the fragment, with a transparent placeholder.
 */
package com.selvivex.ktv.imagepicker.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvivex.ktv.image.ImageLoader;
import com.selvivex.sing.R;

import java.util.ArrayList;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.PreviewViewHolder> {
  private final LayoutInflater inflater;

  private final Fragment fragment;
  private final ArrayList<String> paths;

  public ImagePreviewAdapter(final Fragment fragment, final ArrayList<String> paths) {
    this.fragment = fragment;
    this.paths = paths;
    // The inflater comes from the fragment's activity, so the fragment needs to be attached when
    // the adapter is built.
    this.inflater = LayoutInflater.from(this.fragment.getActivity());
  }

  @Override
  public void onBindViewHolder(PreviewViewHolder holder, int position) {
    this.bindPreviewItem(holder, position);
  }

  @Override
  public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return this.createPreviewViewHolder(parent, viewType);
  }

  public PreviewViewHolder createPreviewViewHolder(ViewGroup parent, int viewType) {
    // RecyclerView attaches the item view itself, hence attachToRoot is false.
    View view = this.inflater.inflate(R.layout.v_image_preview_item, parent, false);
    return new PreviewViewHolder(view);
  }

  public void bindPreviewItem(PreviewViewHolder holder, int position) {
    holder.loadImage(this.paths.get(position));
  }

  @Override
  public int getItemCount() {
    return this.paths.size();
  }

  class PreviewViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imageView;

    PreviewViewHolder(View itemView) {
      super(itemView);
      this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    public void loadImage(String path) {
      ImageLoader.with(fragment).displayDefault(this.imageView, R.drawable.transparent, path);
    }
  }
}
