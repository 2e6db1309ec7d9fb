/*
 * Lists News items, each row showing the headline and an image. The image is loaded by Glide from
 * a fixed base URL followed by the item's image name. Row taps go to one static listener shared by
 * every NewsAdapter instance, which receives the row's adapter position.
 */
package AdapterPackage;

import ModelPackage.News;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import jalrevel.com.kcautorepairs.R;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //I am adding my onitemclcik
    private static OnNewsClickedListener onNewsClickedListener;

    public static void setOnNewsClickedListener(OnNewsClickedListener onNewsClickedListener) {
        NewsAdapter.onNewsClickedListener = onNewsClickedListener;
    }

    public interface OnNewsClickedListener{
        void onNewsClickedListener(View view, int pos);
    }

    private Context context;
    /**
     * The list is held by reference and only read here; changes made elsewhere need a notify call
     * to show.
     */
    private List<News> list;

    public NewsAdapter(Context context, List<News> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_news_lay, parent, false);
        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewsHolder newsHolder = (NewsHolder) holder;
        News news = list.get(position);
        newsHolder.newsHeadline.setText(news.getHeadline());
        // The URL is plain concatenation, so an image name of "a.jpg" is loaded from the base path
        // plus "a.jpg". Calling into() on a recycled ImageView replaces any load still pending for
        // it.
        Glide.with(context).load("http://www.store.example/news_image/"+ news.getImage()).into(newsHolder.imageView);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NewsHolder extends RecyclerView.ViewHolder {
        TextView newsHeadline;
        ImageView imageView;
        public NewsHolder(View itemView) {
            super(itemView);
            newsHeadline = itemView.findViewById(R.id.news_id);
            imageView = itemView.findViewById(R.id.news_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onNewsClickedListener != null) {
                        // The position can be RecyclerView.NO_POSITION (-1) if the row is being
                        // removed.
                        onNewsClickedListener.onNewsClickedListener(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
