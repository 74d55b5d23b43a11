/*
 * Holds the picker's selection state: which image paths are selected and each one's 1-based order.
 * initArgs must run first, because it builds the collections and seeds them from the preselected
 * items. toggleSelection routes to select or deselect, and each added, removed or renumbered path
 * is posted to selectionChanges so the UI can refresh that cell. selectedPaths keeps insertion
 * order for getSelectedPaths, while selectionIndexes answers lookups by path.
 */
package com.selvivex.ktv.imagepicker.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selvivex.ktv.imagepicker.model.ImagePickerArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImagePickerViewModel extends ViewModel {
  /**
   * Number of currently selected paths; it is also the order number the next selection receives.
   */
  private int selectedCount;

  private ImagePickerArgs args;
  private HashMap<String, Integer> selectionIndexes;
  private ArrayList<String> selectedPaths;

  private MutableLiveData<String> selectionChanges = new MutableLiveData<>();

  public MutableLiveData<String> getSelectionChanges() {
    return this.selectionChanges;
  }

  public int getSelectionIndex(String path) {
    // Unselected paths report 0, and selected ones report their 1-based order.
    return !this.isSelected(path) ? 0 : this.selectionIndexes.get(path);
  }

  public boolean isSelected(String path) {
    return this.selectionIndexes.containsKey(path);
  }

  public int getSelectedCount() {
    return this.selectedCount;
  }

  public void toggleSelection(String path) {
    if (this.isSelected(path)) {
      this.deselect(path);
    } else {
      this.select(path);
    }

  }

  public void initArgs(ImagePickerArgs args) {
    this.args = args;
    String[] selectedItems = args.getSelectedItems();
    this.selectedCount = 0;
    this.selectionIndexes = new HashMap(args.getMaxSelectable());
    this.selectedPaths = new ArrayList(args.getMaxSelectable());

    int selectedItemLength;
    if (selectedItems != null) {

      String selection;
      int index;
      if (selectedItems.length > 0) {
        this.selectedCount = selectedItems.length;
        selectedItemLength = selectedItems.length;

        // Orders start at 1, so preselected items ["a","b"] become a→1 and b→2, and selectedCount
        // becomes 2.
        for (index = 1; index <= selectedItemLength; ++index) {
          selection = selectedItems[index - 1];
          this.selectionIndexes.put(selection, index);
          this.selectedPaths.add(selection);

        }
      }

    }
  }

  public ImagePickerArgs getArgs() {
    return this.args;
  }

  public int indexOfImage(String imagePath) {
    return imagePath == null ? -1 : this.args.getImages().indexOf(imagePath);
  }

  public ArrayList<String> getSelectedPaths() {
    ArrayList<String> selectedPaths = new ArrayList<>(this.selectedPaths.size());
    selectedPaths.addAll(this.selectedPaths);
    return selectedPaths;
  }

  public void select(String path) {
    // At the limit a new pick is ignored, except when the limit is 1. Then the current pick is
    // swapped out: with "a" selected, selecting "b" removes "a" and adds "b" as order 1.
    if (this.selectedCount == this.args.getMaxSelectable()) {
      if (this.args.getMaxSelectable() == 1) {
        String target = this.getFirstSelected();
        if (target != null) {
          this.removeSelected(target);
        }

        this.addSelected(path);
      }
    } else {

      this.addSelected(path);
    }
  }

  private String getFirstSelected() {
    Iterator iterator = this.selectionIndexes.keySet().iterator();
    // With a limit of 1 the map holds at most one key, so this returns the sole selection, or null
    // when nothing is selected.
    return iterator.hasNext() ? (String) iterator.next() : null;
  }

  private void deselect(String path) {
    Integer sequence = this.removeSelected(path);

    // Only countable mode renumbers. Each entry above the removed order moves down by one and is
    // posted: with a→1, b→2 and c→3, removing b leaves c→2. The loop ends when the entries run
    // out, or after maxSelectable minus the removed order entries have been shifted.
    if (this.args.isCountable()) {
      int greaterCount = this.args.getMaxSelectable() - sequence;
      int counter = 0;
      Iterator iterator = this.selectionIndexes.entrySet().iterator();

      Map.Entry entry;
      do {
        if (!iterator.hasNext()) {
          return;
        }

        entry = (Map.Entry) iterator.next();
        int v = (Integer) entry.getValue();
        if (v > sequence) {
          entry.setValue(v - 1);
          this.selectionChanges.setValue((String) entry.getKey());
          ++counter;
        }
      } while (counter != greaterCount);

    }
  }

  private void addSelected(String path) {
    ++this.selectedCount;
    // The new path takes the order equal to the updated count, so it always goes last.
    this.selectionIndexes.put(path, this.selectedCount);
    this.selectedPaths.add(path);

    this.selectionChanges.setValue(path);
  }

  private Integer removeSelected(String path) {
    --this.selectedCount;
    Integer removedSelectionIndex = this.selectionIndexes.remove(path);
    this.selectedPaths.remove(path);

    // LiveData.setValue must be called on the main thread, so selection changes have to be made
    // there.
    this.selectionChanges.setValue(path);
    return removedSelectionIndex;
  }
}
