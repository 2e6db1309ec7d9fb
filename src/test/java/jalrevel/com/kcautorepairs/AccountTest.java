/*
 * Robolectric tests that drive sign-up, sign-in and log-out through MainActivity's drawer against
 * the test server, then check the customer table and the cart fragment. drawer taps a drawer row
 * and returns the intent it started. fill builds the target screen from that intent, types into
 * fields and taps a button. cart finds a view inside the fragment tagged "1". Server answers
 * arrive asynchronously, so results are awaited with waitFor.
 */
package jalrevel.com.kcautorepairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import TalveTor.CustomerTable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
    /**
     * Opened on the same file name and version as the activities, so it reads the rows they write.
     */
    final CustomerTable customers = new CustomerTable(RuntimeEnvironment.getApplication(), "KcutoParts.sqlite", null, 1);

    static Intent drawer(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, position, position);
        // Consumes the next started intent, or returns null if none was started.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * idsAndTexts alternates a view id name and its text: for example "password", "pass2" sets
     * R.id.password to "pass2", and an odd count throws at i + 1. The button is clicked after
     * setup, so the listener wired in onCreate is in place.
     */
    static <T extends Activity> T fill(Class<T> screen, Intent intent, int button, String... idsAndTexts) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            EditText field = activity.findViewById(activity.getResources().getIdentifier(idsAndTexts[i], "id", activity.getPackageName()));
            field.setText(idsAndTexts[i + 1]);
        }
        activity.findViewById(button).performClick();
        return activity;
    }

    static View cart(MainActivity main, int id) {
        // Needs fragment "1" added with its view created, or this throws a NullPointerException.
        return main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(id);
    }

    @Test
    public void aNewCustomerSignsUpLogsOutSignsInAgainAndSeesTheCart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While signed out, the cart shows its sign-up prompt.
        assertEquals(View.VISIBLE, cart(main, R.id.signUp).getVisibility());
        SignUpClass signUp = fill(SignUpClass.class, drawer(main, 4), R.id.signUp,
                "name", "Bola Ade", "phone", "08090000002", "email", "bola@example.com", "password", "pass2");
        waitFor(signUp::isFinishing);
        assertEquals("Bola Ade", customers.getCustomer(1).getName());
        waitFor(() -> cart(main, R.id.lay3).getVisibility() == View.VISIBLE);

        // Row 5 logs out: the next lines check that the table is empty and the prompt is back.
        drawer(main, 5);
        assertEquals(0, customers.getCustomerCount());
        assertEquals(View.VISIBLE, cart(main, R.id.signUp).getVisibility());
        assertEquals(View.GONE, cart(main, R.id.lay3).getVisibility());

        Intent intent = drawer(main, 3);
        assertEquals("SIGN IN", intent.getStringExtra("TAG"));
        SignInClass signIn = fill(SignInClass.class, intent, R.id.signIn, "phone", "08090000002", "password", "pass2");
        waitFor(signIn::isFinishing);
        assertEquals(1, customers.getCustomerCount());
        assertEquals("bola@example.com", customers.getCustomer(1).getEmail());
        waitFor(() -> cart(main, R.id.lay3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cart(main, R.id.signUp).getVisibility());
    }

    @Test
    public void signingInLoadsThatCustomersCartOnceEvenAfterALogOutOrWhileSignedIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cart = (RecyclerView) cart(main, R.id.recyclerView);
        // fill runs, and taps sign-in, when the method reference is taken, before waitFor starts.
        waitFor(fill(SignInClass.class, drawer(main, 3), R.id.signIn, "phone", "08030000001", "password", "secret1")::isFinishing);
        waitFor(() -> cart.getAdapter().getItemCount() == 3);

        drawer(main, 5);
        waitFor(fill(SignInClass.class, drawer(main, 3), R.id.signIn, "phone", "08030000001", "password", "secret1")::isFinishing);
        waitFor(() -> cart(main, R.id.confirm).getVisibility() == View.VISIBLE);
        // Signing in again after logging out loads the cart once, so the count stays 3 rather than
        // growing.
        assertEquals(3, cart.getAdapter().getItemCount());

        // A fourth row is added straight on the server, and signing in while already signed in
        // reloads the cart to 4.
        CheckoutTest.onServer("add_to_cart", "phone=08030000001&password=secret1&product_id=5");
        waitFor(fill(SignInClass.class, drawer(main, 3), R.id.signIn, "phone", "08030000001", "password", "secret1")::isFinishing);
        waitFor(() -> cart.getAdapter().getItemCount() == 4);
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsNoCustomer() throws Exception {
        // A bare Intent carries no "TAG", so the title extra is null here.
        SignInClass signIn = fill(SignInClass.class, new Intent(), R.id.signIn, "phone", "08030000001", "password", "wrong");
        waitFor(() -> "Wrong phone or password".equals(ShadowToast.getTextOfLatestToast()));
        // With the password left empty, the toast comes at once with no request, so no wait is
        // needed.
        fill(SignInClass.class, new Intent(), R.id.signIn, "phone", "08030000001");
        assertEquals("Enter your phone and password", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertEquals(0, customers.getCustomerCount());
    }

    @Test
    public void signUpRefusesARegisteredPhoneAndAnEmptyField() throws Exception {
        // Without a password the check fails before any request is made.
        fill(SignUpClass.class, new Intent(), R.id.signUp, "name", "Ada", "phone", "08030000001", "email", "a@example.com");
        assertEquals("Fill in every field", ShadowToast.getTextOfLatestToast());
        SignUpClass signUp = fill(SignUpClass.class, new Intent(), R.id.signUp,
                "name", "Ada", "phone", "08030000001", "email", "a@example.com", "password", "x");
        waitFor(() -> "That phone is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signUp.isFinishing());
        assertEquals(0, customers.getCustomerCount());
    }

    @Test
    public void signInOffersTheWayToSignUp() {
        // Only the button is tapped, so no field pairs are passed.
        SignInClass signIn = fill(SignInClass.class, new Intent(), R.id.signUp);
        assertEquals("android.intent.action.SignUpClass", shadowOf(signIn).getNextStartedActivity().getAction());
        assertTrue(signIn.isFinishing());
    }
}
