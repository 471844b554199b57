package english.grammaronline.Menu;

import android.graphics.drawable.Drawable;

/**
 * One row of the power menu: an icon and a title.
 */
public class IconPowerMenuItem {
    private final Drawable icon;
    private final String title;

    public IconPowerMenuItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
