package FragmentPackage;

import AdapterPackage.AdsViewPagerAdapter;
import AdapterPackage.ProductsAdapter;

import ModelPackage.FrontAds;
import ModelPackage.Products;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jalrevel.com.kcautorepairs.MySingleton;
import jalrevel.com.kcautorepairs.R;

public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ProductsAdapter.OnProductsClicked {
    private ViewPager pager;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    List<String>list;
    List<Products>productsList;
    AdsViewPagerAdapter pagerAdapter;
    ProductsAdapter adapter;
    Button tryAgain;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    //ImageViews
    ImageView imgTyre,imgTools,imgBrake,imgBatteries,imgExterior,imgInterior,imgOil,imgParts;
    //LinearLayouts
    View brake,tyre,tools,batteries,parts,oil,interior,exterior;
    View view1,view2,view3;
    TextView advice1,advice2,advice3;
    Handler handler;
    ScheduledExecutorService skipper;
    private void addBottomDots(int currentPage) {
        try {
            dots = new TextView[list.size()];
            int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
            int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
            dotsLayout.removeAllViews();
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(getContext());
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(35);
                dots[i].setTextColor(colorsInactive[currentPage]);
                dotsLayout.addView(dots[i]);
            }
            if (dots.length > 0)
                dots[currentPage].setTextColor(colorsActive[currentPage]);
        }
        catch (Exception e){e.printStackTrace();}
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProductsAdapter.setOnProductsClicked(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment_home,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI(view);
        getAds();
        getProducts();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (skipper != null) {
            skipper.shutdownNow();
        }
    }
    private void startSkipping(){
        if (skipper != null) {
            skipper.shutdownNow();
        }
        skipper = Executors.newSingleThreadScheduledExecutor();
        skipper.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if((pager.getCurrentItem()+1)==list.size()){
                            pager.setCurrentItem(0);
                        }else {
                            pager.setCurrentItem(pager.getCurrentItem() + 1);
                        }
                    }
                });
            }
        },10,10, TimeUnit.SECONDS);
    }
    private void setUI(View view) {
        pager = view.findViewById(R.id.ads_pager);
        pager.addOnPageChangeListener(this);
        dotsLayout = view.findViewById(R.id.layoutDots);
        list = new ArrayList<>();
        productsList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        adapter = new ProductsAdapter(getContext(),productsList);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        tryAgain = view.findViewById(R.id.tryAgain);
        progressBar = view.findViewById(R.id.progressBar);
        tryAgain.setOnClickListener(this);
        //ImageViews
        imgBrake = view.findViewById(R.id.main_brakes_img);
        imgTools = view.findViewById(R.id.main_tools_img);
        imgTyre = view.findViewById(R.id.main_tyres_img);
        imgParts = view.findViewById(R.id.main_autobodyparts_img);
        imgExterior = view.findViewById(R.id.main_exterior_img);
        imgInterior = view.findViewById(R.id.main_interior_img);
        imgOil = view.findViewById(R.id.main_engineoil_img);
        imgBatteries = view.findViewById(R.id.main_batteries_img);
        imgBatteries.setOnClickListener(this);
        imgOil.setOnClickListener(this);
        imgInterior.setOnClickListener(this);
        imgExterior.setOnClickListener(this);
        imgParts.setOnClickListener(this);
        imgTyre.setOnClickListener(this);
        imgTools.setOnClickListener(this);
        imgBrake.setOnClickListener(this);
        //Advice
        view1 = view.findViewById(R.id.main_advice1);
        view2 = view.findViewById(R.id.main_advice3);
        view3 = view.findViewById(R.id.main_advice5);
        advice1 = view.findViewById(R.id.main_advice2);
        advice2 = view.findViewById(R.id.main_advice4);
        advice3 = view.findViewById(R.id.main_advice6);
        //LinearLayouts
        brake = view.findViewById(R.id.main_brakes);
        tyre = view.findViewById(R.id.main_tyres);
        tools = view.findViewById(R.id.main_tools);
        batteries = view.findViewById(R.id.main_batteries);
        parts = view.findViewById(R.id.main_autobodyparts);
        oil = view.findViewById(R.id.main_engineoil);
        interior = view.findViewById(R.id.main_interior);
        exterior = view.findViewById(R.id.main_exterior);
        exterior.setOnClickListener(this);
        brake.setOnClickListener(this);
        tools.setOnClickListener(this);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        advice1.setOnClickListener(this);
        advice2.setOnClickListener(this);
        advice3.setOnClickListener(this);
        tyre.setOnClickListener(this);
        parts.setOnClickListener(this);
        oil.setOnClickListener(this);
        interior.setOnClickListener(this);
        batteries.setOnClickListener(this);
        handler = new Handler();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        addBottomDots(position);
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    public void getAds() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getResources().getString(R.string.front_ads_url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.equals("null")) {
                            tryAgain.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            new AdsLoader().execute(response);
                        } else {
                            tryAgain.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    errorHandlerForFilter(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
    public void getProducts() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getResources().getString(R.string.latest_products_url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!response.equals("null")) {
                            tryAgain.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            new ProductsLoader().execute(response);
                        } else {
                            tryAgain.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    errorHandlerForFilter(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
    public void errorHandlerForFilter(VolleyError error) throws Exception {
        if (error instanceof AuthFailureError || error.getClass() == VolleyError.class) {
            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            tryAgain.setVisibility(View.VISIBLE);
        }
        if (error instanceof ServerError) {
            Toast.makeText(getContext(), "Server Connection Error", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            tryAgain.setVisibility(View.VISIBLE);
        }
        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            tryAgain.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        if (error instanceof NoConnectionError) {
            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            tryAgain.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }
        if (error instanceof ParseError) {
            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            tryAgain.setVisibility(View.VISIBLE);

        }
        if (error instanceof TimeoutError) {
            Toast.makeText(getContext(), "Connection Error", Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.GONE);
            tryAgain.setVisibility(View.VISIBLE);

        }
    }
    public class ProductsLoader extends AsyncTask<String, Void,Void > {
        @Override
        protected Void doInBackground(String... strings) {
            try {
                final List<Products> loaded = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(strings[0]);
                for (int i =0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Products model = new Gson().fromJson(jsonObject.toString(),Products.class);
                    loaded.add(model);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        productsList.clear();
                        productsList.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    public class AdsLoader extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            try {
                final List<String> loaded = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(strings[0]);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    FrontAds model = new Gson().fromJson(jsonObject.toString(), FrontAds.class);
                    loaded.add(model.getImage());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        list.clear();
                        list.addAll(loaded);
                        addBottomDots(0);
                        pagerAdapter = new AdsViewPagerAdapter(getContext(), list);
                        pager.setAdapter(pagerAdapter);
                        startSkipping();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_advice1:
                Intent intent = new Intent("android.intent.action.NewsClass12");
                intent.putExtra("TAG","Prevention and maintanance");
                startActivity(intent);
                break;
            case R.id.main_advice2:
                Intent intent5 = new Intent("android.intent.action.NewsClass12");
                intent5.putExtra("TAG","Prevention and maintanance");
                startActivity(intent5);
                break;
            case R.id.main_advice3:
                Intent intent1 = new Intent("android.intent.action.NewsClass12");
                intent1.putExtra("TAG","Car repair advice");
                startActivity(intent1);
                break;
            case R.id.main_advice4:
                Intent intent6 = new Intent("android.intent.action.NewsClass12");
                intent6.putExtra("TAG","Car repair advice");
                startActivity(intent6);
                break;
            case R.id.main_advice5:
                Intent intent2 = new Intent("android.intent.action.NewsClass12");
                intent2.putExtra("TAG","General Tips for car care");
                startActivity(intent2);
                break;
            case R.id.main_advice6:
                Intent intent7 = new Intent("android.intent.action.NewsClass12");
                intent7.putExtra("TAG","General Tips for car care");
                startActivity(intent7);
                break;

            case R.id.main_autobodyparts:
                Intent intent9 = new Intent("android.intent.action.CategoryClass121");
                intent9.putExtra("TAG","AutoBody Parts");
                startActivity(intent9);
                break;
            case R.id.main_autobodyparts_img:
                Intent intent11 = new Intent("android.intent.action.CategoryClass121");
                intent11.putExtra("TAG","AutoBody Parts");
                startActivity(intent11);
                break;

            case R.id.main_batteries:
                Intent intent12 = new Intent("android.intent.action.CategoryClass121");
                intent12.putExtra("TAG","Batteries");
                startActivity(intent12);
                break;
            case R.id.main_batteries_img:
                Intent intent22 = new Intent("android.intent.action.CategoryClass121");
                intent22.putExtra("TAG","Batteries");
                startActivity(intent22);
                break;

            case R.id.main_brakes:
                Intent intent33 = new Intent("android.intent.action.CategoryClass121");
                intent33.putExtra("TAG","Brakes and Suspensions");
                startActivity(intent33);
                break;
            case R.id.main_brakes_img:
                Intent intent99 = new Intent("android.intent.action.CategoryClass121");
                intent99.putExtra("TAG","Brakes and Suspensions");
                startActivity(intent99);
                break;

            case R.id.main_engineoil:
                Intent intent00 = new Intent("android.intent.action.CategoryClass121");
                intent00.putExtra("TAG","Engine oil and Lubricants");
                startActivity(intent00);
                break;
            case R.id.main_engineoil_img:
                Intent intent88 = new Intent("android.intent.action.CategoryClass121");
                intent88.putExtra("TAG","Engine oil and Lubricants");
                startActivity(intent88);
                break;

            case R.id.main_exterior:
                Intent intent101 = new Intent("android.intent.action.CategoryClass121");
                intent101.putExtra("TAG","Exterior Accessories");
                startActivity(intent101);
                break;
            case R.id.main_exterior_img:
                Intent intent111 = new Intent("android.intent.action.CategoryClass121");
                intent111.putExtra("TAG","Exterior Accessories");
                startActivity(intent111);
                break;

            case R.id.main_interior:
                Intent intent1001 = new Intent("android.intent.action.CategoryClass121");
                intent1001.putExtra("TAG","Interior Accessories");
                startActivity(intent1001);
                break;
            case R.id.main_interior_img:
                Intent intent1111 = new Intent("android.intent.action.CategoryClass121");
                intent1111.putExtra("TAG","Interior Accessories");
                startActivity(intent1111);
                break;

            case R.id.main_tools:
                Intent intent100 = new Intent("android.intent.action.CategoryClass121");
                intent100.putExtra("TAG","Tools");
                startActivity(intent100);
                break;
            case R.id.main_tools_img:
                Intent intent1000 = new Intent("android.intent.action.CategoryClass121");
                intent1000.putExtra("TAG","Tools");
                startActivity(intent1000);
                break;

            case R.id.main_tyres:
                Intent intent1234 = new Intent("android.intent.action.CategoryClass121");
                intent1234.putExtra("TAG","Tyres");
                startActivity(intent1234);
                break;
            case R.id.main_tyres_img:
                Intent intent12345 = new Intent("android.intent.action.CategoryClass121");
                intent12345.putExtra("TAG","Tyres");
                startActivity(intent12345);
                break;

            case R.id.tryAgain:
                tryAgain.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getProducts();
                getAds();
                break;
        }
    }

    @Override
    public void onProductsClicked(View v, int pos) {
        Products products = productsList.get(pos);
        startActivity(new Intent("android.intent.action.ProductsClicked").putExtra("JSON",new Gson().toJson(products)));
    }
}
