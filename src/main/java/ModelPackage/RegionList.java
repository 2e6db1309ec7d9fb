package ModelPackage;

import java.util.List;

/**
 * A state and its cities, for the region picker.
 */
public class RegionList {
    public String state;
    public List<String> cities;

    @Override
    public String toString() {
        return state;
    }
}
