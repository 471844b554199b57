package english.grammaronline.adapter;

import android.view.View;

public interface RecyclerViewClickListener {
    /** Called with the position of the tapped row. */
    void onClick(View v, int position);
}
