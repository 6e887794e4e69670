/*
 * Stand-in for the speed-dial library's view: a main FloatingActionButton that shows or hides the
 * menu's items above it, each a small FloatingActionButton with the item's icon next to a
 * TextView with its title. Tapping an item hides them and tells every listener.
 */
package io.github.kobakei.materialfabspeeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FabSpeedDial extends LinearLayout {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(FloatingActionButton miniFab, TextView label, int itemId);
    }

    public final FloatingActionButton mainFab;
    private final List<OnMenuItemClickListener> listeners = new ArrayList<>();
    private final LinearLayout itemsLayout;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END | Gravity.BOTTOM);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(VERTICAL);
        itemsLayout.setGravity(Gravity.END);
        itemsLayout.setVisibility(GONE);
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mainFab = new FloatingActionButton(context);
        // The icon is fixed and the layout attributes go only to LinearLayout, while the library
        // reads the main button's icon and colours from those attributes.
        mainFab.setImageResource(android.R.drawable.ic_input_add);
        mainFab.setOnClickListener(v -> itemsLayout.setVisibility(
                itemsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(mainFab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void addOnMenuItemClickListener(OnMenuItemClickListener listener) {
        listeners.add(listener);
    }

    public void setMenu(Menu menu) {
        itemsLayout.removeAllViews();
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, 0, 0, padding);

            TextView label = new TextView(getContext());
            label.setText(item.getTitle());
            label.setPadding(padding, 0, padding, 0);

            FloatingActionButton fab = new FloatingActionButton(getContext());
            fab.setSize(FloatingActionButton.SIZE_MINI);
            fab.setImageDrawable(item.getIcon());

            int itemId = item.getItemId();
            View.OnClickListener onItem = v -> {
                itemsLayout.setVisibility(GONE);
                for (OnMenuItemClickListener listener : new ArrayList<>(listeners)) {
                    listener.onMenuItemClick(fab, label, itemId);
                }
            };
            label.setOnClickListener(onItem);
            fab.setOnClickListener(onItem);

            row.addView(label);
            row.addView(fab);
            itemsLayout.addView(row);
        }
    }
}
