/*
 * Lets the user pick a place and returns it to the caller as a text extra, either from the map or
 * from three linked place, city and area spinners filled from stored area rows. initView sets up
 * the map, the POI list and the spinners, then asks for location permissions; only after they are
 * granted does a Baidu location client start. Each fix, map tap or keyword search centers the map
 * and refills the shared POI list, which hides the spinner panel whenever it has entries. Map taps
 * also start a reverse-geocoding request, and a DynamicEvent with code 10 replaces the list.
 * Saving returns the address picked in the list, or else the spinner path.
 */
package com.normevex.ui.activity.area;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.constant.BaseConstance;
import com.normevex.db.table.AreaPlaceTable;
import com.normevex.manager.DynamicDataRepository;
import com.normevex.manager.SettingManager;
import com.normevex.ottobus.event.DynamicEvent;
import com.normevex.ui.adapter.PoiAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.ui.view.dialog.SearchPleaceDialog;
import com.normevex.util.MyToast;

import java.util.ArrayList;
import java.util.List;

public class AreaFindLocalActivity extends BaseActivity {
    /**
     * Created when the activity is constructed, so it posts to the main thread; onClick uses it to
     * send suggestion requests.
     */
    private Handler handler = new Handler();
    private FloatingActionButton mFabLocation;
    private FloatingActionButton mFabSearch;
    private RelativeLayout mMapContainer;
    private LocationClient mLocationClient;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    /**
     * Latest location fix, null until the first callback. setPoiData reads region fields from it,
     * and the suggestion search reads its province as the city hint.
     */
    private BDLocation mLocation;

    private UiSettings mUiSettings;

    private SearchPleaceDialog searchDialog;

    private BitmapDescriptor bitmap;
    /**
     * Marker placed by a map tap. While it is non-null, onReceiveLocation uses its position
     * instead of the fix, so a refreshed fix does not move away from the user's pick. The location
     * button removes it.
     */
    private Marker marker;
    private RecyclerView recyclerView;
    private PoiAdapter adapter;
    /**
     * A single list instance that is handed to the adapter. Both setPoiData and setPoiInfoData
     * clear and refill it in place rather than replacing it.
     */
    private List<PoiInfo> poiList = new ArrayList<>();

    private SuggestionSearch mSuggestionSearch;

    private LinearLayout mLiMapByUser;

    private Spinner mSpi1;
    private Spinner mSpi2;
    private Spinner mSpi3;

    private ArrayAdapter<String> placeAdapter;
    private ArrayAdapter<String> cityAdapter;
    private ArrayAdapter<String> areaAdapter;

    /**
     * filters1, filters2 and filters3 hold the place, city and area names. They back the three
     * spinner adapters, so they are changed in place and followed by notifyDataSetChanged;
     * assigning new lists would leave the adapters showing the old ones.
     */
    private List<String> filters1 = new ArrayList<>();
    private List<String> filters2 = new ArrayList<>();
    private List<String> filters3 = new ArrayList<>();

    /**
     * The caller gets RESULT_OK with a "local" extra on save, and RESULT_CANCELED otherwise.
     */
    public static void startActivity(BaseActivity activity, int requestCode){
        activity.startActivityForResult(new Intent(activity,AreaFindLocalActivity.class),requestCode);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_area_add_findlocal;
    }

