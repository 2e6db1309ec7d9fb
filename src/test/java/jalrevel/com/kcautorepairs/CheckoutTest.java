/*
 * Robolectric tests for the cart, address entry, bank and online checkout, and the orders screen,
 * run against the test server with a signed-in customer. shownCart and keepAddress prepare state.
 * onServer posts a form straight to the server to add or read rows without the app. drawer and
 * cart from AccountTest move between screens and find views in fragment "1", while fragment "2"
 * holds the orders. Asynchronous loads are awaited with waitFor.
 */
package jalrevel.com.kcautorepairs;

import static jalrevel.com.kcautorepairs.AccountTest.cart;
import static jalrevel.com.kcautorepairs.AccountTest.drawer;
import static jalrevel.com.kcautorepairs.ProductsClickedTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ModelPackage.ShipmentAddress;

import TalveTor.ShippingAddressTable;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends ServerTest {
    /**
     * Same database file and version as the app, so addresses written by the address form are
     * readable here.
     */
    final ShippingAddressTable addresses = new ShippingAddressTable(RuntimeEnvironment.getApplication(), "KcutoParts.sqlite", null, 1);

    /** Ada signed in, her cart loaded and shown. */
    MainActivity shownCart() throws Exception {
        // Signing in comes first, so MainActivity starts in the signed-in state described above.
        signIn("Ada Obi", "08030000001", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer(main, 1);
        // Waiting on confirm covers the asynchronous cart load.
        waitFor(() -> cart(main, R.id.confirm).getVisibility() == View.VISIBLE);
        return main;
    }

    void keepAddress() {
        // The create statement runs first so the insert has a table.
        addresses.queryData(ShippingAddressTable.CREATE_SHIPPING_TABLE);
        ShipmentAddress address = new ShipmentAddress();
        // Same text the region picker produces in the address test, so the stored row matches one
        // the app saved.
        address.setRegion("Ikeja,Lagos state");
        address.setAddress("12 Allen Avenue");
        addresses.addAddress(address);
    }

    static String onServer(String path, String form) throws Exception {
        // Fixed port 8089 on localhost; path names the server endpoint, e.g. "select_orders".
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8089/" + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST; form is written as given, so it must
        // already be URL-encoded.
        connection.setDoOutput(true);
        // The body stream is closed before the answer is read; getInputStream throws on an HTTP
        // error status.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String ordersOnServer() throws Exception {
        return onServer("select_orders", "phone=08030000001&password=secret1");
    }

    @Test
    public void theCartListsTheServersRowsAndDeletesOne() throws Exception {
        MainActivity main = shownCart();
        RecyclerView list = (RecyclerView) cart(main, R.id.recyclerView);
        // Two cart items fill positions 0 and 1 and the totals row sits at 2, so the adapter
        // counts 3; after one delete it counts 2.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        View total = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("2 items", ((TextView) total.findViewById(R.id.cart_items)).getText().toString());
        assertEquals("51,000", ((TextView) total.findViewById(R.id.cart_total)).getText().toString());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.cart_increase).performClick();
        // Row 0 refuses an increase; the toast gives its limit.
        assertEquals("Max is 1", ShadowToast.getTextOfLatestToast());

        row.performClick();
        // peek waits without consuming; the next line consumes the intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("JSON").contains("Exide"));

        row.findViewById(R.id.cart_delete).performClick();
        // Delete asks for confirmation in a dialog, and yes goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theAddressIsRefusedWithoutARegionOrAddressThenKept() throws Exception {
        MainActivity main = shownCart();
        // Confirm opens the address form in lay.
        cart(main, R.id.confirm).performClick();
        assertEquals(View.VISIBLE, cart(main, R.id.lay).getVisibility());
        cart(main, R.id.okay).performClick();
        assertEquals("Pick a region", ShadowToast.getTextOfLatestToast());

        cart(main, R.id.region).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        PickerRegion picker = Robolectric.buildActivity(PickerRegion.class, intent).setup().get();
        ExpandableListView regions = picker.findViewById(R.id.expandableList);
        assertEquals(37, regions.getExpandableListAdapter().getGroupCount());
        // Group 24's first child is the region asserted below; clicking it finishes the picker and
        // writes the text into the cart's region view.
        regions.getExpandableListAdapter().getChildView(24, 0, false, null, regions).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("Ikeja,Lagos state", ((TextView) cart(main, R.id.region)).getText().toString());

        cart(main, R.id.okay).performClick();
        assertEquals("enter an address", ShadowToast.getTextOfLatestToast());
        // A refused address saves nothing.
        assertEquals(0, addresses.getAddressCount());
        ((EditText) cart(main, R.id.address)).setText("12 Allen Avenue");
        cart(main, R.id.okay).performClick();
        assertEquals("Ikeja,Lagos state", addresses.getAddress(1).getRegion());
        // Once row 1 is saved, lay2 is shown.
        assertEquals(View.VISIBLE, cart(main, R.id.lay2).getVisibility());
    }

    @Test
    public void bankCheckoutSendsTheEditedAddressEmptiesTheCartAndShowsUnderOrders() throws Exception {
        // The address is stored before the cart opens, so this test does not fill the address
        // form.
        keepAddress();
        MainActivity main = shownCart();
        drawer(main, 2);
        main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.loadButton).performClick();
        // Before checkout the server has no orders for this customer.
        waitFor(() -> "You have no orders".equals(ShadowToast.getTextOfLatestToast()));
        drawer(main, 1);
        cart(main, R.id.confirm).performClick();
        cart(main, R.id.payBank).performClick();
        PayeePlatform payee = Robolectric.buildActivity(PayeePlatform.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The payee screen formats the cart's totals differently: N51,000 and 2 Items versus
        // 51,000 and 2 items.
        assertEquals("N51,000", ((TextView) payee.findViewById(R.id.cart_total)).getText().toString());
        assertEquals("2 Items", ((TextView) payee.findViewById(R.id.cart_items)).getText().toString());

        payee.findViewById(R.id.cart_edit).performClick();
        EnterRegionInfo edit = Robolectric.buildActivity(EnterRegionInfo.class, shadowOf(payee).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.address)).setText("5 Marina Road");
        edit.findViewById(R.id.okay).performClick();
        assertEquals("5 Marina Road", addresses.getAddress(1).getAddress());
        // The edit saves row 1, and the payee screen shows the address then the region, joined by
        // a newline.
        assertEquals("5 Marina Road\nIkeja,Lagos state", ((TextView) payee.findViewById(R.id.cart_address)).getText().toString());

        payee.findViewById(R.id.cart_checkout).performClick();
        waitFor(payee::isFinishing);
        // The server returns JSON, so the newline is escaped as \n, written \\n in this Java
        // literal.
        assertTrue(ordersOnServer().contains("\"address\":\"5 Marina Road\\nIkeja,Lagos state\""));
        // After checkout the cart fragment shows lay3.
        assertEquals(View.VISIBLE, cart(main, R.id.lay3).getVisibility());

        drawer(main, 2);
        View orders = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.loadButton).getVisibility());
        orders.findViewById(R.id.loadButton).performClick();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View order = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Payment type: Bank Payment", ((TextView) order.findViewById(R.id.order_payment_type)).getText().toString());
        order.findViewById(R.id.call).performClick();
        // The call button on an order starts the dialer.
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).getNextStartedActivity().getAction());

        drawer(main, 1);
        cart(main, R.id.add_to_cart).performClick();
        // add_to_cart opens the Batteries category.
        assertEquals("Batteries", shadowOf(main).getNextStartedActivity().getStringExtra("TAG"));
    }

    @Test
    public void onlinePaymentChargesThroughPaystackAndVerifyOnServerInsertsTheOrder() throws Exception {
        keepAddress();
        MainActivity main = shownCart();
        cart(main, R.id.confirm).performClick();
        cart(main, R.id.payNow).performClick();
        PayeePlatform payee = Robolectric.buildActivity(PayeePlatform.class, shadowOf(main).getNextStartedActivity()).setup().get();
        payee.findViewById(R.id.cart_checkout).performClick();
        Intent intent = shadowOf(payee).getNextStartedActivity();
        assertEquals("android.intent.action.PaystackPaymentTimo", intent.getAction());
        // The total goes to the payment screen as the int 51000, the figure the cart shows as
        // "51,000".
        assertEquals(51000, intent.getIntExtra("total", 0));

        PaystackPayment pay = Robolectric.buildActivity(PaystackPayment.class, intent).setup().get();
        ((EditText) pay.findViewById(R.id.edit_card_number)).setText("4084084084084081");
        pay.findViewById(R.id.button_perform_local_transaction).performClick();
        // The card charge does not succeed in the test and shows an error toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred while charging card"));

        // verifyOnServer is called directly with reference T1001; the order is then found on the
        // server under that id.
        pay.verifyOnServer("T1001");
        waitFor(pay::isFinishing);
        assertTrue(ordersOnServer().contains("\"orderId\":\"T1001\""));
        assertTrue(ordersOnServer().contains("Online Payment"));
        assertEquals(View.VISIBLE, cart(main, R.id.lay3).getVisibility());
    }

    @Test
    public void ordersAskSignedOutCustomersToSignInOfferTryAgainAfterAnErrorAndOutliveLeavingBeforeTheAnswer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View orders = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        orders.findViewById(R.id.loadButton).performClick();
        // While signed out, loading orders opens a dialog whose login button starts sign-in.
        ShadowDialog.getLatestDialog().findViewById(R.id.login).performClick();
        assertEquals("android.intent.action.SignInClass", shadowOf(main).getNextStartedActivity().getAction());

        signIn("Ada Obi", "08030000001", "secret1");
        // Signed in but with the server down, the load fails and shows errView; tryAgain after the
        // restart reaches the server.
        stopServer();
        orders.findViewById(R.id.loadButton).performClick();
        waitFor(() -> orders.findViewById(R.id.errView).getVisibility() == View.VISIBLE);
        startServer();
        orders.findViewById(R.id.tryAgain).performClick();
        waitFor(() -> "You have no orders".equals(ShadowToast.getTextOfLatestToast()));

        drawer(main, 2);
        View left = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        left.findViewById(R.id.loadButton).performClick();
        // The orders item is chosen again while the load is running; the wait checks that the
        // spinner still ends hidden.
        drawer(main, 2);
        waitFor(() -> left.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void aCartThatFailsToLoadOffersTryAgainEachTime() throws Exception {
        signIn("Ada Obi", "08030000001", "secret1");
        stopServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cart loads as soon as MainActivity starts, so the failure shows without any tap.
        waitFor(() -> cart(main, R.id.errView).getVisibility() == View.VISIBLE);
        cart(main, R.id.tryAgain).performClick();
        waitFor(() -> cart(main, R.id.progressBar).getVisibility() == View.GONE);
        // A second failure again leaves tryAgain visible, so a retry is offered each time.
        assertEquals(View.VISIBLE, cart(main, R.id.tryAgain).getVisibility());

        startServer();
        cart(main, R.id.tryAgain).performClick();
        waitFor(() -> cart(main, R.id.confirm).getVisibility() == View.VISIBLE);
    }
}
