/*
 * Loads the states with their cities from a raw JSON resource into an expandable list. When a city
 * is tapped, it hands the state and city to the static RegionClicked listener and closes. Gson
 * maps each array element onto RegionList's state and cities fields.
 */
package jalrevel.com.kcautorepairs;

import AdapterPackage.RegionAdapter;

import ModelPackage.RegionList;

import android.os.Bundle;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.List;

/**
 * The states and their cities (res/raw/regions.json); a city tap reports state and city and
 * closes the picker.
 */
public class PickerRegion extends AppCompatActivity implements RegionAdapter.ChildClicker {

    public static RegionClicked regionClicked;

    public static void setRegionClicked(RegionClicked regionClicked1) {
        regionClicked = regionClicked1;
    }

    public interface RegionClicked {
        void regionClicked(String state, String region);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_lay);
        setTitle("Pick region");
        // The anonymous TypeToken subclass keeps the generic List<RegionList> type, which Gson
        // needs to build typed elements instead of plain maps.
        List<RegionList> list = new Gson().fromJson(new InputStreamReader(getResources().openRawResource(R.raw.regions)),
                new TypeToken<List<RegionList>>() { }.getType());
        ExpandableListView expandableList = findViewById(R.id.expandableList);
        expandableList.setAdapter(new RegionAdapter(this, list));
        // The child-click listener is static, so it is pointed at this activity each time the
        // activity is created.
        RegionAdapter.setChildClicker(this);
    }

    @Override
    public void childClicked(String states, String cities) {
        // Without a registered listener the pick is dropped, but the picker still closes.
        if (regionClicked != null) {
            regionClicked.regionClicked(states, cities);
        }
        finish();
    }
}
