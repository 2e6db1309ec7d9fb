/*
 * Robolectric tests of three SQLite helpers that share the app database KcutoParts.sqlite: the
 * shipping address, customer and notifier tables. Each test creates its table with that class's
 * CREATE statement through queryData. It then checks that added rows are counted and read back by
 * row number starting at 1, and that an update changes only the row asked for. Robolectric gives
 * each test a fresh application, so every table starts empty.
 */
package jalrevel.com.kcautorepairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ModelPackage.Customer;
import ModelPackage.NotifyClass;
import ModelPackage.ShipmentAddress;

import TalveTor.CustomerTable;
import TalveTor.NotifierTable;
import TalveTor.ShippingAddressTable;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shippingAddressIsKeptReadAndUpdated() {
        ShippingAddressTable table = new ShippingAddressTable(context, "KcutoParts.sqlite", null, 1);
        table.queryData(ShippingAddressTable.CREATE_SHIPPING_TABLE);
        // A freshly created table counts zero rows.
        assertEquals(0, table.getAddressCount());
        ShipmentAddress address = new ShipmentAddress();
        address.setRegion("Ikeja,Lagos state");
        address.setAddress("12 Allen Avenue");
        table.addAddress(address);
        assertEquals(1, table.getAddressCount());
        // The first added row is read back as number 1.
        assertEquals("12 Allen Avenue", table.getAddress(1).getAddress());

        address.setAddress("3 Broad Street");
        // updateAddress returns how many rows it changed: 1 for the existing row 1.
        assertEquals(1, table.updateAddress(address, 1));
        // It returns 0 for row 2, which does not exist, and changes nothing.
        assertEquals(0, table.updateAddress(address, 2));
        assertEquals("3 Broad Street", table.getAddress(1).getAddress());
        // The region stays as it was, because the updated object still carries it.
        assertEquals("Ikeja,Lagos state", table.getAddress(1).getRegion());
    }

    @Test
    public void customerIsKeptAsRowOneAgainAfterTheTableIsDropped() {
        CustomerTable table = new CustomerTable(context, "KcutoParts.sqlite", null, 1);
        table.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);
        Customer customer = new Customer();
        customer.setName("Ada Obi");
        customer.setPhone("08030000001");
        customer.setPassword("secret1");
        customer.setEmail("ada@example.com");
        table.addCustomer(customer);
        assertEquals(1, table.getCustomerCount());
        Customer kept = table.getCustomer(1);
        assertEquals("Ada Obi", kept.getName());
        assertEquals("08030000001", kept.getPhone());
        assertEquals("secret1", kept.getPassword());
        assertEquals("ada@example.com", kept.getEmail());

        // The table is dropped and created again, so it is empty.
        table.dropTable();
        table.queryData(CustomerTable.CREATE_CUSTOMER_TABLE);
        assertEquals(0, table.getCustomerCount());
        customer.setName("Bola");
        table.addCustomer(customer);
        // The new customer is read as row 1 again rather than row 2, so numbering restarts after
        // the drop.
        assertEquals("Bola", table.getCustomer(1).getName());
    }

    @Test
    public void notifierCountsPerCategoryAreKeptAndUpdated() {
        NotifierTable table = new NotifierTable(context, "KcutoParts.sqlite", null, 1);
        table.queryData(NotifierTable.CREATE_NOTIFY_TABLE);
        NotifyClass notifier = new NotifyClass();
        notifier.setCategory("Tyres");
        notifier.setCurrent(5);
        table.addNotifier(notifier);
        // The same object is reused for the second add; row 1 keeps Tyres and 5 below, so the
        // values are stored at add time.
        notifier.setCategory("Tools");
        notifier.setCurrent(2);
        table.addNotifier(notifier);
        assertEquals(2, table.getNotifyCount());
        assertEquals("Tyres", table.getNotifier(1).getCategory());
        assertEquals(5, table.getNotifier(1).getCurrent());

        notifier.setCurrent(7);
        // updateNotifier also returns the changed row count, and here it touches only row 2.
        assertEquals(1, table.updateNotifier(notifier, 2));
        assertEquals(7, table.getNotifier(2).getCurrent());
        assertEquals(5, table.getNotifier(1).getCurrent());
        // A row number past the last row gives null instead of throwing.
        assertNull(table.getNotifier(3));
    }
}
