/*
 * Robolectric tests of MainActivity's home screen, run against the HTTP server that ServerTest
 * starts before each test. They check that the latest products and the ad pager load, with one dot
 * for each ad, and that tapping a product opens it. They also check that a connection error offers
 * a try-again view, and that a retry after only the product request failed shows each ad once and
 * stops the ad timer threads with the screen. Each test builds the activity, then uses waitFor to
 * run the main looper until the asynchronous loads reach the views, and only then asserts.
 */
package jalrevel.com.kcautorepairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    @Test
    public void homeShowsTheLatestProductsAndAdsAndATapOpensTheProduct() throws Exception {
        // setup() takes the activity through create, start and resume, so its network requests are
        // already under way when the views are looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView products = activity.findViewById(R.id.recyclerView);
        ViewPager pager = activity.findViewById(R.id.ads_pager);
        // The products and the ads arrive by separate requests, so both are awaited; checking only
        // the list could leave the pager adapter still null at the next line.
        waitFor(() -> products.getAdapter().getItemCount() == 10 && pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());

        // A view holder exists only after the RecyclerView has laid out its rows, which can take
        // another looper pass after the adapter already holds ten items.
        waitFor(() -> products.findViewHolderForAdapterPosition(0) != null);
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching the activity, so the product
        // screen's action and its JSON extra can be read here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.ProductsClicked", intent.getAction());
        // The server sorts latest_products by id, highest first, so position 0 is the newest
        // product, which this test expects to have id 16.
        assertTrue(intent.getStringExtra("JSON").contains("\"id\":16"));
    }

    @Test
    public void aConnectionErrorOffersTryAgainWhichLoadsOnceTheServerIsUp() throws Exception {
        // The server from @Before is stopped, so the activity's first requests fail to connect.
        stopServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tryAgain = activity.findViewById(R.id.tryAgain);
        waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);
        assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());

        // startServer replaces the server field, so the @After stopServer stops this new server
        // rather than the one already stopped.
        startServer();
        tryAgain.performClick();
        RecyclerView products = activity.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter().getItemCount() == 10);
        // A successful reload hides the try-again view again.
        assertEquals(View.GONE, tryAgain.getVisibility());
    }

    /**
     * Counts live threads with a ScheduledThreadPoolExecutor frame on their stack; an idle pool
     * thread waits inside its DelayedWorkQueue, whose class name contains that text, so idle timer
     * threads are counted too.
     */
    static long timers() {
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().contains("ScheduledThreadPoolExecutor"))).count();
    }

    @Test
    public void aRetryAfterOnlyTheProductsFailedShowsEachAdOnceAndTheAdTimerEndsWithTheScreen() throws Exception {
        // HttpServer routes each request to the longest matching context, so only /latest_products
        // answers 500 with the 5-byte body while the ads are still served by the root handler.
        server.createContext("/latest_products", exchange -> {
            exchange.sendResponseHeaders(500, 5);
            exchange.getResponseBody().write("error".getBytes());
            exchange.close();
        });
        // Taken before the activity exists, so that at the end the test can require the screen's
        // timer threads to be gone.
        long timersBefore = timers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.ads_pager);
        View tryAgain = activity.findViewById(R.id.tryAgain);
        waitFor(() -> "Server Connection Error".equals(ShadowToast.getTextOfLatestToast()) && pager.getAdapter() != null);

        // Keeping the first adapter lets the wait below notice when the retry installs a new one.
        PagerAdapter firstAds = pager.getAdapter();
        // With this context removed, /latest_products falls back to the root handler and succeeds
        // on the retry.
        server.removeContext("/latest_products");
        tryAgain.performClick();
        RecyclerView products = activity.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter().getItemCount() == 10 && pager.getAdapter() != firstAds);
        // Still three pages and three dots after the second ad load, not six, so the retry does
        // not append the ads a second time.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());

        controller.pause().stop().destroy();
        // waitFor fails after 15 s if a timer thread outlives the destroyed activity.
        waitFor(() -> timers() == timersBefore);
    }
}
