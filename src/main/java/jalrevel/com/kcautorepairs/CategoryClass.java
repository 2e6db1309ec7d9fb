/*
 * Lists the products of one category fetched from the server and lets the user switch category
 * from a horizontal filter strip. The category starts from the TAG extra. getProducts posts it,
 * replaces the contents of the list the adapter shares with the parsed answer, and refreshes the
 * adapter. A filter tap or Try again just sets category and calls getProducts again. A product tap
 * opens the product screen and passes that product along as JSON.
 */
package jalrevel.com.kcautorepairs;

import AdapterPackage.FilterAdapter;
import AdapterPackage.ProductsAdapter2;

import ModelPackage.Products;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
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
 * The products of the category in extra TAG, with the other categories as filters.
 */
public class CategoryClass extends AppCompatActivity implements View.OnClickListener,
        FilterAdapter.OnTextClickedListener, ProductsAdapter2.OnProductsClickedListener {

    String category;
    List<String> categories;
    List<Products> list;
    ProductsAdapter2 adapter;
    ProgressBar progressBar;
    Button tryAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_lay);

        progressBar = findViewById(R.id.progressBar);
        tryAgain = findViewById(R.id.tryAgain);
        tryAgain.setOnClickListener(this);

        // Arrays.asList gives a fixed-size list over the resource array; onTextClickedListener
        // indexes it directly with the tapped position.
        categories = Arrays.asList(getResources().getStringArray(R.array.categories));
        RecyclerView filterView = findViewById(R.id.filterView);
        filterView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterView.setAdapter(new FilterAdapter(this, categories));

        // The adapter holds this same list object, so getProducts must change it in place with
        // clear and addAll rather than assign a new list.
        list = new ArrayList<>();
        adapter = new ProductsAdapter2(this, list);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        category = getIntent().getStringExtra("TAG");
        getProducts();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are static: the screen in front takes the taps.
        FilterAdapter.setOnTextClickedListener(this);
        ProductsAdapter2.setOnProductsClickedListener(this);
    }

    private void getProducts() {
        // The title follows the current category, so a filter tap also renames the screen.
        setTitle(category);
        progressBar.setVisibility(View.VISIBLE);
        tryAgain.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        MySingleton.getInstance(this).post(getResources().getString(R.string.category_products_url), map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // Clearing before parsing means a reply of null leaves the screen empty instead of
                // still showing the previous category.
                list.clear();
                // The server answers with the literal text null when the category has no products;
                // any other reply is parsed as a JSON array of Products.
                if (!response.equals("null")) {
                    list.addAll(Arrays.asList(new Gson().fromJson(response, Products[].class)));
                } else {
                    Toast.makeText(CategoryClass.this, "No products in " + category, Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CategoryClass.this, "Connection Error", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                // Try again appears only after a failure, and tapping it repeats the request for
                // the same category.
                tryAgain.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        getProducts();
    }

    @Override
    public void onTextClickedListener(View view, int pos) {
        category = categories.get(pos);
        getProducts();
    }

    @Override
    public void onProductsClickedListener(View v, int position) {
        // Serializes the tapped product with Gson into extra JSON, which ProductsClicked parses
        // back. position indexes the list the adapter shows, because both hold the same list.
        startActivity(new Intent("android.intent.action.ProductsClicked").putExtra("JSON", new Gson().toJson(list.get(position))));
    }
}
