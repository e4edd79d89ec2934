package com.brabetia.tripfrog.ui.custom_views.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brabetia.tripfrog.R;

import java.util.List;

/**
 * A vertical list of values of which a tap picks one; the date wheels are built on it.
 */
abstract class WheelPicker extends ListView implements AdapterView.OnItemClickListener {
    private final ArrayAdapter<String> adapter;

    WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, R.layout.item_wheel);
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(this);
    }

    /** Replaces the values; the picked position stays, moved to the last value if it is beyond it. */
    final void setValues(List<String> values) {
        int picked = getCheckedItemPosition();
        adapter.clear();
        adapter.addAll(values);
        if (picked != INVALID_POSITION) {
            showPicked(Math.min(picked, values.size() - 1));
        }
    }

    /** Marks a position as picked and scrolls it into view, without telling the listener. */
    final void showPicked(int position) {
        setItemChecked(position, true);
        setSelection(Math.max(0, position - 1));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onPicked(position);
    }

    abstract void onPicked(int position);
}
