/*
 * Binds a list of Products to RecyclerView rows that show category, name, a formatted amount and a
 * product image loaded with Glide. onCreateViewHolder inflates a row, and ProductsHolder looks up
 * its views once. onBindViewHolder then refills those views for each position as holders are
 * reused during scrolling. Row taps go through the holder's click listener to one static
 * OnProductsClicked callback shared by every instance of the adapter, which receives the tapped
 * view and its adapter position.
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

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * Static, so setOnProductsClicked replaces the callback for every ProductsAdapter at once;
     * while it is null, taps are ignored.
     */
    private static OnProductsClicked onProductsClicked;
    private List<Products> list;
    private Context context;

    public interface OnProductsClicked {
        void onProductsClicked(View v , int position);
    }

    public static void setOnProductsClicked(OnProductsClicked onProductsClicked) {
        ProductsAdapter.onProductsClicked = onProductsClicked;
    }

    public ProductsAdapter(Context context,List<Products> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_products,parent,false);

        return new ProductsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ProductsHolder productsHolder = (ProductsHolder)holder;
        Products products = list.get(position);
        productsHolder.category.setText("  "+products.getCategory()+"  ");
        productsHolder.name.setText(products.getName());
        // The price view is filled from getDiscount, with thousands grouping and no decimals, so
        // 1234567 becomes "1,234,567".
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        productsHolder.price.setText(decimalFormat.format(products.getDiscount()));
        // OR-ing the flag keeps it set on recycled holders, so binding the same holder twice
        // leaves the text struck through instead of toggling it.
        productsHolder.naira.setPaintFlags(productsHolder.naira.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        String image = context.getResources().getString(R.string.latest_products_image_url)+products.getImage();

        // Reset to visible on every bind because a recycled holder may have hidden it; both
        // listener callbacks hide it again however the load ends.
        productsHolder.progressBar.setVisibility(View.VISIBLE);
        // Returning false from each callback lets Glide go on to set the loaded or failure
        // drawable into the ImageView.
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

    public class ProductsHolder extends RecyclerView.ViewHolder{

        TextView category;
        TextView price;
        TextView name;
        TextView naira;
        ProgressBar progressBar;
        ImageView image;

        public ProductsHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.products_progress);
            this.name = itemView.findViewById(R.id.products_name);
            this.price = itemView.findViewById(R.id.products_price);
            this.category = itemView.findViewById(R.id.products_category);
            naira = itemView.findViewById(R.id.naira);
            this.image = itemView.findViewById(R.id.products_image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onProductsClicked!=null){
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row was
                        // removed before the tap is handled, so callbacks may receive -1.
                        onProductsClicked.onProductsClicked(v,getAdapterPosition());
                    }
                }
            });
        }
    }
}
