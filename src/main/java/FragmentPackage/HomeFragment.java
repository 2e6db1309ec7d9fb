/*
 * Builds the home screen. It fetches two JSON arrays over Volley: ad images and latest products.
 * Each array is parsed on an AsyncTask background thread, and the result is posted back to the
 * main thread through the Handler made in setUI. Ads fill a ViewPager with a row of dot
 * indicators, and a single-thread scheduler advances the pager every 10 seconds until
 * onDestroyView shuts it down. Products fill a horizontal RecyclerView, and tapping one opens an
 * activity with the product passed as JSON. Category and advice views open activities by action
 * string with a "TAG" extra, and a retry button re-sends both requests after an error. setUI must
 * run before either request, since both response paths use the views, lists and handler it
 * creates.
 */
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

/**
 * The fragment is itself the listener for pager page changes, view clicks and product clicks, so
 * each callback below reads and writes the same fields.
 */
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ProductsAdapter.OnProductsClicked {
    private ViewPager pager;
    private LinearLayout dotsLayout;
    /**
     * Holds one TextView per ad page; addBottomDots recreates it whenever the page changes.
     */
    private TextView[] dots;
    /**
     * Holds the ad image values taken from each FrontAds item. The same instance is handed to
     * AdsViewPagerAdapter, and its size sets the dot count and the wrap point of the auto-advance.
     */
    List<String>list;
    /**
     * This instance is passed to ProductsAdapter in setUI, so ProductsLoader refills it in place
     * rather than replacing it.
     */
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
    View preventionView,repairView,tipsView;
    TextView preventionText,repairText,tipsText;
    /**
     * Created on the main thread in setUI; the loaders post their parsed results through it so
     * list and view changes happen on that thread.
     */
    Handler handler;
    /**
     * Runs the pager auto-advance. It is null until the first ad load finishes and is replaced on
     * each later load.
     */
    ScheduledExecutorService skipper;
    /**
     * Rebuilds the dot row from scratch: it clears the layout, adds one bullet per ad, then
     * recolours the selected one. Both colour arrays are indexed by the page number rather than by
     * dot, so they need an entry for every ad page. Any exception is printed and ignored. Example:
     * with 3 ads and currentPage 1, three bullets are added in colorsInactive[1], and then dot 1
     * is set to colorsActive[1].
     */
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
            // With no ads the array is empty, and indexing dots[currentPage] would throw, so the
            // highlight step is skipped.
            if (dots.length > 0)
                dots[currentPage].setTextColor(colorsActive[currentPage]);
        }
        catch (Exception e){e.printStackTrace();}
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set through a static method on the adapter class, so it is in place
        // before setUI creates the adapter instance.
        ProductsAdapter.setOnProductsClicked(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.main_fragment_home,container,false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUI has to come first, because both requests' callbacks touch the views, lists and
        // handler it initialises.
        setUI(view);
        getAds();
        getProducts();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so it no longer posts page changes to a pager whose view is gone.
        stopSkipping();
    }
    /**
     * Safe to call repeatedly or before any load, because it only checks for null and shuts the
     * executor down.
     */
    private void stopSkipping() {
        if (skipper != null) {
            skipper.shutdownNow();
        }
    }
    private void startSkipping(){
        // Shuts down any earlier executor first, so repeated ad loads (for example after tryAgain)
        // never leave two timers advancing the pager.
        stopSkipping();
        skipper = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes 10 seconds after start and then every 10 seconds. The task runs on
        // the executor's thread, so the page change is moved to the UI thread.
        skipper.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps to the first page after the last. Example: with 3 ads on item 2,
                        // 2+1 equals 3, so the pager goes to 0; on item 0 it moves to 1.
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
    /**
     * Looks up every view, creates the empty lists and adapters, and registers this fragment as
     * click listener. The adapters are given the list instances that the loaders later fill.
     */
    private void setUI(View view) {
        pager = view.findViewById(R.id.ads_pager);
        pager.addOnPageChangeListener(this);
        dotsLayout = view.findViewById(R.id.layoutDots);
        list = new ArrayList<>();
        productsList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView);
        // A horizontal layout with no reversal, so products scroll sideways in list order.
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
        preventionView = view.findViewById(R.id.main_advice1);
        repairView = view.findViewById(R.id.main_advice3);
        tipsView = view.findViewById(R.id.main_advice5);
        preventionText = view.findViewById(R.id.main_advice2);
        repairText = view.findViewById(R.id.main_advice4);
        tipsText = view.findViewById(R.id.main_advice6);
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
        preventionView.setOnClickListener(this);
        repairView.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        preventionText.setOnClickListener(this);
        repairText.setOnClickListener(this);
        tipsText.setOnClickListener(this);
        tyre.setOnClickListener(this);
        parts.setOnClickListener(this);
        oil.setOnClickListener(this);
        interior.setOnClickListener(this);
        batteries.setOnClickListener(this);
        // No looper is passed, so the handler binds to the calling thread's looper; onViewCreated
        // runs on the main thread, which is where loader results are applied.
        handler = new Handler();
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    @Override
    public void onPageSelected(int position) {
        // Called for every page change, whether from swiping or from the auto-advance, so the dots
        // always follow the current page.
        addBottomDots(position);
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Sends a GET to the ads URL resource. A body of exactly "null" means there are no ads: the
     * spinner and retry button are hidden and the pager stays as it was. Any other body goes to
     * AdsLoader for parsing off the main thread. Volley errors go to errorHandler, and anything it
     * throws is printed.
     */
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
                    errorHandler(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The request is added to the queue from MySingleton; the callbacks above run once it
        // completes.
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
    /**
     * Same flow as getAds, but for the latest-products URL, with parsing done in ProductsLoader.
     * Both requests share the spinner and retry button, so whichever response arrives first hides
     * the spinner.
     */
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
                    errorHandler(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
    /**
     * Each error type is tested in its own if, and each matching branch shows a toast, hides the
     * spinner and shows the retry button. A plain VolleyError counts only when its class is
     * exactly VolleyError. An error that matches none of the checks leaves the views unchanged.
     */
    public void errorHandler(VolleyError error) throws Exception {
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
        // NoConnectionError is a subclass of NetworkError in Volley. It is excluded here so that
        // it is handled once, by the next check, instead of showing two toasts.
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
    /**
     * Turns the product JSON array into Products objects with Gson, one element at a time, on the
     * background thread. A malformed array is printed and leaves the displayed list untouched.
     */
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
                // The list change and the adapter notify must happen on the main thread, because
                // the adapter drives the RecyclerView. The list is cleared and refilled so the
                // adapter keeps its reference to the same instance.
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
    /**
     * Parses the ad array like ProductsLoader does, but keeps only each item's image value for the
     * pager.
     */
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
                        // Parsing may finish after the view is destroyed. Returning here keeps the
                        // pager and dots untouched, and keeps the timer from restarting after
                        // onDestroyView stopped it.
                        if (getView() == null) {
                            return;
                        }
                        list.clear();
                        list.addAll(loaded);
                        // Page 0 is set as selected before the new adapter is attached, so the
                        // dots match the pager's starting item. A new adapter is built on each
                        // load, and startSkipping restarts the timer for the new list.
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
    /**
     * Routes taps by view id. Each advice view and its text open the same news action with that
     * topic as "TAG". Each category row and its image open the same category action with that
     * category's name as "TAG". Unmatched ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_advice1:
                Intent preventionIntent = new Intent("android.intent.action.NewsClass12");
                preventionIntent.putExtra("TAG","Prevention and maintanance");
                startActivity(preventionIntent);
                break;
            case R.id.main_advice2:
                Intent preventionTextIntent = new Intent("android.intent.action.NewsClass12");
                preventionTextIntent.putExtra("TAG","Prevention and maintanance");
                startActivity(preventionTextIntent);
                break;
            case R.id.main_advice3:
                Intent repairIntent = new Intent("android.intent.action.NewsClass12");
                repairIntent.putExtra("TAG","Car repair advice");
                startActivity(repairIntent);
                break;
            case R.id.main_advice4:
                Intent repairTextIntent = new Intent("android.intent.action.NewsClass12");
                repairTextIntent.putExtra("TAG","Car repair advice");
                startActivity(repairTextIntent);
                break;
            case R.id.main_advice5:
                Intent tipsIntent = new Intent("android.intent.action.NewsClass12");
                tipsIntent.putExtra("TAG","General Tips for car care");
                startActivity(tipsIntent);
                break;
            case R.id.main_advice6:
                Intent tipsTextIntent = new Intent("android.intent.action.NewsClass12");
                tipsTextIntent.putExtra("TAG","General Tips for car care");
                startActivity(tipsTextIntent);
                break;

            case R.id.main_autobodyparts:
                Intent autoBodyIntent = new Intent("android.intent.action.CategoryClass121");
                autoBodyIntent.putExtra("TAG","AutoBody Parts");
                startActivity(autoBodyIntent);
                break;
            case R.id.main_autobodyparts_img:
                Intent autoBodyImgIntent = new Intent("android.intent.action.CategoryClass121");
                autoBodyImgIntent.putExtra("TAG","AutoBody Parts");
                startActivity(autoBodyImgIntent);
                break;

            case R.id.main_batteries:
                Intent batteriesIntent = new Intent("android.intent.action.CategoryClass121");
                batteriesIntent.putExtra("TAG","Batteries");
                startActivity(batteriesIntent);
                break;
            case R.id.main_batteries_img:
                Intent batteriesImgIntent = new Intent("android.intent.action.CategoryClass121");
                batteriesImgIntent.putExtra("TAG","Batteries");
                startActivity(batteriesImgIntent);
                break;

            case R.id.main_brakes:
                Intent brakesIntent = new Intent("android.intent.action.CategoryClass121");
                brakesIntent.putExtra("TAG","Brakes and Suspensions");
                startActivity(brakesIntent);
                break;
            case R.id.main_brakes_img:
                Intent brakesImgIntent = new Intent("android.intent.action.CategoryClass121");
                brakesImgIntent.putExtra("TAG","Brakes and Suspensions");
                startActivity(brakesImgIntent);
                break;

            case R.id.main_engineoil:
                Intent oilIntent = new Intent("android.intent.action.CategoryClass121");
                oilIntent.putExtra("TAG","Engine oil and Lubricants");
                startActivity(oilIntent);
                break;
            case R.id.main_engineoil_img:
                Intent oilImgIntent = new Intent("android.intent.action.CategoryClass121");
                oilImgIntent.putExtra("TAG","Engine oil and Lubricants");
                startActivity(oilImgIntent);
                break;

            case R.id.main_exterior:
                Intent exteriorIntent = new Intent("android.intent.action.CategoryClass121");
                exteriorIntent.putExtra("TAG","Exterior Accessories");
                startActivity(exteriorIntent);
                break;
            case R.id.main_exterior_img:
                Intent exteriorImgIntent = new Intent("android.intent.action.CategoryClass121");
                exteriorImgIntent.putExtra("TAG","Exterior Accessories");
                startActivity(exteriorImgIntent);
                break;

            case R.id.main_interior:
                Intent interiorIntent = new Intent("android.intent.action.CategoryClass121");
                interiorIntent.putExtra("TAG","Interior Accessories");
                startActivity(interiorIntent);
                break;
            case R.id.main_interior_img:
                Intent interiorImgIntent = new Intent("android.intent.action.CategoryClass121");
                interiorImgIntent.putExtra("TAG","Interior Accessories");
                startActivity(interiorImgIntent);
                break;

            case R.id.main_tools:
                Intent toolsIntent = new Intent("android.intent.action.CategoryClass121");
                toolsIntent.putExtra("TAG","Tools");
                startActivity(toolsIntent);
                break;
            case R.id.main_tools_img:
                Intent toolsImgIntent = new Intent("android.intent.action.CategoryClass121");
                toolsImgIntent.putExtra("TAG","Tools");
                startActivity(toolsImgIntent);
                break;

            case R.id.main_tyres:
                Intent tyresIntent = new Intent("android.intent.action.CategoryClass121");
                tyresIntent.putExtra("TAG","Tyres");
                startActivity(tyresIntent);
                break;
            case R.id.main_tyres_img:
                Intent tyresImgIntent = new Intent("android.intent.action.CategoryClass121");
                tyresImgIntent.putExtra("TAG","Tyres");
                startActivity(tyresImgIntent);
                break;

            // Retry shows the spinner and sends both requests again; whichever responds first
            // hides the spinner again.
            case R.id.tryAgain:
                tryAgain.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getProducts();
                getAds();
                break;
        }
    }

    /**
     * pos is used as an index into productsList, which the adapter displays. The tapped product is
     * serialised back to JSON with Gson and passed as the "JSON" string extra.
     */
    @Override
    public void onProductsClicked(View v, int pos) {
        Products products = productsList.get(pos);
        startActivity(new Intent("android.intent.action.ProductsClicked").putExtra("JSON",new Gson().toJson(products)));
    }
}
