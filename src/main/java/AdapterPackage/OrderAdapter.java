/*
 * Shows Orders as rows of labelled text: the order ID, date, payment type, details, phone and
 * name. Each row also has a call button that opens the phone dialer. onBindViewHolder sets every
 * label and the button's handler each time a holder is reused, so no value from a previous row
 * stays visible.
 */
package AdapterPackage;

import ModelPackage.Orders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jalrevel.com.kcautorepairs.R;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


   public interface ClickedFilter {
        void clicker(View view, int position);
    }

    /**
     * This static listener is shared by all instances through setFilter.
     */
    private static ClickedFilter filter;
    List<Orders> list;
    Context context;

    public OrderAdapter(Context context, List<Orders> list) {
        this.list = list;
        this.context = context;
    }

    public static void setFilter(ClickedFilter filter) {
        OrderAdapter.filter = filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_orders_lay, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Orders orders = list.get(position);

        // Each value is appended to its label as returned by the getter, with no formatting
        // applied.
        viewHolder.order_date.setText("Date of Order: " + orders.getTimestamp());
        viewHolder.order_payment_type.setText("Payment type: "+orders.getPayment_type());
        viewHolder.order_details.setText("Details: " + orders.getDetails());
        viewHolder.order_phone.setText("Orderee contact: "+ orders.getPhone());
        viewHolder.order_name.setText("Orderee Name: "+orders.getName());

        // The handler is replaced on every bind, so each recycled button acts for the row it
        // currently shows.
        viewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call
                // itself. The number is a fixed string, not the order's phone.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel: 00000000000"));
                // If context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK on the
                // intent for this call to succeed.
                context.startActivity(callIntent);
            }
        });
        viewHolder.order_id.setText("Order ID: "+orders.getOrderId());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView order_id;
        TextView order_name;
        TextView order_phone;
        TextView customer_care;
        TextView order_details;
        TextView order_payment_type;
        TextView order_date;
        TextView order_delivery;
        Button call;

        /**
         * Each view is looked up once per holder and reused across binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            order_id = itemView.findViewById(R.id.order_id);
            order_name = itemView.findViewById(R.id.order_name);
            order_phone = itemView.findViewById(R.id.order_phone);
            call = itemView.findViewById(R.id.call);
            order_details = itemView.findViewById(R.id.order_details);
            order_delivery = itemView.findViewById(R.id.order_delivery);
            order_payment_type = itemView.findViewById(R.id.order_payment_type);
            order_date = itemView.findViewById(R.id.order_date);


        }


    }
}
