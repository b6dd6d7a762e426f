// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): read from this machine's system properties
// gophar.location.latitude/longitude/radius/province/city/district/address; without a latitude/longitude the
// coordinates are Double.MIN_VALUE, Baidu's "no fix".
package com.baidu.location;

public class BDLocation {
    private final double latitude = number("latitude", Double.MIN_VALUE);
    private final double longitude = number("longitude", Double.MIN_VALUE);
    private final float radius = (float) number("radius", 0);
    private final String province = System.getProperty("gophar.location.province");
    private final String city = System.getProperty("gophar.location.city");
    private final String district = System.getProperty("gophar.location.district");
    private final String address = System.getProperty("gophar.location.address");

    /**
     * A set but non-numeric property makes Double.parseDouble throw, so constructing this
     * BDLocation fails; the SDK's BDLocation reads no properties.
     */
    private static double number(String name, double unset) {
        String value = System.getProperty("gophar.location." + name);
        return value == null ? unset : Double.parseDouble(value);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return address;
    }
}
