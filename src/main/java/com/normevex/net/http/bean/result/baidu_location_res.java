/*
 * Holds a location lookup reply as nested objects: status and message at the top, then result with
 * a lat/lng pair, address text, address parts, a list of points of interest and an int cityCode.
 * It does not extend base_res, so its outcome field is status rather than code, and it cannot be
 * passed where a base_res is expected.
 */
package com.normevex.net.http.bean.result;

import java.util.ArrayList;

public class baidu_location_res {
    public int status;
    public String message;
    public LocationResult result;

    public class LocationResult {
        public Latlng location;
        public String formatted_address;
        public String business;
        public AddressComponent addressComponent;
        public ArrayList<NewPoi> pois;
        public String sematic_description;
        public int cityCode;

        public class AddressComponent {
            public String country;
            public String country_code;
            public String country_code_iso;
            public String country_code_iso2;
            public String province;
            public String city;
            public int city_level;
            public String district;
            public String street;
            public String street_number;
        }

        public class Latlng {
            public double lat;
            public double lng;
        }

        public class NewPoi {
            public String addr;
            public String name;
            public String tel;
            public String zip;
            public String direction;
            /**
             * distance is a String, unlike the double coordinates in Latlng and NewPoint, so it
             * must be parsed before any arithmetic.
             */
            public String distance;
            public String tag;
            public String uid;
            public String poiType;
            public NewPoint point;

            public class NewPoint {
                public double x;
                public double y;
            }
        }
    }
}
