package com.nordavik.translator.listener;

import android.view.View;

/**
 * Tap on a list row; position is the row's layout position.
 */
public interface CustomItemClickListener {
    void onItemClickListener(View view, int position);
}
