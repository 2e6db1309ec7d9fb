/*
 * Runs the drawer-driven shell of the app. Three fragments are added once, under tags "0", "1" and
 * "2", in the same frame, and showScreen shows one of them and hides the others. Drawer rows 0 to
 * 2 switch screens. Rows 3 and 4 open the sign-in and sign-up activities by action string. Row 5
 * logs out by dropping and re-creating the CUSTOMER table and telling the static OnLoggedOut
 * listener. The options menu opens search or closes the activity.
 */
package jalrevel.com.kcautorepairs;

import AdapterPackage.DrawerItemCustomAdapter;

import FragmentPackage.CartFragment;
import FragmentPackage.HomeFragment;
import FragmentPackage.WishListFragment;

import ModelPackage.DataModel;

import TalveTor.CustomerTable;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * The app's start. It holds the home, cart and orders screens, all three alive at once (they
 * register static listeners), and shows one at a time from the navigation drawer; the orders
 * screen is made afresh each time it is chosen.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Static listener set by another screen; the log-out row calls it after the customer table is
     * emptied and skips it when it is null.
     */
    public static OnLoggedOut onLoggedOut;

    public static void setOnLoggedOut(OnLoggedOut onLoggedOut1) {
        onLoggedOut = onLoggedOut1;
    }

    public interface OnLoggedOut {
        void onLoggedOutListener();
    }

    DrawerLayout drawerLayout;
    ListView drawerList;
    ActionBarDrawerToggle toggle;
    CustomerTable customerTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        customerTable = new CustomerTable(this, "KcutoParts.sqlite", null, 1);
        // Makes sure CUSTOMER exists before any drawer action can drop it or read from it.
        customerTable.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);

        // Each array index is the drawer position that onItemClick switches on, so reordering
        // these rows changes what each tap does.
        DataModel[] drawerItem = {
                new DataModel(android.R.drawable.ic_menu_view, "Home"),
                new DataModel(android.R.drawable.ic_menu_agenda, "Cart"),
                new DataModel(android.R.drawable.ic_menu_recent_history, "Orders"),
                new DataModel(android.R.drawable.ic_menu_myplaces, "Sign in"),
                new DataModel(android.R.drawable.ic_menu_add, "Sign up"),
                new DataModel(android.R.drawable.ic_menu_close_clear_cancel, "Log out")
        };
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);
        drawerList.setAdapter(new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem));
        drawerList.setOnItemClickListener(this);

        // The toggle ties the action-bar home button to the drawer; syncState, called after setup,
        // makes the indicator match the drawer's current state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toggle.syncState();

        // Fragments are added only on first creation; after a recreation the fragment manager
        // restores them with their tags, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            // commitNow makes the fragments findable by tag at once, which the showScreen call
            // right after depends on.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, new HomeFragment(), "0")
                    .add(R.id.content_frame, new CartFragment(), "1")
                    .add(R.id.content_frame, new WishListFragment(), "2")
                    .commitNow();
            showScreen(0);
        }
    }

    // Shows the home (0), cart (1) or orders (2) screen and hides the other two.
    private void showScreen(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Walks tags 0 to 2, so findFragmentByTag must find each one; the count 3 and the tags
        // must match what onCreate adds.
        for (int i = 0; i < 3; i++) {
            if (i == position) {
                transaction.show(manager.findFragmentByTag(String.valueOf(i)));
            } else {
                transaction.hide(manager.findFragmentByTag(String.valueOf(i)));
            }
        }
        // commit is asynchronous, so the switch takes effect on a later pass of the main thread.
        transaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawers();
        switch (position) {
            case 3:
                Intent intent = new Intent("android.intent.action.SignInClass");
                intent.putExtra("TAG", "SIGN IN");
                startActivity(intent);
                break;
            case 4:
                startActivity(new Intent("android.intent.action.SignUpClass"));
                break;
            case 5:
                // Empties the customer store by dropping the table and creating it again;
                // getCustomerCount then returns 0, which ProductsClicked reads as nobody signed
                // in.
                customerTable.dropTable();
                customerTable.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);
                if (onLoggedOut != null) {
                    onLoggedOut.onLoggedOutListener();
                }
                Toast.makeText(this, "Logged out", Toast.LENGTH_SHORT).show();
                break;
            default:
                // Only positions 0 to 2 reach here. For example, tapping Orders (2) replaces
                // fragment "2" first, and then showScreen(2) shows the new one.
                if (position == 2) {
                    // A fresh orders screen, so that Load orders shows again and fetches the newest orders.
                    FragmentManager manager = getSupportFragmentManager();
                    manager.beginTransaction().remove(manager.findFragmentByTag("2"))
                            .add(R.id.content_frame, new WishListFragment(), "2").commitNow();
                }
                showScreen(position);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer, so it is checked before
        // the menu items.
        if (toggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.search) {
            startActivity(new Intent("android.intent.action.SearchClass"));
            return true;
        }
        if (id == R.id.close) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
