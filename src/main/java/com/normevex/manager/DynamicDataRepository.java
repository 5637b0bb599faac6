/*
 * Sends an asynchronous Baidu reverse-geocoding request through ApiClient's dynamic data service
 * and turns a successful result into a list of PoiInfo, which it posts on the event bus inside
 * DynamicEvent(10). Each failure path (null response, HTTP error, empty body, non-zero status,
 * transport failure) is only logged, so listeners receive nothing in those cases.
 */
package com.normevex.manager;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.normevex.net.http.ApiClient;
import com.normevex.net.http.bean.result.baidu_location_res;
import com.normevex.net.http.callback.Callback;
import com.normevex.ottobus.BusProvider;
import com.normevex.ottobus.event.DynamicEvent;
import com.normevex.util.Logger;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DynamicDataRepository {
    private static Logger logger = Logger.getLogger(DynamicDataRepository.class);

    /**
     * Arguments go to the service unchanged and in order; the method returns at once, and results
     * arrive only through the bus.
     */
    public static void baiduReverseGeocoding(String ak, String sk, String output,
                                             String coordType, String location, String radius, String extensions ) {
        ApiClient.getDynamicDataService().baiduReverseGeocoding(
                ak, sk, output, coordType, location, radius, extensions
        ).enqueue(new Callback<baidu_location_res> () {
            @Override
            public void onRequest() {
                super.onRequest();
                logger.d("baiduReverse:"+location);
            }

            @Override
            public void onResponse(Call<baidu_location_res> call, Response<baidu_location_res> response) {
                super.onResponse(call, response);
                if (response == null) {
                    logger.e("baiduReverse no response");
                    return;
                }
                if(response.isSuccessful()) {
                    if( response.body() == null ) {
                        logger.e("baiduReverse no body");
                        return;
                    }
                    // Only status 0 is handled as success; any other status logs the body's
                    // message.
                    if( response.body().status == 0 ) {
                        baidu_location_res.LocationResult res = response.body().result;
                        ArrayList<PoiInfo> pois = new ArrayList<>();
                        // With no nearby POIs, a single entry is built from the top-level result,
                        // using its formatted address, its business as the name and its location,
                        // so the posted list is never empty.
                        if( res.pois.size() == 0 ) {
                            PoiInfo one = new PoiInfo();
                            one.province = res.addressComponent.province;
                            one.city = res.addressComponent.city;
                            one.area = res.addressComponent.district;
                            one.address = res.formatted_address;
                            one.name = res.business;
                            one.location = new LatLng(res.location.lat, res.location.lng );
                            pois.add(one);
                        } else {
                            // Every entry shares the province, city and district of the top-level
                            // address component; only address, name and position come from the
                            // POI.
                            for (baidu_location_res.LocationResult.NewPoi newPoi : res.pois) {
                                PoiInfo one = new PoiInfo();
                                one.province = res.addressComponent.province;
                                one.city = res.addressComponent.city;
                                one.area = res.addressComponent.district;
                                one.address = newPoi.addr;
                                one.name = newPoi.name;
                                // point.y becomes the latitude and point.x the longitude.
                                one.location = new LatLng(newPoi.point.y, newPoi.point.x );
                                pois.add(one);
                            }
                        }
                        logger.d("baiduReverse success!poiSize="+pois.size());
                        BusProvider.getInstance().post(
                                new DynamicEvent(10).setPoiInfo(pois));
                    } else {
                        logger.e("baiduReverse Error:" + response.body().message);
                    }
                } else {
                    // Non-2xx HTTP responses land here and log the status message.
                    logger.e("baiduReverse ERROR:"+response.message());
                }
            }

            @Override
            public void onFailure(Call<baidu_location_res> call, Throwable throwable) {
                // Network errors and failures to convert the body end here; nothing is posted.
                super.onFailure(call, throwable);
                logger.e("baiduReverse onFailure:"+throwable.getMessage());
            }
        });
    }
}
