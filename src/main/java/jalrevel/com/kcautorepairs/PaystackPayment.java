/*
 * Card payment screen that charges through the Paystack SDK and then records the paid order on the
 * server. The intent supplies the total, email, details and payment type. Name, phone, password
 * and address in the posted order come from row 1 of the local CUSTOMER and SHIPPING tables.
 * startAFreshCharge builds a Charge from the form and calls chargeCard; on success, verifyOnServer
 * posts the order with the Paystack reference. When that server reply is "inserted", the static
 * onPaidListener is notified and the screen closes. The shared dialog and transaction fields carry
 * state between the SDK callbacks, the Volley callbacks and the retry dialog.
 */
package jalrevel.com.kcautorepairs;

import TalveTor.CustomerTable;
import TalveTor.ShippingAddressTable;

import ModelPackage.Customer;
import ModelPackage.ShipmentAddress;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.paystack.android.Paystack;
import co.paystack.android.PaystackSdk;
import co.paystack.android.Transaction;
import co.paystack.android.exceptions.ExpiredAccessCodeException;
import co.paystack.android.model.Card;
import co.paystack.android.model.Charge;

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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PaystackPayment extends AppCompatActivity {

    /**
     * Progress dialog recreated for each charge attempt and set to null in onPause; dismissDialog
     * tolerates both states.
     */
    ProgressDialog dialog;
    EditText mEditCardNum, mEditCVC, mEditExpiryMonth, mEditExpiryYear;
    /**
     * Total in whole units as passed by checkout; startAFreshCharge multiplies it by 100 for the
     * charge amount.
     */
    int CASH ;
    private Charge charge;
    /**
     * Last transaction seen by any SDK callback; the retry dialog reads its reference.
     */
    private Transaction transaction;
    Customer customer;
    ShipmentAddress shipmentAddress;
    private String name, email, address, details, phone, payment_type;
    CustomerTable customerTable;
    ShippingAddressTable shippingAddressTable;
    /**
     * Endpoint for the background GET verification; VerifyOnServer appends "?reference=" and the
     * reference.
     */
    private static String TRANSACTION_VERIFY = "https://www.store.example/api/insert_orders_online_payment.php";

    String paystack_public_key = "PAYSTACK_PUBLIC_KEY";
    public static OnPaidListener onPaidListener;

    public static void setOnPaidListener (OnPaidListener paidListener){
        onPaidListener = paidListener;
    }

    public interface OnPaidListener {
        void onPaidListener ();
    }


    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.payout_layer);

        if (getSupportActionBar() != null){

            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Pay Now");
        }

        // The same database file and CREATE TABLE IF NOT EXISTS statements as the checkout screen,
        // so the getCustomer(1) and getAddress(1) reads below find their tables.
        customerTable = new CustomerTable(this,"KcutoParts.sqlite",null, 1);
        customerTable.queryData("CREATE TABLE IF NOT EXISTS CUSTOMER (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL," +
                "phone TEXT NOT NULL," +
                "password TEXT NOT NULL," +
                "email TEXT NOT NULL" +
                ")");

        shippingAddressTable = new ShippingAddressTable (this, "KcutoParts.sqlite", null, 1);
        shippingAddressTable.queryData("CREATE TABLE IF NOT EXISTS SHIPPING (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "region TEXT NOT NULL," +
                "address TEXT NOT NULL" +
                ")");

        customer = customerTable.getCustomer(1);
        shipmentAddress = shippingAddressTable.getAddress(1);

        name = getIntent().getStringExtra("name");
        email = getIntent().getStringExtra("email");
        address = getIntent().getStringExtra("address");
        details = getIntent().getStringExtra("details");


        // Read with getExtras(), so the intent must carry extras; a missing "total" yields 0.
        CASH = getIntent().getExtras().getInt("total");
        payment_type = getIntent().getStringExtra("payment_type");

        // The public key is set and the SDK initialized before the button listener exists, so no
        // charge can start before setup.
        PaystackSdk.setPublicKey(paystack_public_key);

        mEditCardNum = findViewById(R.id.edit_card_number);
        mEditCVC = findViewById(R.id.edit_cvc);
        mEditExpiryMonth = findViewById(R.id.edit_expiry_month);
        mEditExpiryYear = findViewById(R.id.edit_expiry_year);

        Button btnPerformButton = findViewById(R.id.button_perform_local_transaction);

        PaystackSdk.initialize(PaystackPayment.this);
        btnPerformButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only exceptions thrown synchronously while building or starting the charge reach
                // this toast, which shows the exception class and message. Failures reported later
                // by the SDK arrive in onError instead.
                try {
                    startAFreshCharge(true);
                } catch (Exception e) {
                    Toast.makeText(PaystackPayment.this, String.format("An error occurred while charging card: %s %s", e.getClass().getSimpleName(), e.getMessage()), Toast.LENGTH_SHORT).show();
                }
            };
        });
    }

    /**
     * Each call makes a new Charge with the card re-read from the form and a new progress dialog.
     * Both callers pass true, so the amount, email and reference are set here and the card is
     * charged at once.
     */
    private void startAFreshCharge(boolean local) {
        // initialize the charge
        charge = new Charge();
        charge.setCard(loadCardFromForm());
        dialog = new ProgressDialog(PaystackPayment.this);
        dialog.setMessage("Performing transaction... please wait");
        dialog.show();

        if (local) {
            // Set transaction params directly in app
            charge.setAmount(CASH*100);
            charge.setEmail(email);
            // A new "TimoPay" plus epoch-millisecond reference on each call, so the retry after an
            // expired access code carries a different reference.
            charge.setReference("TimoPay"+ Calendar.getInstance().getTimeInMillis());
            try {
                // putCustomField declares JSONException; a failure is only printed and the charge
                // still goes ahead without the field.
                charge.putCustomField("Charged From", "Android SDK");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chargeCard();

        }
    }


    /**
     * Builds the card from the number alone, then sets the CVC and expiry. An empty or non-numeric
     * month or year becomes 0 rather than throwing. No validation happens here; the values go to
     * the SDK as typed.
     */
    private Card loadCardFromForm() {
        Card card;

        String cardNum = mEditCardNum.getText().toString().trim();

        //build card object with ONLY the number, update the other fields later
        card = new Card.Builder(cardNum, 0, 0, "").build();

        String cvc = mEditCVC.getText().toString().trim();
        //update the cvc field of the card
        card.setCvc(cvc);

        //parse expiry month, 0 if invalid
        String sMonth = mEditExpiryMonth.getText().toString().trim();
        int month = 0;
        try {
            month = Integer.parseInt(sMonth);
        } catch (Exception ignored) {
        }

        card.setExpiryMonth(month);

        //parse expiry year, 0 if invalid
        String sYear = mEditExpiryYear.getText().toString().trim();
        int year = 0;
        try {
            year = Integer.parseInt(sYear);
        } catch (Exception ignored) {
        }

        card.setExpiryYear(year);

        return card;
    }


    /**
     * Dismissing and dropping the dialog when the screen leaves the foreground keeps no dialog
     * window attached. Later dismissDialog calls then see null and do nothing.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = null;
    }



    /**
     * Reads the first line at the URL given as the first argument, off the main thread. A line
     * becomes the charge's access code and triggers chargeCard. Any exception, or an empty
     * response where readLine returns null, gives null, and the dialog is simply dismissed; the
     * message is kept in error.
     */
    private class FetchAccessCodeFromServer extends AsyncTask<String, Void, String> {
        private String error;

        @Override protected String doInBackground(String... args) {
            String accessCode = null;
            try {
                URL url = new URL(args[0]);
                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    accessCode = in.readLine();
                }
            } catch (Exception e) {
                error = e.getClass().getSimpleName() + ": " + e.getMessage();
                accessCode = null;
            }
            return accessCode;
        }

        @Override protected void onPostExecute(String accessCode) {
            super.onPostExecute(accessCode);
            if (accessCode != null) {
                charge.setAccessCode(accessCode);
                chargeCard();
            } else {
                dismissDialog();
            }
        }
    }

    private void chargeCard() {
        // Cleared so the callbacks below always store the transaction of this attempt.
        transaction = null;
        PaystackSdk.chargeCard(PaystackPayment.this, charge, new Paystack.TransactionCallback() {
            // This is called only after transaction is successful
            @Override
            public void onSuccess(Transaction transaction) {
                PaystackPayment.this.transaction = transaction;
                verifyOnServer(transaction.getReference());
            }

            @Override
            public void beforeValidate(Transaction transaction) {
                PaystackPayment.this.transaction = transaction;
                Toast.makeText(PaystackPayment.this, transaction.getReference(), Toast.LENGTH_LONG).show();
            }


            // This is called when the transaction fails
            @Override
            public void onError(Throwable error, Transaction transaction) {
                PaystackPayment.this.transaction = transaction;
                // An expired access code starts over with a new Charge, a fresh reference and a
                // new dialog, re-reading the card from the form.
                if (error instanceof ExpiredAccessCodeException) {
                    dismissDialog();
                    PaystackPayment.this.startAFreshCharge(true);
                    return;
                }

                dismissDialog();

                // With a reference, the outcome is checked with a background GET through
                // VerifyOnServer; without one, only the SDK message is shown.
                if (transaction.getReference() != null) {
                    Toast.makeText(PaystackPayment.this, transaction.getReference() + " concluded with error: " + error.getMessage(), Toast.LENGTH_LONG).show();
                    new VerifyOnServer().execute(transaction.getReference());
                } else {
                    Toast.makeText(PaystackPayment.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        });
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Sends the reference as a query parameter to TRANSACTION_VERIFY and reads the first response
     * line. An exception or an empty body yields null, which dismisses the progress dialog; a
     * non-null line is not acted on here.
     */
    private class VerifyOnServer extends AsyncTask<String, Void, String> {
        private String error;
        private String mReference;

        @Override protected String doInBackground(String... args) {
            String message = null;
            try {
                mReference = args[0];
                URL url = new URL(TRANSACTION_VERIFY + "?reference=" + mReference);
                try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    message = bufReader.readLine();
                }
            } catch (Exception e) {
                error = e.getClass().getSimpleName() + ": " + e.getMessage();
                message = null;
            }

            return message;
        }

        @Override protected void onPostExecute(String message) {
            super.onPostExecute(message);
            if (message == null) {
                dismissDialog();
                return;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow finishes the screen, and the item is still passed to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the paid order to the insert_orders_online_payment URL resource. The Paystack
     * reference is sent as both orderId and reference so that the stored order matches the
     * transaction. Volley builds the parameters at send time from the customer, the address and
     * the intent extras.
     */
    public void verifyOnServer (final String reference) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.insert_orders_online_payment), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // On the exact reply "inserted", the dialog is dismissed and the screen closed
                // only when onPaidListener is registered.
                if (response.equals("inserted")) {

                    if (onPaidListener != null) {

                        onPaidListener.onPaidListener ();
                        dismissDialog();
                        finish();
                    }

                } else {

                    // Any other reply dismisses the dialog and shows a toast; nothing resends the
                    // order automatically.
                    dismissDialog();
                    Toast.makeText(PaystackPayment.this, "error, try again", Toast.LENGTH_SHORT).show();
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

                Map<String, String> map = new HashMap<>();
                map.put("name", customer.getName());
                map.put("orderId", reference);
                map.put("reference", reference);
                map.put("email", customer.getEmail());
                map.put("password", customer.getPassword());
                map.put("address", shipmentAddress.getAddress()+"\n"+shipmentAddress.getRegion());
                map.put("details", details);
                map.put("phone", customer.getPhone());
                map.put("total", String.valueOf(CASH));
                map.put("payment_type", payment_type);

                return map;
            }
        };

        MySingleton.getInstance(PaystackPayment.this).addToRequestQueue(stringRequest);
    }

    /**
     * Every listed error type opens the retry dialog, and so does a plain VolleyError of exactly
     * that class. NoConnectionError is a NetworkError subclass in Volley, so it is excluded from
     * that test, and a missing connection opens one dialog, not two.
     */
    public void errorHandler(VolleyError error) throws Exception {

        if (error instanceof AuthFailureError || error.getClass() == VolleyError.class) {
            errorDialog ();
        }

        if (error instanceof ServerError) {
            errorDialog ();
        }

        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
            errorDialog ();
        }

        if (error instanceof NoConnectionError) {
            errorDialog ();
        }

        if (error instanceof ParseError) {
            errorDialog ();
        }

        if (error instanceof TimeoutError) {
            errorDialog ();
        }
    }

    /**
     * Retry resends the order using the reference of the stored transaction. verifyOnServer is
     * reached from onSuccess after transaction is set, so the field is filled when this button is
     * tapped.
     */
    public void errorDialog () {

        final Dialog dialog = new Dialog(PaystackPayment.this);
        dialog.setContentView(R.layout.custom_verify_lay);
        dialog.setTitle("Verifying Payments");

        TextView retry_verify = dialog.findViewById(R.id.verify);
        retry_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                verifyOnServer(transaction.getReference());
                Toast.makeText(PaystackPayment.this, "verifying....", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
