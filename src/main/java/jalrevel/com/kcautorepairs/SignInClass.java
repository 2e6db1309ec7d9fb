/*
 * Posts the entered phone and password to the sign-in URL. On success it makes the returned
 * customer the only row of the local customer table, calls the static sign-in listener if one is
 * set, and closes. The sign-up button instead opens the sign-up screen and closes this one.
 */
package jalrevel.com.kcautorepairs;

import ModelPackage.Customer;

import TalveTor.CustomerTable;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a customer in with phone and password; the customer is kept as CUSTOMER row 1.
 */
public class SignInClass extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so one listener is held for all instances; it may be null and is checked before each
     * call.
     */
    public static OnSignedInListener onSignedInListener;

    public static void setOnSignedInListener(OnSignedInListener onSignedInListener1) {
        onSignedInListener = onSignedInListener1;
    }

    public interface OnSignedInListener {
        void onSignedInListened();
    }

    EditText phone, password;
    CustomerTable customerTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_lay);
        // The title comes from the "TAG" extra, such as "SIGN IN" when the screen is opened from
        // the drawer.
        setTitle(getIntent().getStringExtra("TAG"));
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        findViewById(R.id.signIn).setOnClickListener(this);
        findViewById(R.id.signUp).setOnClickListener(this);
        // Opens the same database file the other screens use and runs the create statement before
        // any button can be tapped.
        customerTable = new CustomerTable(this, "KcutoParts.sqlite", null, 1);
        customerTable.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signUp) {
            // Finishing here means Back from sign-up does not return to this screen.
            startActivity(new Intent("android.intent.action.SignUpClass"));
            finish();
            return;
        }
        // Not trimmed: a field holding only a space passes this check and is sent.
        if (phone.getText().toString().isEmpty() || password.getText().toString().isEmpty()) {
            Toast.makeText(this, "Enter your phone and password", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone.getText().toString());
        map.put("password", password.getText().toString());
        MySingleton.getInstance(this).post(getResources().getString(R.string.sign_in_url), map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The literal "no_data" means the credentials did not match; the table is left as
                // it was and the screen stays open.
                if (response.equals("no_data")) {
                    Toast.makeText(SignInClass.this, "Wrong phone or password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The one kept customer is row 1, so a new sign-in replaces the table.
                customerTable.dropTable();
                customerTable.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);
                // The body is a JSON array of Customer; only its first element is stored.
                customerTable.addCustomer(new Gson().fromJson(response, Customer[].class)[0]);
                if (onSignedInListener != null) {
                    onSignedInListener.onSignedInListened();
                }
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SignInClass.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
