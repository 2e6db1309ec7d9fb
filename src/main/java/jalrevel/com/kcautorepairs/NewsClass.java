/*
 * Shows the news articles of one advice category and puts a tapped article's content into a text
 * view on the same screen. onCreate reads the category from the TAG extra and posts it to the news
 * URL once. It then appends the parsed articles to the list the adapter shares. The static
 * NewsAdapter listener routes taps back here.
 */
package jalrevel.com.kcautorepairs;

import AdapterPackage.NewsAdapter;

import ModelPackage.News;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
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
 * The news of the advice category in extra TAG; a tap shows the article's text.
 */
public class NewsClass extends AppCompatActivity implements NewsAdapter.OnNewsClickedListener {

    List<News> list;
    NewsAdapter adapter;
    TextView newsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_lay);
        String category = getIntent().getStringExtra("TAG");
        setTitle(category);

        newsText = findViewById(R.id.news_text);
        list = new ArrayList<>();
        adapter = new NewsAdapter(this, list);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The listener is static and set only here, so taps reach this activity only while no
        // other screen has set it since.
        NewsAdapter.setOnNewsClickedListener(this);

        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        MySingleton.getInstance(this).post(getResources().getString(R.string.news_url), map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply of the literal text null means there are no articles. Any other reply is
                // parsed as a JSON array of News and appended; the list is still empty at that
                // point, because the request runs only once.
                if (!response.equals("null")) {
                    list.addAll(Arrays.asList(new Gson().fromJson(response, News[].class)));
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(NewsClass.this, "No news yet", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NewsClass.this, "Connection Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNewsClickedListener(View view, int pos) {
        // pos indexes the same list the adapter shows; the new content replaces whatever article
        // was shown before.
        newsText.setText(list.get(pos).getContent());
    }
}
