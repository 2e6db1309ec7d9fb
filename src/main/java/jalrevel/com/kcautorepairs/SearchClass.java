/*
 * Takes a typed query, posts it to the search URL and lists the matching products in a
 * RecyclerView; tapping a row opens the product screen with that product serialized to JSON. One
 * list instance is shared: onCreate gives it to the adapter, each response clears and refills it
 * in place, and the row click reads from it by position.
 */
package jalrevel.com.kcautorepairs;

import AdapterPackage.SearchAdapter;

import ModelPackage.Products;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the store's products by name.
 */
public class SearchClass extends AppCompatActivity implements View.OnClickListener, SearchAdapter.SearchClicked {

    EditText searchText;
    List<Object> list;
    SearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_lay);
        searchText = findViewById(R.id.search_text);
        findViewById(R.id.search_button).setOnClickListener(this);

        list = new ArrayList<>();
        // The list is later refilled in place rather than replaced, because this is the instance
        // the adapter was built with.
        adapter = new SearchAdapter(this, list);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The row-click callback is registered through a static setter on SearchAdapter, not on
        // this adapter instance.
        SearchAdapter.setSearchClicked(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a query of only spaces counts as empty and sends no request.
        String query = searchText.getText().toString().trim();
        if (query.isEmpty()) {
            Toast.makeText(this, "Type what to search for", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("query", query);
        MySingleton.getInstance(this).post(getResources().getString(R.string.search_url), map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                list.clear();
                // The server answers the literal text "null" when nothing matches; any other body
                // is parsed as a JSON array of Products.
                if (!response.equals("null")) {
                    list.addAll(Arrays.asList(new Gson().fromJson(response, Products[].class)));
                } else {
                    Toast.makeText(SearchClass.this, "No products found", Toast.LENGTH_SHORT).show();
                }
                // Runs in both branches, so an empty result also clears the rows shown before.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SearchClass.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSearchclicked(View v, int position) {
        // position indexes the same list the adapter shows; the product goes out as a Gson JSON
        // string in the "JSON" extra.
        startActivity(new Intent("android.intent.action.ProductsClicked").putExtra("JSON", new Gson().toJson(list.get(position))));
    }
}
