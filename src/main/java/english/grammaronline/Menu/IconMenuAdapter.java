/*
 * Binds each IconPowerMenuItem into a row_menu row by setting its icon image and title text, then
 * returns whatever the base adapter's getView produces for that filled row.
 */
package english.grammaronline.Menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.skydoves.powermenu.MenuBaseAdapter;

import english.grammaronline.checker.R;

/**
 * Shows each IconPowerMenuItem as an icon followed by its title.
 */
public class IconMenuAdapter extends MenuBaseAdapter<IconPowerMenuItem> {

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        // Only a null view is inflated; a recycled row is refilled in place, and the parent
        // attaches new rows itself.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_menu, viewGroup, false);
        }
        IconPowerMenuItem item = (IconPowerMenuItem) getItem(index);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(item.getIcon());
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        return super.getView(index, view, viewGroup);
    }
}
