/*
 * Robolectric tests of ProductsClicked, the product screen, opened with the same intent action and
 * JSON extra that the home screen sends. They cover the price shown, adding the product to the
 * signed-in customer's cart, opening a related product of the same category, and the sign-in
 * prompt when no customer is stored. Signing in means writing a customer row straight into the
 * local SQLite table the app reads. The cart is watched through the list that MainActivity shows.
 */
package jalrevel.com.kcautorepairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ModelPackage.Customer;

import TalveTor.CustomerTable;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductsClickedTest extends ServerTest {
    /**
     * One product's JSON in the shape the server answers with; its discount of 12500 is the price
     * the screen is expected to show.
     */
    static final String BRAKE_PADS = "{\"id\":5,\"name\":\"Brake Pads Set\",\"category\":\"Brakes and Suspensions\","
            + "\"price\":15000,\"discount\":12500,\"image\":\"brakes.png\",\"views\":180,\"rating\":80}";

    /**
     * setup() runs the activity through create, start and resume with this intent, so its views
     * and its request for related products are ready when the test continues.
     */
    static ProductsClicked open(String json) {
        return Robolectric.buildActivity(ProductsClicked.class,
                new Intent("android.intent.action.ProductsClicked").putExtra("JSON", json)).setup().get();
    }

    static void signIn(String name, String phone, String password) {
        Customer customer = new Customer();
        customer.setName(name);
        customer.setPhone(phone);
        customer.setPassword(password);
        customer.setEmail("ada@example.com");
        CustomerTable table = new CustomerTable(RuntimeEnvironment.getApplication(), "KcutoParts.sqlite", null, 1);
        // The table is created first so that addCustomer has a table to write into.
        table.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);
        table.addCustomer(customer);
    }

    @Test
    public void addToCartPutsTheProductInTheSignedInCustomersCart() throws Exception {
        signIn("Ada Obi", "08030000001", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cart = (RecyclerView) AccountTest.cart(main, R.id.recyclerView);
        // This customer's cart starts with three items before anything is added.
        waitFor(() -> cart.getAdapter().getItemCount() == 3);

        ProductsClicked product = open(BRAKE_PADS);
        // The discount 12500 is shown with an N prefix and a thousands comma.
        assertEquals("N12,500", ((TextView) product.findViewById(R.id.products_discount)).getText().toString());
        product.findViewById(R.id.add_to_cart).performClick();
        // The count goes from three to four once the added product shows up in the cart list.
        waitFor(() -> cart.getAdapter().getItemCount() == 4);
    }

    @Test
    public void relatedProductsOfTheCategoryOpenOnATap() throws Exception {
        ProductsClicked product = open(BRAKE_PADS);
        RecyclerView related = product.findViewById(R.id.recyclerView);
        waitFor(() -> related.findViewHolderForAdapterPosition(0) != null);
        // The category Brakes and Suspensions yields exactly one related product here, which the
        // tap below opens.
        assertEquals(1, related.getAdapter().getItemCount());
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(product).getNextStartedActivity();
        assertTrue(intent.getStringExtra("JSON").contains("Shock Absorber"));
    }

    @Test
    public void signedOutAddToCartAsksToSignIn() {
        // Robolectric starts each test with fresh app data, so no customer row exists and the add
        // is refused.
        ProductsClicked product = open(BRAKE_PADS);
        product.findViewById(R.id.add_to_cart).performClick();
        // The add click shows a dialog, and its login button is what starts the sign-in screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.login).performClick();
        Intent intent = shadowOf(product).getNextStartedActivity();
        assertEquals("android.intent.action.SignInClass", intent.getAction());
        assertEquals("SIGN IN", intent.getStringExtra("TAG"));
    }
}
