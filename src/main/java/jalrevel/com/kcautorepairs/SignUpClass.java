/*
 * Posts a new customer's name, phone, email and password to the sign-up URL. When the server
 * answers "inserted", it makes that customer the only row of the local customer table, calls the
 * static sign-up listener if set, and closes. Any other answer is shown as a phone already
 * registered. The Customer is built from the fields before the request and reused by the response
 * handler.
 */
package jalrevel.com.kcautorepairs;

import ModelPackage.Customer;

import TalveTor.CustomerTable;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a customer's account on the server; the customer is kept as CUSTOMER row 1.
 */
public class SignUpClass extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and nullable; the response handler checks it before calling.
     */
    public static OnSignedUpListener onSignedUpListener;

    public static void setOnSignedUpListener(OnSignedUpListener onSignedUpListener1) {
        onSignedUpListener = onSignedUpListener1;
    }

    public interface OnSignedUpListener {
        void onSignedUpListened();
    }

    EditText name, phone, email, password;
    CustomerTable customerTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_lay);
        setTitle("SIGN UP");
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        findViewById(R.id.signUp).setOnClickListener(this);
        customerTable = new CustomerTable(this, "KcutoParts.sqlite", null, 1);
        customerTable.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);
    }

    @Override
    public void onClick(View v) {
        // Final so the anonymous listener can store this same object; the empty-field check reads
        // it too.
        final Customer customer = new Customer();
        customer.setName(name.getText().toString());
        customer.setPhone(phone.getText().toString());
        customer.setEmail(email.getText().toString());
        customer.setPassword(password.getText().toString());
        // No trimming, so a field with only spaces counts as filled; any empty field stops here
        // with no request.
        if (customer.getName().isEmpty() || customer.getPhone().isEmpty()
                || customer.getEmail().isEmpty() || customer.getPassword().isEmpty()) {
            Toast.makeText(this, "Fill in every field", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("name", customer.getName());
        map.put("phone", customer.getPhone());
        map.put("email", customer.getEmail());
        map.put("password", customer.getPassword());
        MySingleton.getInstance(this).post(getResources().getString(R.string.sign_up_url), map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every answer other than "inserted", not only a duplicate phone, leads to this
                // toast and keeps the old table.
                if (!response.equals("inserted")) {
                    Toast.makeText(SignUpClass.this, "That phone is already registered", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The one kept customer is row 1, so a new account replaces the table.
                customerTable.dropTable();
                customerTable.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);
                // Stores the customer as typed on this screen; nothing from the response body is
                // parsed.
                customerTable.addCustomer(customer);
                if (onSignedUpListener != null) {
                    onSignedUpListener.onSignedUpListened();
                }
                // Finishes only on success; a refusal or connection error leaves the form filled
                // for another try.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SignUpClass.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
