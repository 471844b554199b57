/*
 * Shows PointGrammar entries in a RecyclerView, one row_grammar row per entry with its point name.
 * Each ViewHolder registers itself as its row's click handler and passes the tapped view and the
 * holder's current adapter position to the listener given at construction, so the caller maps the
 * position back to its own list.
 */
package english.grammaronline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import english.grammaronline.checker.R;
import english.grammaronline.entities.PointGrammar;

import java.util.List;

/**
 * One row per saved grammar point, showing its name. A tap reports the row's position.
 */
public class ListGrammarAdapter extends RecyclerView.Adapter<ListGrammarAdapter.ViewHolder> {
    private final Context context;
    private final List<PointGrammar> points;
    private final RecyclerViewClickListener listener;

    public ListGrammarAdapter(Context context, List<PointGrammar> points, RecyclerViewClickListener listener) {
        this.context = context;
        // The list is kept by reference, so rows and count follow the caller's list; after
        // changing it the caller must notify this adapter.
        this.points = points;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_grammar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(points.get(position).getPoint());
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // While a change is waiting for layout, getAdapterPosition may return NO_POSITION
            // (-1), and that value is passed on as is.
            listener.onClick(v, getAdapterPosition());
        }
    }
}
