/*
 * Binds each string of the list to a single text row. Both the row and its text view are wired to
 * the shared listener, so a tap on either reports the row's adapter position.
 */
package AdapterPackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jalrevel.com.kcautorepairs.R;

/**
 * List of filter strings. Taps go to one static listener shared by every FilterAdapter instance
 * and set via setOnTextClickedListener.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //I am adding my onitemclcik
    private static OnTextClickedListener onTextClickedListener;

    public static void setOnTextClickedListener(OnTextClickedListener onTextClickedListener) {
        FilterAdapter.onTextClickedListener = onTextClickedListener;
    }

    public interface OnTextClickedListener{
        void onTextClickedListener(View view, int pos);
    }

    /**
     * The list is stored by reference and only read; the caller must notify the adapter after
     * changing it.
     */
    private Context context;
    private List<String> list;

    public FilterAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_filter_lay, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterHolder filterHolder = (FilterHolder) holder;
        // The holder is reused, so the text is set on every bind to replace the previous row's
        // string.
        filterHolder.text.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class FilterHolder extends RecyclerView.ViewHolder {
        TextView text;
        public FilterHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTextClickedListener != null) {
                        // The adapter position is read at tap time and can be
                        // RecyclerView.NO_POSITION (-1) while the row is being removed.
                        onTextClickedListener.onTextClickedListener(view, getAdapterPosition());
                    }
                }
            });

            // Setting a listener makes the text view clickable, so it gets the same handler. Taps
            // on it report the same position, but the view argument is then the text view rather
            // than the row.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTextClickedListener != null) {
                        onTextClickedListener.onTextClickedListener(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
