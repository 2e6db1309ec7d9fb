package jalrevel.com.kcautorepairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTest {

    @Test
    public void homeShowsTheLatestProductsAndAdsAndATapOpensTheProduct() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView products = activity.findViewById(R.id.recyclerView);
        ViewPager pager = activity.findViewById(R.id.ads_pager);
        waitFor(() -> products.getAdapter().getItemCount() == 10 && pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());

        waitFor(() -> products.findViewHolderForAdapterPosition(0) != null);
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.ProductsClicked", intent.getAction());
        assertTrue(intent.getStringExtra("JSON").contains("\"id\":16"));
    }

    @Test
    public void aConnectionErrorOffersTryAgainWhichLoadsOnceTheServerIsUp() throws Exception {
        stopServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tryAgain = activity.findViewById(R.id.tryAgain);
        waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);
        assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());

        startServer();
        tryAgain.performClick();
        RecyclerView products = activity.findViewById(R.id.recyclerView);
        waitFor(() -> products.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, tryAgain.getVisibility());
    }
}
