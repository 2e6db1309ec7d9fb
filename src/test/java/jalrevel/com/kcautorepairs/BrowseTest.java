/*
 * Robolectric tests that open the category, news and search screens through the same taps and
 * intents MainActivity uses, against the test server. tap clicks a view on MainActivity and
 * returns the intent it started. Each screen is then built from that intent, and waitFor covers
 * the asynchronous loads.
 */
package jalrevel.com.kcautorepairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The category, news and search screens, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ServerTest {

    /**
     * Consumes the next started intent; returns null if the click started none.
     */
    static Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aCategoryTileShowsItsProductsAndTheFiltersSwitchCategory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = tap(main, R.id.main_tyres_img);
        assertEquals("android.intent.action.CategoryClass121", intent.getAction());
        CategoryClass category = Robolectric.buildActivity(CategoryClass.class, intent).setup().get();
        RecyclerView products = category.findViewById(R.id.recyclerView);
        // A bound view holder at position 1 shows the list has loaded and been laid out, so the
        // row can be read.
        waitFor(() -> products.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, products.getAdapter().getItemCount());
        assertEquals("Tyres", category.getTitle().toString());
        View row = products.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("-8.3%", ((TextView) row.findViewById(R.id.products_percentOff)).getText().toString());

        RecyclerView filters = category.findViewById(R.id.filterView);
        waitFor(() -> filters.findViewHolderForAdapterPosition(1) != null);
        // Tapping filter 1 switches category: the wait below needs both the title and the first
        // product row to read Batteries.
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> "Batteries".equals(category.getTitle().toString())
                && products.findViewHolderForAdapterPosition(0) != null
                && ((TextView) products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.products_category))
                .getText().toString().equals("Batteries"));
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The product row opens the product screen with that product as JSON in the "JSON" extra.
        assertTrue(shadowOf(category).getNextStartedActivity().getStringExtra("JSON").contains("Exide"));
    }

    @Test
    public void aCategoryThatCannotLoadOffersTryAgain() throws Exception {
        // The server is down before the screen is built, so the first load fails and shows
        // tryAgain; it is restarted before the tap so the retry succeeds.
        stopServer();
        CategoryClass category = Robolectric.buildActivity(CategoryClass.class,
                new Intent("android.intent.action.CategoryClass121").putExtra("TAG", "Tools")).setup().get();
        View tryAgain = category.findViewById(R.id.tryAgain);
        waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);
        startServer();
        tryAgain.performClick();
        RecyclerView products = category.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter().getItemCount() == 2);
    }

    @Test
    public void eachAdviceTileOpensItsNewsAndATapShowsTheArticle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tiles 1 and 2, and tiles 3 and 4, open news with the same TAG.
        assertEquals(tap(main, R.id.main_advice1).getStringExtra("TAG"), tap(main, R.id.main_advice2).getStringExtra("TAG"));
        assertEquals(tap(main, R.id.main_advice3).getStringExtra("TAG"), tap(main, R.id.main_advice4).getStringExtra("TAG"));
        Intent intent = tap(main, R.id.main_advice2);
        assertEquals("android.intent.action.NewsClass12", intent.getAction());
        NewsClass news = Robolectric.buildActivity(NewsClass.class, intent).setup().get();
        RecyclerView list = news.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The tap fills news_text on this same activity, which the assertion then reads.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(((TextView) news.findViewById(R.id.news_text)).getText().toString().startsWith("Old oil"));
    }

    @Test
    public void searchFromTheMenuFindsProductsByNameAndRefusesAnEmptyQuery() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search menu item is fed straight to onOptionsItemSelected as a RoboMenuItem.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchClass search = Robolectric.buildActivity(SearchClass.class, intent).setup().get();
        // With the field empty the toast is immediate and nothing is sent.
        search.findViewById(R.id.search_button).performClick();
        assertEquals("Type what to search for", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_text)).setText("battery");
        search.findViewById(R.id.search_button).performClick();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor(() -> results.findViewHolderForAdapterPosition(1) != null);
        // The query "battery" matches two products on the test server; row 1's JSON is checked
        // next.
        assertEquals(2, results.getAdapter().getItemCount());
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shadowOf(search).getNextStartedActivity().getStringExtra("JSON").contains("Varta"));
    }
}
