/*
 * Shows the signed-in customer's shopping cart and takes them through to choosing a payment
 * method. getCart posts the phone and password of local customer row 1 to the cart URL. CartLoader
 * parses the JSON reply on a worker thread and fills the shared list with product rows followed by
 * one total row, which the CartAdapter renders. Confirm leads to the shipping-address form
 * (skipped when an address is already stored) and then the payment choice; either choice starts
 * the payee screen with the total, order details and item count that CartLoader computed. In
 * onViewCreated the fragment registers itself through static setters on the adapter and several
 * other screens, which then call back to reload or reset the layouts.
 */
package FragmentPackage;

import AdapterPackage.CartAdapter;

import TalveTor.CustomerTable;
import TalveTor.ShippingAddressTable;

import ModelPackage.CartProducts;
import ModelPackage.Customer;
import ModelPackage.Products;
import ModelPackage.ShipmentAddress;
import ModelPackage.TotalClass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrevel.com.kcautorepairs.MainActivity;
import jalrevel.com.kcautorepairs.MySingleton;
import jalrevel.com.kcautorepairs.PayeePlatform;
import jalrevel.com.kcautorepairs.PaystackPayment;
import jalrevel.com.kcautorepairs.PickerRegion;
import jalrevel.com.kcautorepairs.ProductsClicked;
import jalrevel.com.kcautorepairs.R;
import jalrevel.com.kcautorepairs.SignInClass;
import jalrevel.com.kcautorepairs.SignUpClass;

/**
 * Each implemented interface is a callback that another class triggers after this fragment
 * registers itself in onViewCreated; the callbacks only toggle layout visibility or reload the
 * cart.
 */
public class CartFragment extends Fragment implements View.OnClickListener,ProductsClicked.AddToCartListener,
CartAdapter.IncrementingItemListener,CartAdapter.DecrementingItemListener, CartAdapter.Clicked, CartAdapter.DeleteItemClicked,
        PickerRegion.RegionClicked, PayeePlatform.OnBankPaymentInserted, MainActivity.OnLoggedOut, SignUpClass.OnSignedUpListener,
