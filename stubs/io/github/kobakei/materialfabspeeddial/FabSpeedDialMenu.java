/*
 * Stand-in for the speed-dial library's menu: a MenuBuilder whose b.c counts the items added so
 * far, so add(0, b.c + 1, b.c + 1, title) gives ids 1, 2, ...
 */
package i.a.a.a;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public class f extends MenuBuilder {

    public final Count b = new Count();

    public f(Context context) {
        super(context);
    }

    @Override
    protected MenuItem addInternal(int group, int id, int categoryOrder, CharSequence title) {
        MenuItem item = super.addInternal(group, id, categoryOrder, title);
        b.c++;
        return item;
    }

    public static final class Count {
        /** Number of items added so far. */
        public int c;
    }
}
