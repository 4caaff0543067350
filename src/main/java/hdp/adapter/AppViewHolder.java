/*
 * Caches the child views of one app row, so rebinding skips view lookups.
 */
package hdp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    public ImageView icon;
    public TextView nameView;
    public ImageView installedMark;
    final AppListAdapter adapter;

    AppViewHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
