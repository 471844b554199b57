// Stand-in for MaterialIconLib (net.steamcrafted.materialiconlib), not served by the registry:
// an icon view that shows its android:src.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {
    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
