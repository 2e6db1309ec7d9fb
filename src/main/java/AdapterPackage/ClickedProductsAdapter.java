/*
 * Displays Products as cards showing category, name and a discount price grouped by thousands. The
 * image is loaded by Glide from a string resource prefix plus the product's image name. Each bind
 * shows the card's progress bar, and the Glide listener hides it when that load finishes or fails.
 * Row taps go to one static listener shared by every instance, which receives the tapped row's
 * adapter position.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.DecimalFormat;
import java.util.List;

import jalrevel.com.kcautorepairs.R;

public class ClickedProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
//I am adding my onitemclcik on the click products receiver
    private static OnClickedProductsClicked onProductsClicked;

    public static void setOnProductsClicked(OnClickedProductsClicked onProductsClicked) {
        ClickedProductsAdapter.onProductsClicked = onProductsClicked;
    }

    public interface OnClickedProductsClicked{
        void onClickedProductsClicked(View view, int pos);
    }

    private Context context;
    private List<Products> list;

    public ClickedProductsAdapter(Context context, List<Products> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_products, parent, false);
        return new ProductsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductsHolder productsHolder = (ProductsHolder) holder;
        Products products = list.get(position);

        productsHolder.category.setText(products.getCategory());

        productsHolder.name.setText(products.getName());
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        // The displayed price comes from getDiscount, so 15000 shows as "15,000".
        productsHolder.price.setText(decimalFormat.format(products.getDiscount()));
        // OR-ing keeps the view's existing paint flags and only adds strikethrough, so repeated
        // binds on a recycled holder leave the flags unchanged.
        productsHolder.naira.setPaintFlags(productsHolder.naira.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);

        String image_url = context.getResources().getString(R.string.latest_products_image_url) +products.getImage();
        // The bar is reset to visible because a recycled holder may carry a hidden bar from its
        // previous row.
        productsHolder.progressBar.setVisibility(View.VISIBLE);
        // Returning false from both callbacks lets Glide set the image or apply its error handling
        // as usual. Calling into() on the recycled ImageView replaces any load still pending for
        // it.
        Glide.with(context).load(image_url).listener(new RequestListener<String, GlideDrawable>() {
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

    public class ProductsHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView price;
        TextView naira;
        TextView category;
        TextView name;
        ProgressBar progressBar;
        public ProductsHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.products_progress);
            name = itemView.findViewById(R.id.products_name);
            price = itemView.findViewById(R.id.products_price);
            category = itemView.findViewById(R.id.products_category);
            naira = itemView.findViewById(R.id.naira);
            image = itemView.findViewById(R.id.products_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onProductsClicked != null) {
                        // The position can be RecyclerView.NO_POSITION (-1) when the row is being
                        // removed.
                        onProductsClicked.onClickedProductsClicked(view, getAdapterPosition());
                    }
                }
            });
        }
    }
}
