package com.bramerel.editor.change.background.photo.utils;

/** Click on a list item, by adapter position. */
public interface RVClickListener {
    void onItemClick(int position);
}
