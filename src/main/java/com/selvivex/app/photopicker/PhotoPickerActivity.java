/*
 * Reads the maximum count and button label from the launching intent, loads every image path from
 * MediaStore into paths, and shows them in a checkable list whose positions index paths. The title
 * bar button calls done, which returns the checked paths and closes the screen.
 */
package com.selvivex.app.photopicker;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvivex.app.common.activity.SelvivexBaseActivity;
import com.selvivex.app.common.locale.LocaleUtils;
import com.selvivex.app.photopicker.utils.PhotoPickerIntent;
import com.selvivex.ktv.models.ActionItem;
import com.selvivex.sing.R;

import java.util.ArrayList;

/**
 * The album: lists the device's images (MediaStore, newest first) by path; the user checks up to
 * MAX_COUNT of them and the button (BUTTON_TEXT) returns their paths as "SELECTED_PHOTOS".
 */
public class PhotoPickerActivity extends SelvivexBaseActivity {
    /**
     * Filled once in onCreate before the adapter is set, so list position i is always
     * paths.get(i); done relies on that.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView listView;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.a_photo_picker, true);
        // Defaults to 1 when the extra is absent, which also picks single choice mode below.
        maxCount = getIntent().getIntExtra(PhotoPickerIntent.EXTRA_MAX_COUNT, 1);
        getTitleBar().setSimpleMode(LocaleUtils.getString(R.string.Album_Button),
                new ActionItem(getIntent().getStringExtra(PhotoPickerIntent.EXTRA_BUTTON_TEXT), 0, v -> done()));
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The query may return a null cursor; the loop then adds nothing, and
            // try-with-resources skips closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        listView = (ListView) findViewById(R.id.photo_list);
        listView.setChoiceMode(maxCount == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No more than MAX_COUNT checked: a pick past it is undone.
                if (listView.getCheckedItemCount() > maxCount) {
                    // The list toggles the check before this listener runs, so with maxCount 3 and
                    // three items checked, a fourth tap makes the count 4 and that item is
                    // unchecked again.
                    listView.setItemChecked(position, false);
                }
            }
        });
    }

    private void done() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        // The array can keep unchecked positions with a false value, so each entry is tested. Keys
        // come in ascending order, so selected keeps the newest-first order.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                selected.add(paths.get(checked.keyAt(i)));
            }
        }
        // With nothing checked, the button does nothing and the screen stays open.
        if (selected.isEmpty()) {
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", selected));
        finish();
    }
}
