package com.selvivex.ktv.ui.widget.indexlistview;

/**
 * Names the section (e.g. its first letter) an item of an IndexableAdapter belongs to.
 */
public interface SectionNameProvider<T> {
    String getSectionName(T item);
}
