/*
 * Checkout screen that shows the order from the launching intent (total, item count, details,
 * payment method) beside customer row 1 and shipping address row 1 read from the local SQLite
 * file. Tapping checkout hides the button and takes one of two paths: "Online Payment" hands
 * everything to the card-payment screen and closes this one, while any other method posts the
 * order with Volley and waits for the reply "inserted". The address editor reports back through
 * onRegionEdited, which updates the in-memory shipmentAddress. Both checkout paths read that
 * object at click time, so an edit shows up in the order sent.
 */
package jalrevel.com.kcautorepairs;

import TalveTor.CustomerTable;
import TalveTor.ShippingAddressTable;

import ModelPackage.Customer;
import ModelPackage.ShipmentAddress;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PayeePlatform extends AppCompatActivity implements View.OnClickListener, EnterRegionInfo.OnRegionEdited {

    /**
     * Static, so these hold the extras of the most recently created instance; PAYMENT_TYPE selects
     * the checkout branch in onClick and is also sent as payment_type.
     */
    private static String ORDER_DETAILS,PAYMENT_TYPE;
    /**
     * CASH is the order total in whole units, shown with an "N" prefix and sent as a decimal
     * string; ITEMS is only displayed.
     */
    int CASH, ITEMS;
    TextView cart_items, cart_price, cart_shipping_price, cart_total, cart_name,
            cart_edit, cart_address, cart_payment, cart_checkout, cart_email,
            cart_phone;

    CustomerTable customerTable;
    ShippingAddressTable shippingAddressTable;

    ShipmentAddress shipmentAddress;
    Customer customer;
    /**
     * Static listener registered by another class; a successful bank order closes this screen only
     * when it is set.
     */
    public static OnBankPaymentInserted onBankPaymentInserted;
    Handler handler;

    public static void setOnBankPaymentInserted (OnBankPaymentInserted onBankPaymentInserted1 ){
        onBankPaymentInserted = onBankPaymentInserted1;
    }

    public interface OnBankPaymentInserted {
        void onBankPaymentInserted ();
    }


    /**
     * setUI must run before the reads below because it creates the two table helpers and binds
     * every TextView. The getExtras() calls assume the intent carries extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipping_lay);

        setUI();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("CHECKOUT");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        EnterRegionInfo.setOnRegionEdited(this);

        PAYMENT_TYPE = getIntent().getStringExtra("METHOD");
        CASH = getIntent().getExtras().getInt("TOTAL");
        ITEMS = getIntent().getExtras().getInt("ITEMS");
        ORDER_DETAILS = getIntent().getExtras().getString("DETAILS");

        // Always reads the rows with id 1, so one stored customer and one address are assumed.
        customer = customerTable.getCustomer(1);
        shipmentAddress = shippingAddressTable.getAddress(1);

        // Groups thousands, so a CASH of 1234567 is shown as "N1,234,567".
        DecimalFormat decimalFormat = new DecimalFormat("#,###");

        cart_email.setText(customer.getEmail());
        cart_name.setText(customer.getName());
        cart_phone.setText(customer.getPhone());
        cart_shipping_price.setText("NA");
        cart_items.setText(ITEMS + " Items");
        cart_total.setText("N" + decimalFormat.format(CASH));
        cart_address.setText(shipmentAddress.getAddress() + "\n" + shipmentAddress.getRegion());
        cart_payment.setText(PAYMENT_TYPE);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all_menu, menu);
        return true;
    }

    /**
     * Both helpers open the same database file, and the CREATE TABLE IF NOT EXISTS statements make
     * sure the tables exist before onCreate queries them. Repeated runs leave existing rows
     * untouched.
     */
    private void setUI(){

        customerTable = new CustomerTable(PayeePlatform.this,"KcutoParts.sqlite",null,1);
        customerTable.queryData("CREATE TABLE IF NOT EXISTS CUSTOMER (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL," +
                "phone TEXT NOT NULL," +
                "password TEXT NOT NULL," +
                "email TEXT NOT NULL" +
                ")");


        cart_items = findViewById(R.id.cart_items);
        cart_price = findViewById(R.id.cart_price);
        cart_shipping_price = findViewById(R.id.cart_shipping_price);
        cart_total = findViewById(R.id.cart_total);
        cart_name = findViewById(R.id.cart_name);
        cart_edit = findViewById(R.id.cart_edit);
        cart_address = findViewById(R.id.cart_address);
        cart_payment = findViewById(R.id.cart_payment);
        cart_checkout = findViewById(R.id.cart_checkout);
        cart_email = findViewById(R.id.cart_email);
        cart_phone = findViewById(R.id.cart_phone);

        cart_edit.setOnClickListener(this);
        cart_checkout.setOnClickListener(this);

        shippingAddressTable = new ShippingAddressTable (PayeePlatform.this,"KcutoParts.sqlite",null,1);

        shippingAddressTable.queryData("CREATE TABLE IF NOT EXISTS SHIPPING (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "region TEXT NOT NULL," +
                "address TEXT NOT NULL" +
                ")");

        handler = new Handler();
    }

    /**
     * The up arrow and the close item both finish the screen; search is consumed without doing
     * anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.close) {
            finish();
            return true;
        }

        if (id == R.id.search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hiding the checkout button stops a second tap from sending a duplicate order while a request
     * is pending. The failure paths make it visible again.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.cart_checkout:

                cart_checkout.setVisibility(View.GONE);

                // The comparison is exact and case-sensitive; every other value, including any
                // other spelling, takes the bank-order branch.
                if (PAYMENT_TYPE.equals("Online Payment")){
                    Intent intent = new Intent("android.intent.action.PaystackPaymentTimo");
                    intent.putExtra("name", customer.getName());
                    intent.putExtra("email", customer.getEmail());
                    intent.putExtra("address", shipmentAddress.getAddress()+"\n"+shipmentAddress.getRegion());
                    intent.putExtra("details", ORDER_DETAILS);
                    intent.putExtra("phone", customer.getPhone());
                    intent.putExtra("total", CASH);
                    intent.putExtra("payment_type", PAYMENT_TYPE);
                    startActivity(intent);
                    // Finishing here means going back from the payment screen does not return to
                    // this checkout.
                    finish();
                } else {

                    // The dialog is handed to insertOrder so that both the success and error
                    // callbacks can dismiss it.
                    final ProgressDialog progressDialog = new ProgressDialog(PayeePlatform.this);
                    progressDialog.setTitle("Inserting orders .......");
                    progressDialog.show();
                    insertOrder (progressDialog);
                }
                break;


            case R.id.cart_edit:
                Intent intent = new Intent("android.intent.action.EnterRegionInfo");
                startActivity(intent);
                break;
        }
    }

    /**
     * Only the in-memory address changes, not the SHIPPING table, so the edit applies to this
     * screen's requests until it is recreated.
     */
    @Override
    public void onRegionEdited(String region, String address) {
        shipmentAddress.setRegion(region);
        shipmentAddress.setAddress(address);

        cart_address.setText(address + "\n" + region);
    }

    /**
     * Posts the order to the URL from the insert_orders_bank_payment string resource on the shared
     * queue. Volley calls getParams when it builds the body, so it uses the customer and address
     * values current at send time.
     */
    public void insertOrder (final ProgressDialog progressDialog) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.insert_orders_bank_payment), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Only the exact body "inserted" counts as success; any other text, including
                // whitespace around it, shows the retry toast and restores the button.
                if (response.equals("inserted")) {

                    progressDialog.dismiss();
                    if (onBankPaymentInserted != null) {
                        onBankPaymentInserted.onBankPaymentInserted ();
                        finish();
                    }

                } else {

                    progressDialog.dismiss();
                    cart_checkout.setVisibility(View.VISIBLE);
                    Toast.makeText(PayeePlatform.this, "error, try again", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {

                    errorHandlerForTask(error, progressDialog);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("name", customer.getName());
                // The order id is the prefix plus the current epoch milliseconds, so each request
                // gets a new id.
                map.put("orderId", "TimoPay"+Calendar.getInstance().getTimeInMillis());
                map.put("email", customer.getEmail());
                map.put("password", customer.getPassword());
                map.put("address", shipmentAddress.getAddress()+"\n"+shipmentAddress.getRegion());
                map.put("details", ORDER_DETAILS);
                map.put("phone", customer.getPhone());
                map.put("total", String.valueOf(CASH));
                map.put("payment_type", PAYMENT_TYPE);

                return map;
            }
        };

        MySingleton.getInstance(PayeePlatform.this).addToRequestQueue(stringRequest);
    }

    /**
     * Dismissing the dialog and restoring the button happen first, so every VolleyError, including
     * subclasses not listed below, leaves the screen usable again. In Volley, NoConnectionError
     * extends NetworkError, so the NetworkError test excludes it; otherwise a missing connection
     * would show the toast twice.
     */
    public void errorHandlerForTask(VolleyError error, ProgressDialog progressDialog) throws Exception {
        progressDialog.dismiss();
        cart_checkout.setVisibility(View.VISIBLE);

        if (error instanceof AuthFailureError) {
            Toast.makeText(PayeePlatform.this, "Connection Error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        if (error instanceof ServerError) {
            Toast.makeText(PayeePlatform.this, "Connection Error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {

            Toast.makeText(PayeePlatform.this, "Connection Error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        if (error instanceof NoConnectionError) {

            Toast.makeText(PayeePlatform.this, "Connection Error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        if (error instanceof ParseError) {

            Toast.makeText(PayeePlatform.this, "Connection Error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        if (error instanceof TimeoutError) {

            Toast.makeText(PayeePlatform.this, "Connection Error", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }


}
