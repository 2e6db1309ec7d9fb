/*
 * Renders search results in a RecyclerView where Products entries get a product card with image,
 * name, prices and rating, and every other entry is shown as one line of text. getItemViewType
 * picks the row kind from the element's class, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder then routes on the holder's view type. Only product cards report taps, through
 * a static SearchClicked callback shared by all adapters.
 */
package AdapterPackage;

import ModelPackage.Products;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.DecimalFormat;
import java.util.List;

import jalrevel.com.kcautorepairs.R;

/**
 * A mixed-type search list. The view type comes from each element's runtime class, and only
 * Products rows get a custom layout; the other rows show the entry as text.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Static, so setSearchClicked replaces the callback for all SearchAdapter instances; while it
     * is null, product taps do nothing.
     */
    private static SearchClicked searchClicked;
    /**
     * Holds Double, Products or String entries. Any other type maps to RecyclerView.INVALID_TYPE.
     */
    private List<Object> list;
    private Context context;

    /**
     * FIRST_VIEW and THIRD_VIEW keep Double and String rows as separate view types, though both
     * build the same text holder.
     */
    private static final int FIRST_VIEW = 0;
    private static final int SECOND_VIEW = 1;
    private static final int THIRD_VIEW = 2;

    public SearchAdapter(Context context, List<Object> list) {
        this.list = list;
        this.context = context;
    }

    public interface SearchClicked {
        void onSearchclicked(View v, int position);
    }

    public interface TextClicked {
        void textclicked(View v, int position);
    }

    public static void setSearchClicked(SearchClicked newsearchClicked) {
        SearchAdapter.searchClicked = newsearchClicked;
    }

    @Override
    public int getItemViewType(int position) {

        // The instanceof checks run in order, and a null entry matches none and yields
        // INVALID_TYPE.
        if (list.get(position) instanceof Double){
            return FIRST_VIEW;
        }
        else if (list.get(position) instanceof Products){
            return SECOND_VIEW;
        }
        else if (list.get(position) instanceof String){
            return THIRD_VIEW;
        }
        else {
            return RecyclerView.INVALID_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only SECOND_VIEW has its own layout. FIRST_VIEW, THIRD_VIEW and INVALID_TYPE all fall to
        // the default single-line dropdown row with a First holder.
        switch (viewType){

            case SECOND_VIEW:
                View view2 = inflater.inflate(R.layout.custom_search, parent, false);
                holder = new Second(view2);
                break;
            default:
                View view = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
                holder = new First(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Products rows get the product binding. Rows of other types show the entry's text.
        switch (holder.getItemViewType()) {
            case SECOND_VIEW:
                // Routing on the holder's own type keeps the bind matched to the holder that was
                // actually created for this row.
                configureSec((Second) holder, position);
                break;
            // String.valueOf turns a Double such as 2.5 into "2.5", leaves a String as it is, and
            // turns a null entry into "null".
            default:
                ((First) holder).text.setText(String.valueOf(list.get(position)));
                break;
        }
    }

    private void configureSec(final Second secondHolder, int position) {


        // The cast holds because only Products entries yield SECOND_VIEW, the only type that
        // reaches this method.
        Products products = (Products) list.get(position);
        String image = context.getResources().getString(R.string.latest_products_image_url)+products.getImage();

        // Shown on each bind because the holder may be recycled; both Glide callbacks hide it, and
        // returning false lets Glide still set the loaded or failure drawable.
        secondHolder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(image).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                secondHolder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                secondHolder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(secondHolder.image);

        // Amounts are rounded to whole units with thousands grouping and an "N" prefix, so 15000
        // becomes "N15,000".
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        secondHolder.name.setText(products.getName());
        secondHolder.discount.setText("N"+decimalFormat.format(products.getDiscount()));
        // Dividing by 20 converts the stored rating to stars, so 60 gives 3.
        secondHolder.rating.setRating(products.getRating() / 20);
        secondHolder.price.setText("N"+decimalFormat.format(products.getPrice()));
        // The original price is struck through; OR-ing keeps the flag set when a recycled holder
        // is bound again.
        secondHolder.price.setPaintFlags(secondHolder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Text-only holder for Double, String and unknown entries, bound to the standard text1 view of
     * the platform dropdown layout; it sets no click listener.
     */
    public class First extends RecyclerView.ViewHolder {
        TextView text;

        public First(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    public class Second extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView price;
        TextView discount;
        TextView name;
        ProgressBar progressBar;
        RatingBar rating;
        ImageView image;

        public Second(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.fourth_price);
            discount = itemView.findViewById(R.id.fourth_discount);
            name = itemView.findViewById(R.id.fourth_name);
            progressBar = itemView.findViewById(R.id.progressBar);
            rating = itemView.findViewById(R.id.fourth_ratingBar);
            image = itemView.findViewById(R.id.fourth_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (searchClicked != null) {
                // The position may be RecyclerView.NO_POSITION (-1) if the row was removed before
                // the tap is handled.
                searchClicked.onSearchclicked(v, getAdapterPosition());
            }
        }
    }

}
