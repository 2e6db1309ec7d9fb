/*
 * Renders a mixed cart list in which CartProducts elements become product rows and a TotalClass
 * element becomes a summary row. getItemViewType picks the row kind per element, and
 * onBindViewHolder dispatches on the holder's type to configureFirst or configureSec. Row taps and
 * the delete, increase and decrease buttons report through listeners held in static fields. One
 * listener set through a static setter therefore serves every CartAdapter instance and stays until
 * it is replaced. The adapter only reads the list and never changes it itself.
 */
package AdapterPackage;

import ModelPackage.CartProducts;
import ModelPackage.TotalClass;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

import jalrevel.com.kcautorepairs.R;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The listener fields are static, so they are shared across all instances; while one is null,
     * the matching taps are ignored.
     */
    private static IncrementingItemListener incrementingItemListener;
    private static DecrementingItemListener decrementingItemListener;
    private static Clicked clicked;
    private List<Object> list;
    private Context context;
    Handler handler;

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller must call a notify
     * method after changing it.
     */
    public CartAdapter(Context context, List<Object> list) {
        this.list = list;
        this.context = context;
        handler = new Handler();
    }

    public static void setIncrementingItemListener(IncrementingItemListener incrementingItemListener) {
        CartAdapter.incrementingItemListener = incrementingItemListener;
    }

    public static void setDecrementingItemListener(DecrementingItemListener decrementingItemListener) {
        CartAdapter.decrementingItemListener = decrementingItemListener;
    }


    /**
     * View type ids returned by getItemViewType. Any other element type yields
     * RecyclerView.INVALID_TYPE and falls to the default branch in onCreateViewHolder.
     */
    private static final int FIRST_VIEW = 0;
    private static final int SECOND_VIEW = 1;

    public static void setClicked(Clicked clicked) {
        CartAdapter.clicked = clicked;
    }


    @Override
    public int getItemViewType(int position) {
        if (list.get(position) instanceof CartProducts) {
            return FIRST_VIEW;
        } else if (list.get(position) instanceof TotalClass) {
            return SECOND_VIEW;
        }
        return RecyclerView.INVALID_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case FIRST_VIEW:
                 view = layoutInflater.inflate(R.layout.cart_customlay_one, parent, false);
                viewHolder = new First(view);
                break;

            case SECOND_VIEW:
                 view = layoutInflater.inflate(R.layout.cart_customlay_two, parent, false);
                viewHolder = new Second(view);
                break;

            default:
                // Unknown element types get the platform one-line layout wrapped in First.
                // onBindViewHolder has no case for that type, so such rows are never bound.
                view = layoutInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
                viewHolder = new First(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's view type was fixed by getItemViewType when it was created, so the cast in
        // each branch matches the element at this position.
        switch (holder.getItemViewType()) {
            case FIRST_VIEW:
                configureFirst((First) holder, position);
                break;

            case SECOND_VIEW:
                configureSec((Second) holder, position);
                break;
        }

    }

    private void configureSec(final Second second, int position) {
        TotalClass totalClass = (TotalClass) list.get(position);
        // The count assumes exactly one non-product row. For example, three products plus one
        // TotalClass gives size 4, which shows as "3 items".
        second.items.setText((list.size()-1)+ " items");
        int price = totalClass.getPrice();
        // The pattern "#,###" groups thousands and drops fractions, so 12500 shows as "12,500".
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        second.price.setText(decimalFormat.format(price));
        // The subtotal and total views get the same formatted value.
        second.total.setText(decimalFormat.format(price));



    }

    private void configureFirst(final First holder, int position) {
        CartProducts carts = (CartProducts) list.get(position);
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        holder.name.setText(carts.getProduct_name());
        // For example, a price of 4500 shows as "N4,500 * 1"; the multiplier in the text is always
        // 1.
        holder.price.setText("N" +decimalFormat.format(carts.getProduct_price()) + " * 1");



        // These handlers capture the position from this bind rather than calling
        // getAdapterPosition. After items are inserted or removed, rows must be rebound, or the
        // reported index is stale.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CartAdapter.deleteItemClicked != null) {
                    CartAdapter.deleteItemClicked.delete(v, position);
                }
            }
        });

        holder.inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CartAdapter.incrementingItemListener != null) {
                    CartAdapter.incrementingItemListener.incrementer(v, position);
                }
            }
        });
        holder.dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (CartAdapter.decrementingItemListener != null) {
                CartAdapter.decrementingItemListener.decrementer(v, position);
            }
            }
        });



        // The image URL is the string resource prefix followed by the product's image name.
        Glide.with(context).load(context.getResources().getString(R.string.latest_products_image_url) + carts.getProduct_image()).into(holder.image);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface DecrementingItemListener {
        void decrementer(View view, int position);
    }


    public interface IncrementingItemListener {
        void incrementer(View view, int position);
    }



    public interface Clicked {
        void clicked(View view, int position);
    }

    /**
     * A static field shared by all instances; delete taps are ignored while it is null.
     */
    private static DeleteItemClicked deleteItemClicked;

    public static void setDeleteItemClicked(DeleteItemClicked deleteItemClicked) {
        CartAdapter.deleteItemClicked = deleteItemClicked;
    }

    public interface DeleteItemClicked {
        void delete(View view, int position);
    }

    /**
     * Holder for the summary row built from TotalClass.
     */
    public class Second extends RecyclerView.ViewHolder {
        TextView price;
        TextView items;
        TextView cartShipingPrice;
        TextView total;
        public Second(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.cart_price);
            items =itemView.findViewById(R.id.cart_items);
            cartShipingPrice = itemView.findViewById(R.id.cart_shipping_price);
            total = itemView.findViewById(R.id.cart_total);
        }
    }

    /**
     * Holder for a product row; a tap on the row itself goes to the static Clicked listener.
     */
    public class First extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView image;
        TextView name;
        TextView price;
        TextView quantity;
        TextView delete;
        TextView dec;
        TextView inc;

        public First(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.cart_image);
            name = itemView.findViewById(R.id.cart_name);
            price = itemView.findViewById(R.id.cart_price);
            quantity = itemView.findViewById(R.id.cart_quantity);
            delete = itemView.findViewById(R.id.cart_delete);
            dec = itemView.findViewById(R.id.cart_decrease);
            inc = itemView.findViewById(R.id.cart_increase);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (CartAdapter.clicked != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is being
                // removed or the layout is pending, so the listener can receive -1.
                CartAdapter.clicked.clicked(view, getAdapterPosition());
            }

        }
    }
}
