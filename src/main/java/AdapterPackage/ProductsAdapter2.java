/*
 * Binds Products to category-list rows that show the original price struck through, the discounted
 * price, a computed percentage off, a view count, a star rating and a Glide-loaded image. Holders
 * are created once per inflated row and refilled in onBindViewHolder as they are recycled. Taps
 * reach a public static OnProductsClickedListener through ProductsHolder, which is itself the
 * row's click listener. That single field serves every ProductsAdapter2 instance.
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

public class ProductsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and static: it can be assigned directly or through setOnProductsClickedListener, and
     * the last assignment wins for all instances.
     */
    public static OnProductsClickedListener onProductsClickedListener;
    private List<Products> list;
    private Context context;

    public interface OnProductsClickedListener {
        void onProductsClickedListener(View v , int position);
    }

    public static void setOnProductsClickedListener(OnProductsClickedListener onProductsClickedListener) {
        ProductsAdapter2.onProductsClickedListener = onProductsClickedListener;
    }

    public ProductsAdapter2(Context context, List<Products> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_categores_lay,parent,false);

        return new ProductsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ProductsHolder productsHolder = (ProductsHolder)holder;
        Products products = list.get(position);

        // Both amounts are floored to whole units before the ratio, so their fractional parts
        // never affect the percentage.
        double price = Math.floor(products.getPrice());
       double discount = Math.floor(products.getDiscount());

        DecimalFormat df = new DecimalFormat("#.#");
        // Percent off is the share of the price removed. For example, price 3000 and discount 2000
        // give 100 - 66.67 = 33.33, which "#.#" formats as 33.3 for "-33.3%". A price that floors
        // to 0 makes the ratio infinite or NaN instead of a number.
        double percen = 100 - ((discount / price) * 100);

        productsHolder.percentOff.setText("-" + df.format(percen) + "%");
        productsHolder.category.setText(products.getCategory());
        productsHolder.name.setText(products.getName());
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        productsHolder.price.setText(decimalFormat.format(products.getPrice()));
        // The view count is wrapped in parentheses, so 42 shows as "(42)".
        productsHolder.views.setText("("+products.getViews()+")");
        productsHolder.discount.setText(decimalFormat.format(products.getDiscount()));
        // Dividing by 20 maps the stored rating to stars, so 80 shows as 4.
        productsHolder.ratingBar.setRating(products.getRating() / 20);
        // Both currency-symbol views and the original price are struck through; OR-ing keeps the
        // flags set on recycled rows without toggling them.
        productsHolder.naira.setPaintFlags(productsHolder.naira.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        productsHolder.naira2.setPaintFlags(productsHolder.naira2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        productsHolder.price.setPaintFlags(productsHolder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        String image = context.getResources().getString(R.string.latest_products_image_url)+products.getImage();

        // Shown at each bind and hidden by either Glide callback; returning false lets Glide still
        // place the loaded or failure drawable.
        productsHolder.progressBar.setVisibility(View.VISIBLE);
        Glide.with(context).load(image).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                productsHolder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                productsHolder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(productsHolder.image);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ProductsHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{

        TextView category;
        TextView price;
        TextView name;
        TextView naira;
        TextView naira2;
        TextView discount;
        TextView views;
        ProgressBar progressBar;
        TextView percentOff;
        ImageView image;
        RatingBar ratingBar;

        public ProductsHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.products_progress);
            this.name = itemView.findViewById(R.id.products_name);
            this.price = itemView.findViewById(R.id.products_price);
            this.category = itemView.findViewById(R.id.products_category);
            naira = itemView.findViewById(R.id.naira);
            naira2 = itemView.findViewById(R.id.naira2);
            this.image = itemView.findViewById(R.id.products_image);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            discount = itemView.findViewById(R.id.products_discount);
            percentOff = itemView.findViewById(R.id.products_percentOff);
            views = itemView.findViewById(R.id.products_views);

            // The holder is its own listener, so there is one listener object per inflated row
            // rather than one per bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onProductsClickedListener!=null){
                // The position may be RecyclerView.NO_POSITION (-1) when the item was removed
                // before the tap is handled.
                onProductsClickedListener.onProductsClickedListener(v,getAdapterPosition());
            }
        }
    }
}
