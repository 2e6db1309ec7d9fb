/*
 * Holds the shipping address as a region and a street address, each with a getter and setter, plus
 * an id that can only be set; EnterRegionInfo reads and writes it as row 1.
 */
package ModelPackage;

/**
 * The shipping address: a region and the street address.
 */
public class ShipmentAddress {
    private int id;
    private String region;
    private String address;

    public void setId(int id) {
        this.id = id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