    @Override
    protected void initSupport() {
        initNightMode();
        // Sets the default result up front, so leaving by back or finish without saving reports
        // canceled.
        setResult(RESULT_CANCELED);

    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));

        setTitle(R.string.findlocal_title);
        toolbar_title.setTextColor(Color.BLACK);
        setRight(true, R.string.findlocal_save);

        mMapContainer = findViewById(R.id.rl_map_container);
        mFabLocation = findViewById(R.id.fab_location);
        mFabSearch = findViewById(R.id.fab_search);
        mMapView = findViewById(R.id.map_mapview);
        mLiMapByUser = findViewById(R.id.map_by_user);
        mBaiduMap = mMapView.getMap();

        // Turns on the my-location layer, which every setMyLocationData call below relies on to
        // draw the position.
        mBaiduMap.setMyLocationEnabled(true);

        mSuggestionSearch = SuggestionSearch.newInstance();
        // The listener is a field initializer, so it already exists when this runs in initView.
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);

        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);
        mapOnClick();

        recyclerView = findViewById(R.id.map_poi);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PoiAdapter(this);
        recyclerView.setAdapter(adapter);
        // Starts the list at the adapter's selected row.
        recyclerView.scrollToPosition(adapter.getSelectPosition());

        mSpi1 = findViewById(R.id.map_spi1);
        mSpi2 = findViewById(R.id.map_spi2);
        mSpi3 = findViewById(R.id.map_spi3);

        // The adapters wrap the filters lists, which are still empty here; initData fills filters1
        // later.
        placeAdapter = new ArrayAdapter<>(this,R.layout.item_spinner_textview,filters1);
        placeAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        cityAdapter = new ArrayAdapter<>(this,R.layout.item_spinner_textview,filters2);
        cityAdapter.setDropDownViewResource(R.layout.item_spinner_textview);
        areaAdapter = new ArrayAdapter<>(this,R.layout.item_spinner_textview,filters3);
        areaAdapter.setDropDownViewResource(R.layout.item_spinner_textview);

        mSpi1.setAdapter(placeAdapter);
        mSpi2.setAdapter(cityAdapter);
        mSpi3.setAdapter(areaAdapter);

        mSpi1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both dependent lists are emptied and announced first, so the city and area
                // spinners never show entries left over from the previous place.
                filters2.clear();
                filters3.clear();

                cityAdapter.notifyDataSetChanged();
                areaAdapter.notifyDataSetChanged();

                // Passing the place with a null city returns that place's rows; the city of each
                // row goes into the second spinner.
                List<AreaPlaceTable> cities = SettingManager.getManager().readAreaPlaces(filters1.get(position),null);

                for(int i =0;i<cities.size();i++){
                    filters2.add(cities.get(i).city);
                }
                cityAdapter.notifyDataSetChanged();

                // Areas are loaded for the first city in the list, because a new place starts the
                // second spinner from its top entry.
                List<AreaPlaceTable> areas = SettingManager.getManager().readAreaPlaces(filters1.get(position),filters2.get(0));

                filters3.clear();
                for(int j =0; j <areas.size();j++)
                    filters3.add(areas.get(j).area);
                areaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpi2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every position reloads the areas, including 0, so returning to the first city
                // shows its areas again.
                List<AreaPlaceTable> areas = SettingManager.getManager().readAreaPlaces(filters1.get(mSpi1.getSelectedItemPosition()),filters2.get(position));

                filters3.clear();
                for(int i =0;i<areas.size();i++)
                    filters3.add(areas.get(i).area);
                areaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findLocal();
    }

    /**
     * The map container and both buttons stay hidden until all three permissions are granted. If
     * any is refused, initLocation is never called and mLocationClient stays null.
     */
    public void findLocal() {
        setPermissionCallback(new PermissionCallback() {
            @Override
            public void allPermissionGranted() {
                mMapContainer.setVisibility(View.VISIBLE);
                mFabLocation.setVisibility(View.VISIBLE);
                mFabSearch.setVisibility(View.VISIBLE);
                initLocation();
            }
        });
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * Builds a high-accuracy client that asks for address, description and a nearby POI list. A
     * scan span of 0 means a single fix per start; later fixes come from requestLocation in
     * onClick.
     */
    public void initLocation(){
        mLocationClient = new com.baidu.location.LocationClient(getApplicationContext()); //声明LocationClient类
        MyLocationListener myLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myLocationListener); //注册监听函数

        com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();

        option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setOpenGps(true);//设置是否使用gps
        option.setCoorType("BD09ll");//设置返回的定位结果坐标系

        option.setScanSpan(0);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setLocationNotify(false);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(true);//设置是否需要过滤GPS仿真结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // mMapView is set to null in onDestroy, so a fix that arrives after destruction is
            // dropped here.
            if(bdLocation==null||mMapView==null){
                return;
            }

            mLocation = bdLocation;

            double lat = bdLocation.getLatitude();
            double lng = bdLocation.getLongitude();
            // For example, after a tap the marker's coordinates are drawn and centered, but the
            // radius and direction still come from the fix.
            if(marker!=null){
                lat = marker.getPosition().latitude;
                lng = marker.getPosition().longitude;
            }
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(bdLocation.getDirection())
                    .latitude(lat)
                    .longitude(lng)
                    .build();
            mBaiduMap.setMyLocationData(myLocationData);
            selectLocation(lat,lng);

            // The POI list requested through setIsNeedLocationPoiList fills the list, even when a
            // marker has moved the map elsewhere.
            setPoiData(mLocation.getPoiList());

        }
    }

    /**
     * Animates the map to the point at zoom 18.5. The animation is skipped if either coordinate
     * equals Double.MIN_VALUE.
     */
    private void selectLocation(double lat,double lng){
        LatLng llA = new LatLng(lat,lng);
        if(lat!=Double.MIN_VALUE&&lng!=Double.MIN_VALUE){
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(llA).zoom(18.5f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Suggestions are passed only to an open search dialog; once the dialog has cancelled or
     * returned a place, the field is null and results are ignored.
     */
    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {

            if (res == null || res.getAllSuggestions() == null) {
                Log.i("result: ", "没有找到");
                return;
            }

                List<SuggestionResult.SuggestionInfo> alls = res.getAllSuggestions();
                // 对话框可能已被关闭
                if (searchDialog != null) {
                    searchDialog.addPlaceData(alls);
                }

        }
    };

    //当前地区搜索到的pois
    private void setPoiData(List<Poi> pois){
        // Converts each location POI to a PoiInfo. Province, city and district come from the
        // current fix, and uid holds the country string. The address is the fix's address plus the
        // POI name with the first match of the country removed; replaceFirst treats the country as
        // a regex. For example, "Land A Road 1" plus "Cafe" with country "Land" gives " A Road
        // 1Cafe".
        if(poiList!=null){
            poiList.clear();
        }else {
            poiList=new ArrayList<>();
        }

        if(pois!=null){
            for (Poi poi:pois){
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.uid = mLocation.getCountry();
                poiInfo.province =mLocation.getProvince();
                poiInfo.city = mLocation.getCity();
                poiInfo.area = mLocation.getDistrict();
                poiInfo.name = poi.getName();
                poiInfo.address = (mLocation.getAddrStr()+poiInfo.name).replaceFirst(poiInfo.uid,"");
                poiList.add(poiInfo);
            }
        }

        adapter.setData(poiList);
        // An empty list shows the manual spinner panel instead of the recycler.
        mLiMapByUser.setVisibility(poiList.size()>0?View.GONE:View.VISIBLE);
        recyclerView.setVisibility(poiList.size()>0?View.VISIBLE:View.GONE);
    }

    /**
     * Replaces the list with the given results unchanged, from the nearby search or the event bus,
     * with the same visibility switch as setPoiData.
     */
    private void setPoiInfoData(List<PoiInfo> infos){
        if(poiList!=null){
            poiList.clear();
        }else {
            poiList=new ArrayList<>();
        }

        poiList.addAll(infos);

        adapter.setData(poiList);

        mLiMapByUser.setVisibility(poiList.size()>0?View.GONE:View.VISIBLE);
        recyclerView.setVisibility(poiList.size()>0?View.VISIBLE:View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must be told about each lifecycle change, here and in onPause and onDestroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if permissions were granted.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view makes late location callbacks return early.
        mMapView = null;
    }

    @Override
    protected void updataData() {

    }

    @Override
    protected void initData() {
        // A null place and city read the place rows. Filling filters1 lets a selection on the
        // first spinner trigger its listener, which fills cities and areas.
        List<AreaPlaceTable> places = SettingManager.getManager().readAreaPlaces(null,null);
        filters1.clear();
        for(int i=0;i<places.size();i++)
            filters1.add(places.get(i).place);
        placeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_location:
                // Removing the marker makes the next fix use the device's own coordinates again.
                if(marker!=null){
                    marker.remove();
                    marker = null;
                }
                if(mLocationClient!=null){
                    mLocationClient.requestLocation();
                }
                break;
            case R.id.fab_search:
                // A new dialog is built on every click. The field is cleared on cancel and on
                // place result, which stops suggestion delivery to a closed dialog.
                searchDialog = new SearchPleaceDialog(this,R.style.AlertDialogStyle, new SearchPleaceDialog.OnSearchListener() {
                    @Override
                    public void onSearch(final String keyWords) {
                        // The request is posted to run later on the main thread instead of inside
                        // the dialog callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The suggestion search uses mLocation.getProvince() as the city
                                // hint. Before the first location fix the hint is empty.
                                mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                                        .keyword(keyWords)
                                        .city(mLocation != null && mLocation.getProvince() != null ? mLocation.getProvince() : "")
                                        .citylimit(false)
                                );
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        searchDialog = null;
                    }

                    @Override
                    public void onPlaceResult(MyLocationData bdLocation,String keyWord) {
                        searchDialog = null;

                        // Draws and centers the chosen place, then searches for the keyword within
                        // 1000 metres of it.
                        mBaiduMap.setMyLocationData(bdLocation);
                        selectLocation(bdLocation.latitude,bdLocation.longitude);

                        PoiNearbySearchOption option = new PoiNearbySearchOption().location(new LatLng(bdLocation.latitude,bdLocation.longitude))
                                .keyword(keyWord)
                                .radius(1000);

                        // A new PoiSearch is made for each search, with its own listener.
                        PoiSearch poiSearch = PoiSearch.newInstance();
                        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                            @Override
                            public void onGetPoiResult(PoiResult poiResult) {

                                List<PoiInfo> poiInfos = poiResult.getAllPoi();

                                // A null result leaves the current list unchanged.
                                if(poiInfos!=null){
                                    setPoiInfoData(poiInfos);
                                }

                            }

                            @Override
                            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                            }

                            @Override
                            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

                            }

                            @Override
                            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

                            }
                        });

                        poiSearch.searchNearby(option);
                    }
                }).setCanCancelOutSide(false);

                searchDialog.show();
                break;
            case R.id.toolbar_back:
                finish();
                break;
                // Saving prefers the address selected in the POI list. If that is empty, it falls
                // back to the spinner path.
                case R.id.toolbar_right:
                    Intent data = new Intent();
                    String msg = "";
                    if(adapter!=null){
                    msg = adapter.getSelectAddress();

                    }
                    data.putExtra("local",TextUtils.isEmpty(msg)?readSelectArea():msg);
                    setResult(RESULT_OK,data);
                    finish();
                    break;
            default:
                break;
        }

    }

    /**
     * Joins the selected place, city and area, each followed by "-". For example, P, C and A give
     * "P-C-A-", with the trailing hyphen.
     */
    private String readSelectArea(){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(filters1.get(mSpi1.getSelectedItemPosition()))
                .append("-")
                .append(filters2.get(mSpi2.getSelectedItemPosition()))
                .append("-")
                .append(filters3.get(mSpi3.getSelectedItemPosition()))
                .append("-");
        return stringBuffer.toString();
    }

    private void initNightMode() {
    }

    /**
     * Loads the marker icon once and wires the map taps. Each tap clears the overlays, adds a
     * single marker carrying its coordinates as text, draws the point with accuracy 30 and
     * direction 0, centers the map and starts reverse geocoding.
     */
    private void mapOnClick(){
        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_mark);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                double lat = latLng.latitude;

                double lng = latLng.longitude;

                // Clearing removes the previous marker overlay, so at most one tap marker is
                // shown; the field is then overwritten.
                mBaiduMap.clear();
                LatLng llA = new LatLng(lat,lng);
                OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmap);

                marker = (Marker) (mBaiduMap.addOverlay(ooA));

                Bundle bundle = new Bundle();
                // This text is what the marker click listener shows in a toast.
                bundle.putSerializable("info", "纬度：" + lat + "   经度：" + lng);
                marker.setExtraInfo(bundle);

                MyLocationData myLocationData = new MyLocationData.Builder()
                        .accuracy(30)

                        .direction(0)
                        .latitude(lat)
                        .longitude(lng)
                        .build();
                mBaiduMap.setMyLocationData(myLocationData);

                selectLocation(lat,lng);

                getBaiduLocation(lat,lng);

            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click.
                String info = (String) marker.getExtraInfo().get("info");
                MyToast.show(AreaFindLocalActivity.this, info);
                return true;
            }
        });
    }

    /**
     * Sends the point as "lat,lng" in bd09ll with a JSON output request. The list is refreshed
     * only when a DynamicEvent with code 10 arrives.
     */
    private void getBaiduLocation(double lat,double lng){
        DynamicDataRepository.baiduReverseGeocoding(
                BaseConstance.BAIDU_REVERSE_URL,
                BaseConstance.BAIDU_AK,
                "json",
                "bd09ll",
                lat+","+lng,
                BaseConstance.BAIDU_MCODE,
                "1");
    }

    /**
     * Otto bus handler. Only code 10 is handled, replacing the list with the event's POIs; every
     * other code is ignored.
     */
    @Subscribe
    public void DynamicEvent(DynamicEvent dynamicEvent){
        switch (dynamicEvent.getCode()){
            case 10:
                setPoiInfoData(dynamicEvent.getPoiInfos());
                break;
        }
    }

}
