/*
 * Lists the signed-in customer's orders when asked. It sets up a vertical RecyclerView and a local
 * SQLite customer table through CustomerTable, creating the CUSTOMER table if it is absent. The
 * load and retry buttons first count customer rows: with none they show a sign-in dialog,
 * otherwise they POST the phone and password of customer id 1. The JSON array in the reply is
 * parsed into Orders on a background thread and added to the list on the main thread through the
 * Handler. A request error shows a toast and reveals an error view that holds the retry button.
 */
package FragmentPackage;

import AdapterPackage.OrderAdapter;

import TalveTor.CustomerTable;

import ModelPackage.Customer;
import ModelPackage.Orders;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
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

import jalrevel.com.kcautorepairs.MySingleton;
import jalrevel.com.kcautorepairs.R;

/**
 * Acts as the click listener for both the load and retry buttons.
 */
public class WishListFragment extends Fragment implements View.OnClickListener{
    RecyclerView recyclerView;
    Handler handler;
    /**
     * This instance is shared with OrderAdapter, so OrdersLoader adds to it in place.
     */
    List<Orders>list;
    OrderAdapter adapter;
    LinearLayoutManager manager;
    Button loadOrders;
    ProgressBar progressBar;
    /**
     * Gives access to the locally stored customer, whose credentials authenticate the orders
     * request.
     */
    CustomerTable customerTable;
    /**
     * Hidden again by the retry path and shown by errorHandler.
     */
    View errView;
    Button tryAgain;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment_whishlist,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI(view);
    }
    /**
     * Creates the handler on the main thread, wires the list and adapter to the RecyclerView, and
     * registers the click listeners. It also makes sure the CUSTOMER table exists before any click
     * calls getCustomerCount or getCustomer.
     */
    private void setUI(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        handler = new Handler();
        manager = new LinearLayoutManager(getContext());
        list = new ArrayList<>();
        adapter = new OrderAdapter(getContext(),list);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        loadOrders = view.findViewById(R.id.loadButton);
        errView = view.findViewById(R.id.errView);
        tryAgain = view.findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(this);
        loadOrders.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progressBar);
        // Opens the local database file at schema version 1 with no cursor factory.
        customerTable = new CustomerTable(getContext(),"KcutoParts.sqlite",null,1);
        customerTable.queryData("CREATE TABLE IF NOT EXISTS CUSTOMER (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL," +
                "phone TEXT NOT NULL," +
                "password TEXT NOT NULL," +
                "email TEXT NOT NULL)");
    }
    /**
     * Reads the customer row with id 1. The only callers run this after confirming that at least
     * one row exists.
     */
    private void getOrders(){
        Customer customer = customerTable.getCustomer(1);
        // A POST whose form fields come from getParams below. A body of exactly "null" means the
        // customer has no orders.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getResources().getString(R.string.select_orders), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(!response.equals("null")){
                    progressBar.setVisibility(View.GONE);
                    new OrdersLoader().execute(response);
                }else {
                    progressBar.setVisibility(View.GONE);
                    // The response can arrive after the fragment is detached, when there is no
                    // context for the toast.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "You have no orders", Toast.LENGTH_SHORT).show();
                    }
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
                Map<String,String>map = new HashMap<>();
                map.put("phone",customer.getPhone());
                map.put("password",customer.getPassword());
                return map;
            }
        };
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
    /**
     * Every error type gets the same handling: a toast, the spinner hidden, and the error view
     * with retry shown.
     */
    public void errorHandler(VolleyError error)throws Exception{
        Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        errView.setVisibility(View.VISIBLE);
    }
    /**
     * Both buttons check the customer count first, so a request is sent only when a local customer
     * exists. The retry path also hides the error view before showing the spinner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loadButton:
                if(customerTable.getCustomerCount()==0){
                    showDialog();
                }else {
                    loadOrders.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    getOrders();
                }
                break;
            case R.id.tryAgain:
                if(customerTable.getCustomerCount()==0){
                    showDialog();
                }else {
                    loadOrders.setVisibility(View.GONE);
                    errView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    getOrders();
                }
                break;
        }
    }
    /**
     * The dialog is not cancelable, so only its two buttons close it. Login opens the sign-in
     * activity by action string with "SIGN IN" as "TAG" and then dismisses the dialog.
     */
    public void showDialog(){
        Dialog dialog = new Dialog(getContext());
        dialog.setTitle("Login");
        dialog.setContentView(R.layout.dialog_sign_in);
        dialog.setCancelable(false);
        Button login = dialog.findViewById(R.id.login);
        Button cancel = dialog.findViewById(R.id.cancel);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("android.intent.action.SignInClass");
                intent.putExtra("TAG","SIGN IN");
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Parses the orders array with Gson on the background thread and posts the result to the main
     * thread. Malformed JSON is printed and nothing is added.
     */
    public class OrdersLoader extends AsyncTask<String, Void,Void > {
        @Override
        protected Void doInBackground(String... strings) {
            try {
                final List<Orders> loaded = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(strings[0]);
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Orders model = new Gson().fromJson(jsonObject.toString(),Orders.class);
                    loaded.add(model);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appends to whatever the list already holds; nothing is cleared first.
                        list.addAll(loaded);
                        // The RecyclerView is made visible only once orders have been parsed.
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
