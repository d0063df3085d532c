/*
 * Holds one history row's data: an icon, name, index, genuine flag, date, coordinates, product
 * name, five address parts and a serial code. The constructor sets every field in declaration
 * order. Setters exist for all fields but name and index, which stay fixed after construction.
 */
package kr.co.alvoria.mtag;

public class Listviewitem {
    private int icon;
    private String name;
    private int index;
    /**
     * 0 marks a counterfeit; ListviewAdapter shows the map-mode icon only for 0 and treats any
     * other value as genuine.
     */
    private int genuineFlag;
    private String date;
    private double latitude;
    private double longitude;
    private String productName;
    private String country;
    private String adminArea;
    private String locality;
    private String thoroughFare;
    private String subThoroughFare;
    /**
     * ListviewAdapter calls length() on this code and formats a 16-character code as four dashed
     * groups. So it must be non-null for rows past row 0 when history exists.
     */
    private String serialCode;

    public int getIcon() {
        return icon;
    }

    /**
     * ListviewAdapter.getItem returns this value for a position.
     */
    public String getName() {
        return name;
    }

    public int getIndex(){
        return index;
    }

    public int getGenuineFlag(){
        return genuineFlag;
    }

    public String getDate(){
        return date;
    }

    /**
     * GoogleMapActivity reads coordinates from preferences rather than from these getters.
     */
    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getProductName() {
        return productName;
    }

    public String getCountry() {
        return country;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getLocality() {
        return locality;
    }

    public String getThoroughFare() {
        return thoroughFare;
    }

    public String getSubThoroughFare() {
        return subThoroughFare;
    }

    public String getSerialCode() { return serialCode; }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setGenuineFlag(int genuineFlag) {this.genuineFlag = genuineFlag; }

    public void setDate(String date) { this.date = date; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setThoroughFare(String thoroughFare) {
        this.thoroughFare = thoroughFare;
    }

    public void setSubThoroughFare(String subThoroughFare) {
        this.subThoroughFare = subThoroughFare;
    }

    /**
     * Overwrites all five address parts together, so any part passed as null clears what an
     * earlier single setter stored.
     */
    public void setAddress(String country, String adminArea, String locality, String thoroughFare, String subThoroughFare ) {
        this.country = country;
        this.adminArea = adminArea;
        this.locality = locality;
        this.thoroughFare = thoroughFare;
        this.subThoroughFare = subThoroughFare;
    }

    public void setSerialCode(String serialCode) {this.serialCode = serialCode; }

    /**
     * Stores each argument as given, without validation or null checks; the parameter order
     * matches the field order above.
     */
    public Listviewitem(int icon, String name, int index, int genuineFlag, String date, double latitude, double longitude, String productName, String country, String adminArea, String locality, String thoroughFare, String subThoroughFare, String serialCode) {
        this.icon = icon;
        this.name = name;
        this.index = index;
        this.genuineFlag = genuineFlag;
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.productName = productName;
        this.country = country;
        this.adminArea = adminArea;
        this.locality = locality;
        this.thoroughFare = thoroughFare;
        this.subThoroughFare = subThoroughFare;
        this.serialCode = serialCode;
    }

}
