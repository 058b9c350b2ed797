/*
 * Binds a list of strings to a spinner, filling one text view per row from a layout the caller
 * chooses. The closed view and the drop-down rows both go through getCustomView. That method
 * reuses a recycled row when it gets one and inflates the layout only otherwise.
 */
package com.peltatro.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltatro.mobileapp.R;

import java.util.List;

/**
 * Shows each entry of the list in the given layout's R.id.spinnertext, for the closed spinner and
 * for its drop-down alike.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layout;
    private List<String> items;

    public SpinnerAdapter(Context context, int layout, List<String> items) {
        super(context, layout, items);
        this.context = context;
        this.layout = layout;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * The layout must contain a TextView with id spinnertext, or the cast or setText fails.
     * position indexes the same list that was passed to the constructor.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        TextView spinnerText = (TextView) view.findViewById(R.id.spinnertext);
        spinnerText.setText(items.get(position));
        return view;
    }
}
