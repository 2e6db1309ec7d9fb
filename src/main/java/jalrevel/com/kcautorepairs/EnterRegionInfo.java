/*
 * Lets the user edit the shipping address kept in row 1 of the SHIPPING table and passes the new
 * values to the static OnRegionEdited listener. onCreate makes sure the table exists and fills
 * both fields from row 1. OK writes them back to row 1, notifies the listener and closes the
 * screen.
 */
package jalrevel.com.kcautorepairs;

import ModelPackage.ShipmentAddress;

import TalveTor.ShippingAddressTable;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the kept shipping address (SHIPPING row 1) and reports the new one.
 */
public class EnterRegionInfo extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the listener outlives this activity; a caller must set it before starting the
     * screen. When it is null, nobody is told of the edit.
     */
    public static OnRegionEdited onRegionEdited;

    public static void setOnRegionEdited(OnRegionEdited onRegionEdited1) {
        onRegionEdited = onRegionEdited1;
    }

    public interface OnRegionEdited {
        void onRegionEdited(String region, String address);
    }

    EditText region, address;
    ShippingAddressTable addressTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_region_lay);
        setTitle("Edit address");
        // Uses the same database file as the customer table, and creates the SHIPPING table here
        // in case it does not exist yet.
        addressTable = new ShippingAddressTable(this, "KcutoParts.sqlite", null, 1);
        addressTable.queryData(ShippingAddressTable.CREATE_SHIPPING_TABLE);
        ShipmentAddress shipmentAddress = addressTable.getAddress(1);
        region = findViewById(R.id.region);
        address = findViewById(R.id.address);
        region.setText(shipmentAddress.getRegion());
        address.setText(shipmentAddress.getAddress());
        findViewById(R.id.okay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ShipmentAddress shipmentAddress = new ShipmentAddress();
        shipmentAddress.setRegion(region.getText().toString());
        shipmentAddress.setAddress(address.getText().toString());
        // The new values are saved before the listener is told, so a listener that reads the table
        // already gets them.
        addressTable.updateAddress(shipmentAddress, 1);
        if (onRegionEdited != null) {
            onRegionEdited.onRegionEdited(shipmentAddress.getRegion(), shipmentAddress.getAddress());
        }
        finish();
    }
}
