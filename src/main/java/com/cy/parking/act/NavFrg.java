/*
 * Shows the outdoor map tab: an AMap view with the user's location, one marker per parking lot
 * loaded from the server, a grid list of the same lots, and a detail card for the selected lot.
 * Selection state lives in parkingInfo, curIndex and each ParkingInfo.checked. A marker click and
 * a list click both update that state through checkPark and setData. The navigate button hands the
 * user's position and the selected lot to the AMap route page. MainAct.checkMap is called to
 * switch to the ground or indoor navigation fragments: from the tabs, on zooming past 17, and on
 * arrival.
 */
package com.cy.parking.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.cy.parking.BaseFrg;
import com.cy.parking.R;
import com.cy.parking.adapter.ParkAdapter;
import com.cy.parking.data.ParkingInfo;
import com.cy.parking.databinding.FrgNavBinding;
import com.cy.parking.http.HttpResultSubscriber;
import com.cy.parking.http.HttpUrl;
import com.cy.parking.http.HttpUtil;
import com.cy.parking.http.IHttpDialog;
import com.cy.parking.http.StatusInfo;
import com.cy.parking.tool.ActUtil;
import com.cy.parking.util.ImageUtil;
import com.cy.parking.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NavFrg extends BaseFrg<FrgNavBinding> {

    /**
     * Taken from vMapview in onFrgFirst and used by every later method; onDestroy checks it for
     * null because onFrgFirst may not have run.
     */
    AMap aMap;
    @Override
    protected int getLayoutId() {
        return R.layout.frg_nav;
    }

    @Override
    protected void onFrgFirst(@Nullable Bundle savedInstanceState) {
        binding.vTopbar.setTitle("导航");
        binding.vTopbar.setTitleColorBlack();

        // The MapView must receive onCreate before getMap is used, as the AMap view lifecycle
        // requires.
        binding.vMapview.onCreate(savedInstanceState);
        aMap = binding.vMapview.getMap();

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

            }


            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }
        });

        MyLocationStyle myLocationStyle= new MyLocationStyle();
        myLocationStyle.interval(5000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);

        aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位

        aMap.setOnMarkerClickListener(mMarkerClick);

        // Camera listener that reacts to zoom. Once a move ends above zoom 17, MainAct switches to
        // ground navigation; for example 17.5 switches and exactly 17 does not.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if(cameraPosition.zoom>17)
                    ((MainAct)getActivity()).checkMap(false,MainAct.Nav_navGround);
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }
        });


        ((TextView)binding.lMapoutin.findViewById(R.id.v_mapout)).setTextColor(
                getResources().getColor(R.color.primaryColor,null));

        // Tab row: v_mapout marks this screen with primaryColor, and the other two entries ask
        // MainAct to show the indoor or ground fragment.
        binding.lMapoutin.findViewById(R.id.v_mapin).setOnClickListener(view ->{
            ((MainAct)getActivity()).checkMap(false,MainAct.Nav_navIn);
        });

        binding.lMapoutin.findViewById(R.id.v_mapground).setOnClickListener(view ->{
            ((MainAct)getActivity()).checkMap(false,MainAct.Nav_navGround);
        });


        // Toggles the lot list; opening it also hides the detail card so the two panels never show
        // together.
        binding.vShowParks.setOnClickListener(view ->{

            if(binding.lParks.getVisibility()!=View.VISIBLE) {
                binding.lParks.setVisibility(View.VISIBLE);
                binding.lParkingInfo.setVisibility(View.GONE);
            }
            else
                binding.lParks.setVisibility(View.GONE);

        });
        // Before the list loads, parkingInfos is empty and curIndex is 0, so 0 > 0 fails and the
        // tap does nothing.
        binding.lName.setOnClickListener(view->{
            if(parkingInfos.size()>curIndex) {
                ActUtil.toWeb(this,HttpUrl.getWebHtmlUrl() + "parkingDetail?parkingId=" + parkingInfos.get(curIndex).id);
            }
        });

        binding.vTonavi.setOnClickListener(view->{
            // parkingInfo is null until the list loads, and the location is null before the first
            // fix.
            Location myLocation = aMap.getMyLocation();
            // No selected lot means the tap does nothing. A selected lot without a location fix
            // shows a wait toast. Only with both does the route page open.
            if(parkingInfo!=null && myLocation==null) {
                ToastUtil.showToast("正在定位，请稍后");
            }
            else if(parkingInfo!=null) {
                Poi start = new Poi("我的位置", new LatLng(myLocation.getLatitude()
                        , myLocation.getLongitude()), "");
                // LatLng takes latitude first, so posy is used as latitude and posx as longitude;
                // mapMove and the markers do the same.
                Poi end = new Poi(parkingInfo.name, new LatLng(parkingInfo.posy, parkingInfo.posx), "");
                // The empty list means a direct route with no waypoints.
                List<Poi> poiList = new ArrayList<>();
                //封装导航参数
                AmapNaviParams params = new AmapNaviParams(start, poiList, end, AmapNaviType.DRIVER);

                // 导航监听器
                INaviInfoCallback callback = new INaviInfoCallback() {
                    @Override
                    public void onInitNaviFailure() {
                    }

                    @Override
                    public void onGetNavigationText(String s) {
                    }

                    @Override
                    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
                    }

                    @Override
                    public void onArriveDestination(boolean b) {
                        // On arrival the route page is closed and MainAct switches straight to
                        // indoor navigation.
                        AmapNaviPage.getInstance().exitRouteActivity();
                        ((MainAct)getActivity()).checkMap(true,MainAct.Nav_navIn);
                    }


                    @Override
                    public void onStartNavi(int i) {
                    }


                    @Override
                    public void onCalculateRouteSuccess(int[] ints) {
                    }


                    @Override
                    public void onCalculateRouteFailure(int i) {
                    }


                    @Override
                    public void onStopSpeaking() {
                    }


                    @Override
                    public void onReCalculateRoute(int i) {
                    }


                    @Override
                    public void onExitPage(int i) {
                    }


                    @Override
                    public void onStrategyChanged(int i) {
                    }

                    @Override
                    public View getCustomNaviView() {
                        return null;
                    }

                    @Override
                    public View getCustomNaviBottomView() {
                        return null;
                    }

                    @Override
                    public void onArrivedWayPoint(int i) {
                    }
                };
                AmapNaviPage.getInstance().showRouteActivity(getActivity(), params, callback);
            }
        });

        // Lot list laid out as a grid with ParkAdapter.LINE_SIZE columns over the shared
        // parkingInfos list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), ParkAdapter.LINE_SIZE);

        binding.lvParks.setLayoutManager(layoutManager);
        parkAdapter = new ParkAdapter(getContext(), parkingInfos);

        parkAdapter.setParkItemClick(new ParkAdapter.IParkItemClick() {
            @Override
            public void onParkItemClick(ParkingInfo parkingInfo) {
                // A list click stores the index that lName's detail link reads. It then hides the
                // list, marks the lot, fetches its details and moves the camera; a marker click
                // does the same except the camera move.
                curIndex=parkingInfos.indexOf(parkingInfo);
                NavFrg.this.parkingInfo=parkingInfo;
                binding.lParks.setVisibility(View.GONE);
                checkPark(parkingInfo);
                setData(parkingInfo);
                mapMove(parkingInfo);
            }
        });
        binding.lvParks.setAdapter(parkAdapter);

        // initData is asynchronous, so checkMap below runs before the lots and markers arrive.
        initData();

        ((MainAct)getActivity()).checkMap(true,((MainAct)getActivity()).getNavI());
    }

    /**
     * Fetches one lot's details. On success it shows the card, taking the name from the passed lot
     * and the other fields from the response; any error hides the card.
     */
    private void setData(ParkingInfo parkingInfo)
    {
        HttpUtil.getInstance().getParkingInfo(parkingInfo.id,(IHttpDialog)getActivity()).subscribe(new HttpResultSubscriber<ParkingInfo>() {
            @Override
            public void doSuccess(ParkingInfo detail) {
                if(binding.lParkingInfo.getVisibility()!=View.VISIBLE)
                    binding.lParkingInfo.setVisibility(View.VISIBLE);
                binding.vName.setText(parkingInfo.name);
                binding.vAddress.setText(detail.parkingAddress);
                binding.vTotal.setText(detail.berthNumTotal);
                binding.vEmpty.setText(detail.berthNumEmpty);
                // freeTime is shown with a minutes suffix appended.
                binding.vFree.setText(detail.freeTime+"分钟");
            }

            @Override
            public void doError(StatusInfo statusInfo) {
                if(binding.lParkingInfo.getVisibility()!=View.GONE)
                    binding.lParkingInfo.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads all lots. The first lot becomes the selection: the camera moves to it, it is stored in
     * parkingInfo, its details are fetched and it is marked checked. Every lot then gets a marker.
     * Last, parkingInfos is replaced by the new list in the same order, so marker index i matches
     * parkingInfos.get(i).
     */
    private void initData()
    {
        HttpUtil.getInstance().getParkingList((IHttpDialog)getActivity()).subscribe(new HttpResultSubscriber<List<ParkingInfo>>() {
            @Override
            public void doSuccess(List<ParkingInfo> list) {
                int count=list.size();

                for (int i = 0; i <count; i++) {
                    ParkingInfo info= list.get(i);

                    if(i==0)
                    {
                        mapMove(info);
                        parkingInfo=info;

                        setData(info);
                        info.checked=true;
                    }

                    //在指定位置画一个图片标注
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_parking);

                    // The marker icon carries the first character of the name; an empty name keeps
                    // the plain ic_parking bitmap.
                    if(info.name.length()>0) {
                        bitmap= ImageUtil.createWatermark(bitmap, info.name.substring(0,1));
                    }

                    // The marker title holds the list index as text, for example "2", which
                    // mMarkerClick parses back into curIndex.
                    aMap.addMarker(new MarkerOptions().title(Integer.toString(i))
                            .position(new LatLng(info.posy, info.posx)).icon
                                    (BitmapDescriptorFactory.fromBitmap(bitmap)));
                }

                parkingInfos.clear();
                parkingInfos.addAll(list);
                parkAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onFrgEvery() {
        // Each time the screen returns, the zoom is capped at 17, the highest zoom at which the
        // camera listener does not switch to ground navigation.
        if(aMap.getCameraPosition().zoom>17)
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates so the map layer does not keep locating after the view is gone,
        // and releases the map view.
        if(aMap!=null) {
            aMap.setMyLocationEnabled(false);
            binding.vMapview.onDestroy();
        }
    }

    /**
     * Animates to the lot at zoom 16 with no tilt or rotation; 16 is below the threshold of 17, so
     * this move never switches to ground navigation.
     */
    private void mapMove(ParkingInfo parkingInfo)
    {
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(parkingInfo.posy, parkingInfo.posx), 16, 0f, 0f));
        aMap.animateCamera(mCameraUpdate);
    }

    /**
     * Marks as checked only the items whose id equals the selected id, clears the rest, then
     * redraws the list.
     */
    private void checkPark(ParkingInfo parkingInfo){
        for (ParkingInfo info : parkingInfos
             ) {
            if(info.id==parkingInfo.id)
                info.checked=true;
            else
                info.checked=false;
        }
        parkAdapter.notifyDataSetChanged();
    }

    /**
     * Null until the first list load or the first selection; the navigate button depends on it.
     */
    ParkingInfo parkingInfo;// 当前选中
    ParkAdapter parkAdapter;
    List<ParkingInfo> parkingInfos = new ArrayList<>();
    /**
     * Index into parkingInfos for the selected lot, 0 by default.
     */
    int curIndex;
    /**
     * Turns the marker title back into a list index, selects that lot and returns true, which
     * marks the click as handled by this listener.
     */
    private AMap.OnMarkerClickListener mMarkerClick = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker)
        {
            curIndex=Integer.parseInt(marker.getTitle());
            parkingInfo=parkingInfos.get(curIndex);
            binding.lParks.setVisibility(View.GONE);
            checkPark(parkingInfo);
            setData(parkingInfo);
            return true;
        }
    };
}