SignInClass.OnSignedInListener, PaystackPayment.OnPaidListener {

    RecyclerView recyclerView;
    View errView;
    ProgressBar progressBar;

    Button tryAgain,confirm,login,okay;
    EditText address;
    View emptyCartLay,addressLay,paymentLay;
     TextView addToCart,region;

    CartAdapter adapter;
    /**
     * Backing list shared with the adapter: CartLoader fills it with CartProducts items and then
     * one TotalClass item last, so list.size() - 1 is the number of products.
     */
    List<Object> list;
    /**
     * Created in setUI on the main thread, so runnables CartLoader posts to it run on the UI
     * thread.
     */
    Handler handler;

    LinearLayoutManager manager;

    CustomerTable customerTable;
    ShippingAddressTable addressTable;
    RadioButton payBank,payNow;

    /**
     * Plain sum of product prices from the last cart load, not reduced by anything; stays 0 until
     * CartLoader has run once and is sent as the TOTAL extra.
     */
    private int finalDiscount;

    /**
     * paymentMethod holds the label of the last pay button tapped; ORDER_DETAILS is the
     * one-line-per-product summary CartLoader builds and is sent as the DETAILS extra.
     */
    private String paymentMethod,ORDER_DETAILS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.main_fragment_cart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the registrations and the customer-count check, because both depend on
        // fields that setUI assigns.
        setUI(view);
        // These are static setters on the classes rather than on instances, so the other screens
        // reach this fragment without holding a reference to it.
        CartAdapter.setIncrementingItemListener(this);
        CartAdapter.setDecrementingItemListener(this);
        CartAdapter.setClicked(this);
        CartAdapter.setDeleteItemClicked(this);
        PickerRegion.setRegionClicked(this);
        PayeePlatform.setOnBankPaymentInserted(this);
        MainActivity.setOnLoggedOut(this);
        SignUpClass.setOnSignedUpListener(this);
        SignInClass.setOnSignedInListener(this);
        PaystackPayment.setOnPaidListener(this);
        ProductsClicked.setAddToCartListener(this);
        // With no stored customer there are no credentials to send, so the login button is shown
        // instead of requesting the cart.
        if(customerTable.getCustomerCount() == 0){
            progressBar.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
        }else{
            getCart();

        }


    }

    private void setUI(View v) {

        recyclerView = v.findViewById(R.id.recyclerView);
        progressBar = v.findViewById(R.id.progressBar);
        tryAgain = v.findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(this);
        confirm = v.findViewById(R.id.confirm);
        login = v.findViewById(R.id.signUp);
        login.setOnClickListener(this);
        okay = v.findViewById(R.id.okay);
        confirm.setOnClickListener(this);
        okay.setOnClickListener(this);
        address = v.findViewById(R.id.address);
        region = v.findViewById(R.id.region);
        addToCart = v.findViewById(R.id.add_to_cart);
        addToCart.setOnClickListener(this);
        region.setOnClickListener(this);
        addressLay= v.findViewById(R.id.lay);
        paymentLay= v.findViewById(R.id.lay2);
        emptyCartLay= v.findViewById(R.id.lay3);
        errView= v.findViewById(R.id.errView);
        payBank = v.findViewById(R.id.payBank);
        payNow = v.findViewById(R.id.payNow);
        payBank.setOnClickListener(this);
        payNow.setOnClickListener(this);
        list = new ArrayList<>();
        handler = new Handler();
        manager = new LinearLayoutManager(getContext());
        // Both helpers open the same database file at version 1 and create their table if it is
        // absent, so the count queries work on first launch.
        customerTable = new CustomerTable(getContext(),"KcutoParts.sqlite", null, 1);
        customerTable.queryData(
                "CREATE TABLE IF NOT EXISTS CUSTOMER (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT NOT NULL," +
                        "phone TEXT NOT NULL," +
                        "password TEXT NOT NULL," +
                        "email TEXT NOT NULL)");
        addressTable = new ShippingAddressTable(getContext(),"KcutoParts.sqlite", null, 1);
        addressTable.queryData(
                "CREATE TABLE IF NOT EXISTS SHIPPING (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        "region TEXT NOT NULL," +
                        "address TEXT NOT NULL)");
        // The adapter receives the same list instance, so later edits to list followed by
        // notifyDataSetChanged are what refresh the screen.
        adapter = new CartAdapter(getContext(),list);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }


    private void getCart() {

        // Treats the customer stored with id 1 as the signed-in one; its phone and password are
        // captured here for getParams.
        final Customer customer = customerTable.getCustomer(1);

        StringRequest request = new StringRequest(Request.Method.POST,
                getResources().getString(R.string.customer_cart_url), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The server replies with the literal "no_data" for an empty cart; any other body
                // is handed to CartLoader as a JSON array.
                if(!response.equals("no_data")) {
                    progressBar.setVisibility(View.GONE);
                    new CartLoader().execute(response);
                }else{
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "You have no items on your cart", Toast.LENGTH_SHORT).show();
                    }
                    emptyCartLay.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    confirm.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    errorHandler(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> hashMap = new HashMap<>();
                hashMap.put("phone", customer.getPhone());
                hashMap.put("password", customer.getPassword());
                return hashMap;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * The error value is not inspected; every failure hides the spinner and shows the error view
     * with a retry button, which leads back to getCart.
     */
    public void errorHandler(VolleyError error) throws Exception {
        Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        errView.setVisibility(View.VISIBLE);
        tryAgain.setVisibility(View.VISIBLE);
    }
    /**
     * Shows a toast and dismisses the caller's progress dialog when the error is an
     * AuthFailureError, a plain VolleyError, a ServerError, a NetworkError, a NoConnectionError, a
     * ParseError or a TimeoutError. NoConnectionError is a subclass of NetworkError, so the
     * NetworkError branch excludes it; otherwise one error would produce two toasts.
     */
    public void errorHandlerForTask(VolleyError error, ProgressDialog d) throws Exception {

        if(error instanceof AuthFailureError || error.getClass() == VolleyError.class){
            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            d.dismiss();
        }
        if(error instanceof ServerError){

            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            d.dismiss();
        }
        if(error instanceof NetworkError && !(error instanceof NoConnectionError)){

            Toast.makeText(getContext(), "Connection Error",   Toast.LENGTH_SHORT).show();
            d.dismiss();
        }
        if(error instanceof NoConnectionError){

            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            d.dismiss();
        }
        if(error instanceof ParseError){

            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            d.dismiss();
        }
        if(error instanceof TimeoutError){

            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            d.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; every id handled here was given this listener
        // in setUI.
        switch (view.getId()){
            case R.id.signUp:
                showDialog();
                break;
            case R.id.add_to_cart:
                if(customerTable.getCustomerCount() == 0){
                    login.setVisibility(View.VISIBLE);
                    emptyCartLay.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                }else{
                    // Opens the category screen through an implicit action string, passing TAG
                    // "Batteries" as the category to show.
                    Intent intent = new Intent("android.intent.action.CategoryClass121");
                    intent.putExtra("TAG","Batteries");
                    startActivity(intent);
                }
                break;
            case R.id.confirm:
                // With no stored shipping address the address form is shown first; otherwise the
                // flow goes straight to the payment layout.
                if(addressTable.getAddressCount()==0) {
                    recyclerView.setVisibility(View.GONE);
                    confirm.setVisibility(View.GONE);

                    addressLay.setVisibility(View.VISIBLE);
                }else{
                    recyclerView.setVisibility(View.GONE);
                    confirm.setVisibility(View.GONE);

                    addressLay.setVisibility(View.GONE);
                    paymentLay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tryAgain:
                // Shows the spinner again before getCart runs, because both getCart callbacks hide
                // it when they finish.
                progressBar.setVisibility(View.VISIBLE);
                tryAgain.setVisibility(View.GONE);

                getCart();
                break;
            case R.id.okay:
                // Stores the address only when a region was picked and the address field is not
                // empty, then moves on to the payment choice.
                if(validate()){
                    ShipmentAddress shipmentAddress = new ShipmentAddress();
                    shipmentAddress.setAddress(address.getText().toString());
                    shipmentAddress.setRegion(region.getText().toString());
                    addressTable.addAddress(shipmentAddress);
                    addressLay.setVisibility(View.GONE);
                    paymentLay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.payBank:
                // The two radio buttons are unchecked by hand, so each pay button clears the
                // other.
                payNow.setChecked(false);
                paymentMethod = "Bank Payment";
                Intent bankIntent = new Intent("android.intent.action.PayeePlatform");
                bankIntent.putExtra("METHOD",paymentMethod);
                bankIntent.putExtra("TOTAL",finalDiscount);
                bankIntent.putExtra("DETAILS",ORDER_DETAILS);
                // Subtracts one so the trailing total row is not counted; for example, three
                // products plus the total row give size 4 and ITEMS 3.
                bankIntent.putExtra("ITEMS",list.size()-1 );
                startActivity(bankIntent);
                // Goes back to the cart list once the payee screen is started, so returning from
                // it shows the cart with the confirm button again.
                recyclerView.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.VISIBLE);

                addressLay.setVisibility(View.GONE);
                paymentLay.setVisibility(View.GONE);
                break;
            case R.id.region:
                // The picked region comes back through regionClicked, not as an activity result.
                startActivity(new Intent("android.intent.action.PickerRegionTimo"));
                break;
            case R.id.payNow:
                payBank.setChecked(false);
                paymentMethod = "Online Payment";
                Intent onlineIntent = new Intent("android.intent.action.PayeePlatform");
                onlineIntent.putExtra("TOTAL",finalDiscount);
                onlineIntent.putExtra("METHOD",paymentMethod);
                onlineIntent.putExtra("ITEMS",list.size()-1 );
                onlineIntent.putExtra("DETAILS",ORDER_DETAILS);
                startActivity(onlineIntent);
                recyclerView.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.VISIBLE);

                addressLay.setVisibility(View.GONE);
                paymentLay.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onAddedToCartListened() {
        progressBar.setVisibility(View.VISIBLE);
        tryAgain.setVisibility(View.GONE);
        emptyCartLay.setVisibility(View.GONE);

        list.clear();
        getCart();
    }

    @Override
    public void incrementer(View v, int pos) {
        Toast.makeText(getContext(), "Max is 1", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void decrementer(View v, int pos) {
        Toast.makeText(getContext(), "Min is 1", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void clicked(View v, int pos) {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setTitle("Loading ........ ");
        dialog.show();
        CartProducts product = (CartProducts) list.get(pos);
        loadProduct(product,dialog);
    }

    private void loadProduct(final CartProducts product, final ProgressDialog dialog) {

        // The product id is appended straight to the base URL from resources and sent as a GET
        // with no body.
        StringRequest request = new StringRequest(Request.Method.GET,
                getResources().getString(R.string.cart_clicked)+product.getProduct_id(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Skips the work when the fragment is no longer attached, because
                        // startActivity and the toast need a context.
                        if (getContext() == null) {
                            return;
                        }
                        // A literal "null" body means the product was not found; otherwise each
                        // object in the array is converted to Products and re-serialised into the
                        // JSON extra of a new ProductsClicked screen.
                        if(!response.equals("null")){

                            dialog.dismiss();
                            try {
                                JSONArray array = new JSONArray(response);
                                for(int x = 0; x < array.length(); x ++){
                                    JSONObject object = array.getJSONObject(x);
                                    Products products = new Gson().fromJson(object.toString(),Products.class);

                                    startActivity(new Intent("android.intent.action.ProductsClicked").putExtra("JSON",new Gson().toJson(products)));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            dialog.dismiss();
                            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    errorHandlerForTask(error,dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    // Parses the cart JSON off the main thread, builds the order summary and total, then shows the list
    public class CartLoader extends AsyncTask<String, Void,Void> {
        @Override
        protected Void doInBackground(String... strings) {
            try {

                final StringBuilder stringBuilder = new StringBuilder();
                // Prices are summed as int; for example, items priced 1500 and 2500 give
                // totalPrice 4000 and two detail lines, each in the form "name - paid price =
                // N1500." with a newline.
                int totalPrice = 0;
                final List<Object> loaded = new ArrayList<>();
                JSONArray array = new JSONArray(strings[0]);
                for(int x =0; x < array.length(); x++){
                    JSONObject object = array.getJSONObject(x);
                    CartProducts products = new Gson().fromJson(object.toString(),CartProducts.class);
                    stringBuilder.append(products.getProduct_name() +
                            " - paid price = N"+ products.getProduct_price() +".   \n");


                    totalPrice+=products.getProduct_price();
                    loaded.add(products);
                }
                finalDiscount = totalPrice;
                ORDER_DETAILS = stringBuilder.toString() ;



                // doInBackground runs off the UI thread, so the rows are built in a local list and
                // swapped into the adapter's list on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        list.clear();
                        list.addAll(loaded);
                        TotalClass totalClass = new TotalClass();
                        totalClass.setPrice(finalDiscount);
                        // The total row is appended after all products, which is what lets the
                        // payment clicks use list.size() - 1 as the item count.
                        list.add(totalClass);
                        recyclerView.setVisibility(View.VISIBLE);

                        adapter.notifyDataSetChanged();
                        confirm.setVisibility(View.VISIBLE);

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    public void delete(View v, int pos) {
        showDeleteDialog(pos);
    }

    /**
     * Reuses the yes/no logout layout as a confirmation; it cannot be cancelled, so only the two
     * buttons close it.
     */
    public void showDeleteDialog(final int position) {
        final Dialog dialog = new Dialog(getContext());
        dialog.setTitle("Delete ");
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCancelable(false);
        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProgressDialog progressDialog = new ProgressDialog(getContext());
                progressDialog.setTitle("Deleting ........ ");
                progressDialog.show();
                // The row index was captured when the dialog was built; yes reads the item at that
                // index and starts the delete request.
                CartProducts products = (CartProducts) list.get(position);
                deleteProduct(products,progressDialog,position);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Credentials come from the CartProducts item itself rather than from the customer table. A
     * "deleted" reply empties the list and reloads the whole cart with getCart; any other reply
     * only shows a toast.
     */
    private void deleteProduct(final CartProducts products, final ProgressDialog dialog, final int position) {

        StringRequest request = new StringRequest(Request.Method.POST,
                getResources().getString(R.string.delete_products_cart),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getContext() == null) {
                            return;
                        }
                        if(response.equals("deleted")){

                            dialog.dismiss();
                            list.clear();
                            adapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.VISIBLE);
                            confirm.setVisibility(View.GONE);

                            getCart();

                        }else{
                            dialog.dismiss();
                            Toast.makeText(getContext(), "Not deleted", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    errorHandlerForTask(error,dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> map = new HashMap<>();
                map.put("phone",products.getPhone());
                map.put("password",products.getPassword());
                map.put("product_id",String.valueOf(products.getProduct_id()));
                return map;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Login prompt: sign in opens the sign-in activity with TAG "SIGN IN"; onSignedInListened then
     * reloads the cart when that screen reports success.
     */
    public void showDialog(){
        final Dialog dialog = new Dialog(getContext());
        dialog.setTitle("Login");
        dialog.setContentView(R.layout.dialog_sign_in);
        dialog.setCancelable(false);
        Button signIn = dialog.findViewById(R.id.login);
        Button cancel = dialog.findViewById(R.id.cancel);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.SignInClass");
                intent.putExtra("TAG","SIGN IN");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Offers the same category shortcut as the empty-cart layout, opening the "Batteries" category
     * when the first button is tapped.
     */
    public void showNoCartDialog(){
        final Dialog dialog = new Dialog(getContext());
        dialog.setTitle("No Items in Cart");
        dialog.setContentView(R.layout.dialog_no_items);
        dialog.setCancelable(false);
        Button signIn = dialog.findViewById(R.id.login);
        Button cancel = dialog.findViewById(R.id.cancel);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.CategoryClass121");
                intent.putExtra("TAG","Batteries");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public boolean validate(){
        // The region label keeps the text "Pick region" until regionClicked replaces it, so an
        // exact match means no region was chosen.
        if(region.getText().toString().equals("Pick region")){
            Toast.makeText(getContext(), "Pick a region", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(address.getText().toString().isEmpty()){
            Toast.makeText(getContext(), "enter an address", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void regionClicked(String state, String region) {
        // Joins the region and the state; for example, state "Lagos" and region "Ikeja" give
        // "Ikeja,Lagos state", which validate then accepts.
        this.region.setText(region+","+state+" state");
    }

    @Override
    public void onBankPaymentInserted() {
        emptyCartLay.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        paymentLay.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        Toast.makeText(getContext(), "refresh the orders", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoggedOutListener() {
        list.clear();
        adapter.notifyDataSetChanged();

        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        login.setVisibility(View.VISIBLE);
        emptyCartLay.setVisibility(View.GONE);
    }

    @Override
    public void onSignedUpListened() {
        login.setVisibility(View.GONE);

        // Builds a fresh helper after sign-up so that getCart reads the newly stored customer row,
        // then loads that customer's cart.
        customerTable = new CustomerTable(getContext(),"KcutoParts.sqlite", null, 1);
        customerTable.queryData(
                "CREATE TABLE IF NOT EXISTS CUSTOMER (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT NOT NULL," +
                        "phone TEXT NOT NULL," +
                        "password TEXT NOT NULL," +
                        "email TEXT NOT NULL)");
        getCart();
    }

    @Override
    public void onSignedInListened() {
        login.setVisibility(View.GONE);

        // Same reload as after sign-up: reopens the customer table so that getCart finds the
        // signed-in customer's credentials.
        customerTable = new CustomerTable(getContext(),"KcutoParts.sqlite", null, 1);
        customerTable.queryData(
                "CREATE TABLE IF NOT EXISTS CUSTOMER (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                        "name TEXT NOT NULL," +
                        "phone TEXT NOT NULL," +
                        "password TEXT NOT NULL," +
                        "email TEXT NOT NULL)");
        getCart();
    }

    @Override
    public void onPaidListener() {
        emptyCartLay.setVisibility(View.VISIBLE);
        paymentLay.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        confirm.setVisibility(View.GONE);
        Toast.makeText(getContext(), "refresh the orders", Toast.LENGTH_LONG).show();
    }
}
