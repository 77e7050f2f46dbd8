/*
 * Backs a list view with ShibieEntivity items, inflating one row per item that shows the item's
 * image from its URI and its text. Rows are recycled through a ViewHolder stored as the view's
 * tag, so getView inflates only when no convertView is supplied. The adapter keeps a reference to
 * the caller's list rather than a copy, so count and rows always reflect that list's current
 * contents.
 */
package com.youdao.sdk.ocrdemo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ShibieAdapter extends BaseAdapter {

    ArrayList<ShibieEntivity> list;
    LayoutInflater inflater;
    Context context;

    public ShibieAdapter(Context context, ArrayList<ShibieEntivity> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift if items are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ShibieEntivity entity = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout params declared on the row's root element are
            // not resolved against the list.
            convertView = inflater.inflate(R.layout.shibierow, null);
            holder.imageview = convertView.findViewById(R.id.imageView);
            holder.text = convertView.findViewById(R.id.resultText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageview.setImageURI(entity.getUri());
        // Visibility is set on every call because a recycled row may still carry the previous
        // item's state. Null or empty text uses INVISIBLE rather than GONE, so the label keeps its
        // space.
        if(!TextUtils.isEmpty(entity.getText())) {
            holder.text.setText(entity.getText());
            holder.text.setVisibility(View.VISIBLE);
        } else {
            holder.text.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageview;
        TextView text;
    }


}
