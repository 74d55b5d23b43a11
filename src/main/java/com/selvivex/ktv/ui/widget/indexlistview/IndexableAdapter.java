/*
 * buildRows turns the item list into three tables: section names, the header row of each section,
 * and a row map that tells header rows from item rows. The tables are built in the constructor and
 * rebuilt whenever the wrapped adapter reports a change. The row callbacks and the section indexer
 * only read them. Header rows are inflated here, and item rows go to the wrapped adapter with
 * their item index.
 */
package com.selvivex.ktv.ui.widget.indexlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and puts a section header row before the first item of each section. The
 * items must come sorted by section; the wrapped adapter shows item i of the list for its row i.
 * As a SectionIndexer it lets IndexableListView's index bar jump to a section.
 */
public class IndexableAdapter<T> extends BaseAdapter implements SectionIndexer {

    /**
     * Header rows take view type 0, so getItemViewType shifts the wrapped adapter's non-negative
     * types up by one to keep them apart.
     */
    private static final int TYPE_SECTION = 0;

    private final Context context;
    private final ListAdapter adapter;
    private final int sectionLayoutId;
    private final int sectionTitleId;
    private final SectionNameProvider<T> nameProvider;
    private final List<T> items;

    private final List<String> sections = new ArrayList<>();
    /**
     * Row of each section's header, by section index.
     */
    private final List<Integer> sectionRows = new ArrayList<>();
    /**
     * For each row: the item index, or -1 - section index for a header row.
     */
    private final List<Integer> rows = new ArrayList<>();

    public IndexableAdapter(Context context, ListAdapter adapter, int sectionLayoutId, int sectionTitleId,
                            SectionNameProvider<T> nameProvider, List<T> items) {
        this.context = context;
        this.adapter = adapter;
        this.sectionLayoutId = sectionLayoutId;
        this.sectionTitleId = sectionTitleId;
        this.nameProvider = nameProvider;
        this.items = items;
        buildRows();
        // The tables are rebuilt before this adapter notifies, so the list then reads rows that
        // match the current items.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                buildRows();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    private void buildRows() {
        sections.clear();
        sectionRows.clear();
        rows.clear();
        String current = null;
        for (int i = 0; i < items.size(); i++) {
            String name = nameProvider.getSectionName(items.get(i));
            // A new section starts whenever an item's name differs from the previous one's, so
            // unsorted items repeat a section. Example: names A, A, B give rows [-1, 0, 1, -2, 2],
            // sectionRows [0, 3] and sections [A, B].
            if (current == null || !current.equals(name)) {
                current = name;
                sectionRows.add(rows.size());
                // Storing -1 minus the section index keeps header entries negative even for
                // section 0, and -1 - row decodes it again.
                rows.add(-1 - sections.size());
                sections.add(name);
            }
            rows.add(i);
        }
    }

    private boolean isSectionRow(int position) {
        return rows.get(position) < 0;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    /**
     * The item of an item row, or the section name of a header row.
     */
    @Override
    public Object getItem(int position) {
        int row = rows.get(position);
        return row < 0 ? sections.get(-1 - row) : items.get(row);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isSectionRow(position)) {
            return TYPE_SECTION;
        }
        int type = adapter.getItemViewType(rows.get(position));
        // Negative types, such as AdapterView's ignore type, pass through unchanged; the others
        // move past TYPE_SECTION.
        return type < 0 ? type : type + 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return !isSectionRow(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int row = rows.get(position);
        if (row < 0) {
            View view = convertView;
            if (view == null) {
                // A recycled view here came from a row of type TYPE_SECTION, so it already has the
                // header layout and only needs its title set.
                view = LayoutInflater.from(context).inflate(sectionLayoutId, parent, false);
            }
            ((TextView) view.findViewById(sectionTitleId)).setText(sections.get(-1 - row));
            return view;
        }
        // The wrapped adapter gets the item index rather than the list position, because header
        // rows shift every item down.
        return adapter.getView(row, convertView, parent);
    }

    @Override
    public Object[] getSections() {
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionRows.isEmpty()) {
            return 0;
        }
        // An out-of-range index is clamped: with two sections, index 5 gives the header row of
        // section 1.
        int index = Math.max(0, Math.min(sectionIndex, sectionRows.size() - 1));
        return sectionRows.get(index);
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // The scan keeps the last section whose header row is at or before the position. With
        // sectionRows [0, 3], position 4 gives 1 and position 2 gives 0. With no sections the
        // result is 0.
        for (int i = 0; i < sectionRows.size(); i++) {
            if (sectionRows.get(i) <= position) {
                section = i;
            } else {
                break;
            }
        }
        return section;
    }
}
