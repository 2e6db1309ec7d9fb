/*
 * Shows one product, passed as Gson JSON in the JSON extra, and loads the other products of its
 * category into a horizontal strip. Related products come from the same category URL the category
 * screen uses, minus the product itself; tapping one starts another instance of this screen. Add
 * to cart needs a stored customer. With none, it shows a sign-in dialog. Otherwise it posts
 * customer row 1's phone and password with the product id, and on the reply inserted it notifies
 * the static AddToCartListener.
 */
package jalrevel.com.kcautorepairs;

import AdapterPackage.ClickedProductsAdapter;

import ModelPackage.Customer;
import ModelPackage.Products;

import TalveTor.CustomerTable;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One product (extra JSON, a Products as Gson wrote it), the other products of its category, and
 * Add to cart.
 */
public class ProductsClicked extends AppCompatActivity implements View.OnClickListener,
        ClickedProductsAdapter.OnClickedProductsClicked {

    /**
     * Static and set by another screen; it is told only after the server confirms the insert, and
     * skipped when it is null.
     */
    public static AddToCartListener addToCartListener;

    public static void setAddToCartListener(AddToCartListener addToCartListener1) {
        addToCartListener = addToCartListener1;
    }

    public interface AddToCartListener {
        void onAddedToCartListened();
    }

    Products products;
    List<Products> list;
    ClickedProductsAdapter adapter;
    CustomerTable customerTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products_clicked);

        // The extra must hold a Products that Gson serialized, as CategoryClass and this class's
        // own taps provide; its fields drive the whole screen.
        products = new Gson().fromJson(getIntent().getStringExtra("JSON"), Products.class);
        setTitle(products.getName());

        // The #,### pattern groups thousands: for example, 12500 becomes 12,500 with the default
        // locale's separator, and the text then reads N12,500.
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        ((TextView) findViewById(R.id.products_name)).setText(products.getName());
        ((TextView) findViewById(R.id.products_category)).setText(products.getCategory());
        ((TextView) findViewById(R.id.products_discount)).setText("N" + decimalFormat.format(products.getDiscount()));
        TextView price = findViewById(R.id.products_price);
        price.setText("N" + decimalFormat.format(products.getPrice()));
        // Adds the strike-through flag to the price field only, keeping its other paint flags; the
        // discount field stays plain.
        price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The image field holds only a name or path, which is appended to the image base URL from
        // resources.
        Glide.with(this).load(getResources().getString(R.string.latest_products_image_url) + products.getImage())
                .into((ImageView) findViewById(R.id.products_image));

        Button addToCart = findViewById(R.id.add_to_cart);
        addToCart.setOnClickListener(this);

        list = new ArrayList<>();
        adapter = new ClickedProductsAdapter(this, list);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // Same file and version as MainActivity's helper, so this reads the same CUSTOMER table
        // that MainActivity's log-out drops and re-creates.
        customerTable = new CustomerTable(this, "KcutoParts.sqlite", null, 1);
        customerTable.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);
        getRelated();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is static: the screen in front takes the taps.
        ClickedProductsAdapter.setOnProductsClicked(this);
    }

    private void getRelated() {
        Map<String, String> map = new HashMap<>();
        map.put("category", products.getCategory());
        MySingleton.getInstance(this).post(getResources().getString(R.string.category_products_url), map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.equals("null")) {
                    for (Products related : new Gson().fromJson(response, Products[].class)) {
                        // Leaves out the shown product by id: viewing id 7 in a category with ids
                        // 5, 7 and 9 keeps 5 and 9.
                        if (related.getId() != products.getId()) {
                            list.add(related);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ProductsClicked.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A count of 0 means nobody is stored, for example after log-out; the request is then not
        // sent and the sign-in dialog shows instead.
        if (customerTable.getCustomerCount() == 0) {
            showDialog();
            return;
        }
        // Takes the customer with id 1 as the signed-in one, which relies on the first stored
        // customer getting id 1.
        Customer customer = customerTable.getCustomer(1);
        Map<String, String> map = new HashMap<>();
        map.put("phone", customer.getPhone());
        map.put("password", customer.getPassword());
        map.put("product_id", String.valueOf(products.getId()));
        MySingleton.getInstance(this).post(getResources().getString(R.string.add_to_cart_url), map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact reply inserted counts as success; any other text shows Not added.
                if (response.equals("inserted")) {
                    Toast.makeText(ProductsClicked.this, "Added to cart", Toast.LENGTH_SHORT).show();
                    if (addToCartListener != null) {
                        addToCartListener.onAddedToCartListened();
                    }
                } else {
                    Toast.makeText(ProductsClicked.this, "Not added", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ProductsClicked.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Login");
        dialog.setContentView(R.layout.dialog_sign_in);
        // Not cancelable, so neither back nor a tap outside closes it; only the two buttons
        // dismiss it.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SignInClass");
                intent.putExtra("TAG", "SIGN IN");
                startActivity(intent);
                // Dismissed after sign-in is started, so the dialog is gone when the user comes
                // back.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClickedProductsClicked(View view, int pos) {
        // Opens another ProductsClicked on top for the tapped related product; back returns to the
        // one before.
        startActivity(new Intent("android.intent.action.ProductsClicked").putExtra("JSON", new Gson().toJson(list.get(pos))));
    }
}
