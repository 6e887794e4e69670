/*
 * Stand-in for the speed-dial library's menu: a MenuBuilder, so add(0, size() + 1, size() + 1,
 * title) gives ids 1, 2, ...
 */
package io.github.kobakei.materialfabspeeddial;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;

public class FabSpeedDialMenu extends MenuBuilder {

    public FabSpeedDialMenu(Context context) {
        super(context);
    }
}
