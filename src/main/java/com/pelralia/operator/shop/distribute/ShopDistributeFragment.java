/*
 * Shows an operator's shops for one city and one brand on a Baidu map, in three status groups that
 * can each be switched on or off, along with the device location and an address search.
 * requestShopDistribute calls the API, and its onSuccess callback fills both spinners, stores the
 * city's centre and name, rebuilds the overlay groups, centres the map on the city and starts a
 * single location fix. The three checked flags and the three overlay lists are state shared
 * between onSuccess and the choose* click handlers. The search menu item appears only after a load
 * has succeeded; its dialog geocodes the typed address within the current city, and a tapped
 * suggestion does the same job directly. Either way, one movable search marker is placed.
 */
package com.pelralia.operator.shop.distribute;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.pelralia.operator.BaseFragment;
import com.pelralia.operator.R;
import com.pelralia.operator.model.ShopDistribute;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.shop.apply.adapter.AddressAdapter;
import com.pelralia.operator.util.DensityUtil;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Depends on BaseFragment for rootView, api and tag. createContentView wires the map and the
 * pickers, then makes the first request with both ids set to "0".
 */
public class ShopDistributeFragment extends BaseFragment {
    @BindView(R.id.pb_loading)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.tv_retry)
    TextView mTvRetry;
    @BindView(R.id.spinner_city)
    Spinner mSpinnerCity;
    @BindView(R.id.spinner_brand)
    Spinner mSpinnerBrand;
    @BindView(R.id.iv_cooperated)
    ImageView mIvCooperated;
    @BindView(R.id.tv_cooperated)
    TextView mTvCooperated;
    @BindView(R.id.iv_auditing)
    ImageView mIvAuditing;
    @BindView(R.id.tv_auditing)
    TextView mTvAuditing;
    @BindView(R.id.iv_noaudit)
    ImageView mIvNoaudit;
    @BindView(R.id.tv_noaudit)
    TextView mTvNoaudit;
    @BindView(R.id.mapView)
    TextureMapView mMapView;
    @BindView(R.id.ll_content)
    LinearLayout mLayoutContent;

    /**
     * Holds the last successful response. The spinner listeners read it to turn a list position
     * back into an id.
     */
    private ShopDistribute shopDistribute;
    /**
     * Kept as strings because they are compared with equals against the ids the spinners produce.
     * onSuccess overwrites both with the ids the response carries.
     */
    private String cityId;
    private String brandId;
    /**
     * Radius in metres of the protection circles drawn around shops. It is 2000 until a response
     * supplies its own value.
     */
    private int brandRadius;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Created once in createContentView and reused by every LocationClient that startLocating
     * builds, so stopping the old client can unregister this exact instance.
     */
    private LocationReceiver locationReceiver;

    /**
     * Filter state for the three groups, with the marker layers starting as partner and check
     * shown and invalid hidden. onSuccess resets them to these values, and each choose* handler
     * flips its own flag after redrawing.
     */
    boolean cooperatedChecked = true;
    boolean auditingChecked = true;
    boolean noauditChecked = false;

    /**
     * Shop positions from the last response, one list per group. The toggles redraw from these
     * without calling the server again.
     */
    private List<ShopDistribute.ShopdataBean.PositionBean> partnerPositions;
    private List<ShopDistribute.ShopdataBean.PositionBean> checkPositions;
    private List<ShopDistribute.ShopdataBean.PositionBean> invalidPositions;

    /**
     * Every overlay currently drawn for each group, markers and circles alike, so that the hide
     * methods can remove the whole group. The lists are filled only by the matching show method.
     */
    private List<Overlay> cooperatedOverlays = new ArrayList<>();
    private List<Overlay> auditingOverlays = new ArrayList<>();
    private List<Overlay> noauditOverlays = new ArrayList<>();

    private View popupInfoView;
    private TextView popupNameView;
    private TextView popupAddressView;

    private EditText addressInput;
    private AddressAdapter suggestionAdapter;
    private PopupWindow suggestionPopup;
    private Dialog searchDialog;
    private SuggestionSearch suggestionSearch;
    private Marker locationMarker;

    /**
     * Coordinates of the last tapped suggestion.
     */
    private double selectedLatitude;
    private double selectedLongitude;

    /**
     * These two lists stay index-aligned: entry i of suggestionTexts is the text shown for entry i
     * of suggestionInfos. The click handler depends on this to map an adapter position back to a
     * point.
     */
    private List<SuggestionResult.SuggestionInfo> suggestionInfos = new ArrayList<>();
    private List<String> suggestionTexts = new ArrayList<>();

    /**
     * Centre and name of the selected city, taken from the response in onSuccess. moveToCity uses
     * the coordinates, and the geocode query uses the name to limit the search.
     */
    private double cityLatitude;
    private double cityLongitude;
    private String cityName;
    GeoCoder geoCoder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop_distribute, null);
        ButterKnife.bind(this, rootView);

        // While a finger drags on the map surface, ancestors are told not to intercept, so a
        // scrolling parent cannot take over a map pan. The flag is released on UP or CANCEL.
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        mMapView.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mMapView.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }

                // Returning false leaves the event unconsumed, so the map itself still handles the
                // pan or zoom.
                return false;
            }
        });

        baiduMap = mMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // Made here so that startLocating can register this single instance with each new client.
        locationReceiver = new LocationReceiver();

        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only visible markers open the info window. The popup view is inflated once and
                // reused. The "name" and "address" keys are the ones the show*Markers methods put
                // in each marker's extra info. The negative 16 dp offset places the window above
                // the marker icon. Returning true consumes the click. The searched-place marker
                // carries no extra info and opens none.
                if (marker.isVisible() && marker.getExtraInfo() != null) {
                    if (null == popupInfoView) {
                        popupInfoView = getActivity().getLayoutInflater().inflate(R.layout.map_popup_info, null);
                        popupNameView = (TextView) popupInfoView.findViewById(R.id.tv_name);
                        popupAddressView = (TextView) popupInfoView.findViewById(R.id.tv_address);
                    }

                    popupNameView.setText(marker.getExtraInfo().getString("name"));
                    popupAddressView.setText(marker.getExtraInfo().getString("address"));

                    InfoWindow infoWindow = new InfoWindow(popupInfoView, marker.getPosition(), -DensityUtil.dp2px(getActivity().getApplicationContext(), 16.0F));
                    baiduMap.showInfoWindow(infoWindow);
                }
                return true;
            }
        });

        mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // cityIds keeps the order of the adapter's names, so the position maps straight to
                // an id. For example, cities with ids [5, 9] and position 1 give 9.
                int cityId = cityIds(shopDistribute.getCitys()).get(position);

                // onSuccess calls setSelection with the response's own city, which fires this
                // listener. The id then equals cityId, for example "9".equals("9"), so no second
                // request goes out. Only a real change reloads the data, with the loading dialog
                // shown.
                if (!ShopDistributeFragment.this.cityId.equals(cityId + "")) {
                    ShopDistributeFragment.this.cityId = cityId + "";
                    requestShopDistribute(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mSpinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int brandId = brandIds(shopDistribute.getBrands()).get(position);

                // Same guard as the city picker. Selecting the brand the response already set does
                // not trigger a reload.
                if (!ShopDistributeFragment.this.brandId.equals(brandId + "")) {
                    ShopDistributeFragment.this.brandId = brandId + "";
                    requestShopDistribute(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Closes the "searching" dialog that the confirm button opened, whether or not the
                // lookup succeeded.
                LoadingHelper.dismiss();

                // A null result or any error code ends the search with a toast and leaves the
                // current marker where it is.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show(getActivity().getApplicationContext(), "抱歉，找不到地址");
                    return;
                }

                double latitude = result.getLocation().latitude;
                double longitude = result.getLocation().longitude;
                // A successful geocode is handled like a tapped suggestion: it replaces the search
                // marker and zooms in on it.
                moveMarkerTo(latitude, longitude);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            }
        });

        // The popup is built before the first query can return, because refreshSuggestions writes
        // into its adapter.
        initSuggestionPopup();
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);

        // The first request sends "0" for both ids. onSuccess replaces them with the city_id and
        // brand_id the server returns.
        cityId = "0";
        brandId = "0";
        brandRadius = 2000;
        // Passing false means no loading dialog here; the layout's progress bar stands in until
        // onAfter hides it.
        requestShopDistribute(false);

        return rootView;
    }

    /**
     * Suggestions are applied only while the search dialog is open, so a result that arrives late
     * does not pop up over the map. The list is replaced as a whole, not merged.
     */
    OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult result) {
            if (result != null && result.getAllSuggestions() != null && searchDialog.isShowing()) {
                suggestionInfos.clear();
                suggestionInfos.addAll(result.getAllSuggestions());
                refreshSuggestions();
            }
        }
    };

    /**
     * Rebuilds the display texts in the same order as suggestionInfos, then shows the popup under
     * the address field. Both lists are cleared and refilled in place, because suggestionAdapter
     * was built from this suggestionTexts instance.
     */
    private void refreshSuggestions() {
        suggestionTexts.clear();

        for (SuggestionResult.SuggestionInfo suggestion : suggestionInfos) {
            // Each text is district followed by key; the click handler writes the same
            // concatenation into the input.
            suggestionTexts.add(suggestion.district + suggestion.key);
        }
        showSuggestionPopup(addressInput);
    }


    private void initSuggestionPopup() {
        View contentView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.pop_window, null);
        RecyclerView addressList = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        addressList.setLayoutManager(new LinearLayoutManager(getActivity()));
        suggestionAdapter = new AddressAdapter(getActivity().getApplicationContext(), suggestionTexts);
        suggestionAdapter.setOnAddressClickListener(new AddressAdapter.OnAddressClickListener() {
            @Override
            public void onAddressClick(View view, int position) {
                // The position indexes suggestionInfos directly, which holds because of the
                // alignment refreshSuggestions keeps.
                SuggestionResult.SuggestionInfo info = suggestionInfos.get(position);

                addressInput.setText(info.district + info.key);
                // The point of the suggestion is used as is, with no geocode round trip. Both the
                // popup and the dialog are closed afterwards.
                selectedLatitude = info.pt.latitude;
                selectedLongitude = info.pt.longitude;
                moveMarkerTo(selectedLatitude, selectedLongitude);
                suggestionPopup.dismiss();
                searchDialog.dismiss();
            }
        });
        addressList.setAdapter(suggestionAdapter);
        // The final true makes the popup focusable. A focusable popup takes touches and the back
        // key away from the dialog beneath it while it is shown.
        suggestionPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        suggestionPopup.setTouchable(true);
        // Outside touches dismiss the popup. The background drawable set below is what lets a
        // PopupWindow detect outside touches on older Android versions.
        suggestionPopup.setOutsideTouchable(true);
        // Returning false leaves touch handling to the popup's own views, so taps on list rows
        // still reach the adapter.
        suggestionPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        suggestionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape));
    }

    /**
     * Keeps at most one search marker on the map by removing the previous one first. The marker is
     * added outside every group list, so the filter toggles and reloads never remove it.
     */
    private void moveMarkerTo(double lat, double lng) {
        if (null != locationMarker) {
            locationMarker.remove();
        }

        LatLng point = new LatLng(lat, lng);
        // Uses the partner icon. Without extra info, a click on this marker opens no window.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_cooperated);
        MarkerOptions option = new MarkerOptions().position(point).icon(bitmapDescriptor).draggable(true);
        option.animateType(MarkerOptions.MarkerAnimateType.none);
        locationMarker = (Marker) baiduMap.addOverlay(option);

        LatLng targetPoint = new LatLng(lat, lng);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 17 is street level, closer than the city view at 12 that moveToCity uses.
        builder.target(targetPoint).zoom(17.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void showSuggestionPopup(View view) {
        // The keyboard is hidden first so that it does not cover the drop-down, which opens below
        // the address field.
        hideKeyboard();
        suggestionAdapter.notifyDataSetChanged();
        suggestionPopup.showAsDropDown(view);
    }

    /**
     * Relies on addressInput, which is assigned each time the search dialog is built, so this must
     * run only after the dialog exists.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(addressInput.getWindowToken(), 0);
    }

    /**
     * Must run after locationClient has been assigned, as startLocating does. The bd09ll
     * coordinate type matches the coordinates the Baidu map draws in, so the location dot lines up
     * with the shop markers.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//百度经纬度坐标
        option.setScanSpan(0);//0 表示只定位一次
        option.setIsNeedAddress(false);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * Moves to the centre that onSuccess stored, at zoom 12. Before the first success, both
     * coordinates are still 0.0.
     */
    private void moveToCity() {
        LatLng targetPoint = new LatLng(cityLatitude, cityLongitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(targetPoint).zoom(12.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Turns on the map's location layer before the fix arrives, so that LocationReceiver can draw
     * the dot. Since the scan span is 0, each call gives one fix, not continuous tracking.
     */
    private void startLocating() {
        baiduMap.setMyLocationEnabled(true);
        // The client of an earlier load or locate tap is stopped before the next one starts.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationReceiver);
        }
        // A fresh client is built on the application context, so it does not hold the activity.
        locationClient = new LocationClient((getActivity().getApplicationContext()));
        locationClient.registerLocationListener(locationReceiver);
        setLocationOption();
        locationClient.start();
    }

    @Override
    public void loadData() {
    }

    /**
     * Stops the current client when the view goes away, so no further fix is delivered to a
     * destroyed map.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationReceiver);
        }
    }

    /**
     * The geocoder, the suggestion search and the map view are each released here. Each was
     * created in createContentView, so this fragment must have gone through that method first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        geoCoder.destroy();
        suggestionSearch.destroy();
        mMapView.onDestroy();
    }

    /**
     * The Baidu map view must receive the host's onResume, onPause and onDestroy to manage its
     * rendering; these overrides forward them.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Shows the search item only once mLayoutContent is visible, which onSuccess sets. The search
     * therefore always has a cityName to work with.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem search = menu.findItem(R.id.search);

        if (mLayoutContent.getVisibility() == View.VISIBLE) {
            search.setVisible(true);
        } else {
            search.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds a new dialog and input field on every tap. addressInput therefore always points at
     * the field of the newest dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                searchDialog = new Dialog(getActivity(), R.style.QQStyle);
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_search_address, null);
                // This reference is shared with hideKeyboard and with the suggestion click
                // handler, which writes the chosen text into it.
                addressInput = (EditText) view.findViewById(R.id.et_address);

                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchDialog.dismiss();
                    }
                });

                view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The typed address is geocoded within cityName. The answer arrives in the
                        // listener set in createContentView, which dismisses the loading dialog
                        // shown two lines below.
                        geoCoder.geocode(new GeoCodeOption()
                                .city(cityName)
                                .address(addressInput.getText().toString()));
                        searchDialog.dismiss();
                        LoadingHelper.show(getActivity(), "正在搜索...");
                    }
                });

                searchDialog.setContentView(view);

                searchDialog.show();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads the shop data for the current cityId and brandId. The showLoading flag is true for
     * spinner changes, to show the loading dialog, and false for the first load and for retry,
     * which use the progress bar.
     */
    private void requestShopDistribute(final boolean showLoading) {
        // Closes any open info window first, because the markers it points at are about to be
        // removed.
        baiduMap.hideInfoWindow();

        // The operator id is read from preferences with -1 as the default and cast to Integer, so
        // the stored value must be an int.
        api.getRestaurantDistribution(
                tag,
                (Integer) PrefsUtil.getValue(getActivity().getApplicationContext(), "operator_id", -1),
                cityId,
                brandId,
                new ObjectCallback<ShopDistribute>(getActivity().getApplicationContext(), ShopDistribute.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Both a transport error and a failed request reveal the retry text.
                        // onAfter still hides the progress bar in either case.
                        mTvRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        mTvRetry.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (showLoading)
                            LoadingHelper.show(getActivity(), getString(R.string.dialog_loading_text));
                    }

                    @Override
                    public void onSuccess(ShopDistribute response) {
                        // Stored before the spinners are rebuilt, so the listeners that
                        // setSelection fires already see the new city and brand lists.
                        shopDistribute = response;
                        brandRadius = shopDistribute.getBrand_radius();
                        cityId = response.getCity_id() + "";
                        brandId = response.getBrand_id() + "";

                        List<ShopDistribute.CityBean> citys = response.getCitys();
                        List<Integer> cityIds = cityIds(citys);
                        // The response's city_id must appear in its own citys list. For example,
                        // with city_id 9 and ids [5, 9], index 1 gives the name that the geocode
                        // search uses.
                        cityName = citys.get(cityIds.indexOf(Integer.parseInt(cityId))).getName();
                        List<ShopDistribute.BrandBean> brands = response.getBrands();

                        // New adapters are built on every success, so the spinner contents always
                        // match the latest response.
                        mSpinnerCity.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, R.id.tv_name, cityNames(citys)));
                        mSpinnerBrand.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.spinner_item, R.id.tv_name, brandNames(brands)));

                        // The same lookup as for cityName, and it gives the index used both for
                        // the city's centre coordinates and for the spinner selection.
                        int selectedCityIndex = cityIds(citys).indexOf(response.getCity_id());

                        cityLongitude = citys.get(selectedCityIndex).getLongitude();
                        cityLatitude = citys.get(selectedCityIndex).getLatitude();

                        // Fires the listeners, which leave the data alone because cityId and
                        // brandId already match the response.
                        mSpinnerCity.setSelection(selectedCityIndex);
                        mSpinnerBrand.setSelection(brandIds(brands).indexOf(response.getBrand_id()));

                        // Resets all three filters to their default look together with their
                        // flags, so the icons, text colours and flags agree before the markers are
                        // rebuilt.
                        mIvCooperated.setBackgroundResource(R.mipmap.map_cooperated_checked);
                        mIvAuditing.setBackgroundResource(R.mipmap.map_auditing_checked);
                        mIvNoaudit.setBackgroundResource(R.mipmap.map_unaudit);

                        cooperatedChecked = true;
                        auditingChecked = true;
                        noauditChecked = false;

                        mTvCooperated.setTextColor(getResources().getColor(R.color.text_dark));
                        mTvAuditing.setTextColor(getResources().getColor(R.color.text_dark));
                        mTvNoaudit.setTextColor(getResources().getColor(R.color.text_grey));

                        // Old overlays are removed before the lists are replaced. Each show method
                        // clears its list without removing anything from the map.
                        hideCooperatedMarkers();
                        hideAuditingMarkers();
                        hideNoauditMarkers();

                        // These lists feed both this first draw and any later toggle.
                        partnerPositions = response.getShopdata().getPartner();
                        checkPositions = response.getShopdata().getCheck();
                        invalidPositions = response.getShopdata().getInvalid();

                        showCooperatedMarkers(partnerPositions);
                        showAuditingMarkers(checkPositions);
                        showNoauditMarkers(invalidPositions);

                        // The invalid group is drawn and then removed at once, so the map matches
                        // noauditChecked being false. The first tap on that filter redraws it from
                        // invalidPositions.
                        hideNoauditMarkers();

                        // Centres on the city first, then starts a fix. The fix only adds the
                        // location dot and does not move the camera.
                        moveToCity();
                        startLocating();

                        // Making the content visible and then invalidating the menu lets
                        // onPrepareOptionsMenu show the search item.
                        mLayoutContent.setVisibility(View.VISIBLE);

                        // 重建菜单
                        getActivity().invalidateOptionsMenu();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                        if (showLoading)
                            LoadingHelper.dismiss();

                        // Runs after both success and failure, so the initial progress bar is
                        // hidden whatever the outcome.
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Returns names in list order, matching cityIds position for position, so spinner positions
     * and ids line up.
     */
    private List<String> cityNames(List<ShopDistribute.CityBean> citys) {
        List<String> names = new ArrayList<>();

        for (ShopDistribute.CityBean city : citys) {
            names.add(city.getName());
        }

        return names;
    }

    /**
     * The list's indexOf finds a city's position from its id, and get(position) finds the id from
     * a position.
     */
    private List<Integer> cityIds(List<ShopDistribute.CityBean> citys) {
        List<Integer> ids = new ArrayList<>();

        for (ShopDistribute.CityBean city : citys) {
            ids.add(city.getId());
        }

        return ids;
    }

    private List<String> brandNames(List<ShopDistribute.BrandBean> brands) {
        List<String> names = new ArrayList<>();

        for (ShopDistribute.BrandBean brand : brands) {
            names.add(brand.getName());
        }

        return names;
    }

    private List<Integer> brandIds(List<ShopDistribute.BrandBean> brands) {
        List<Integer> ids = new ArrayList<>();

        for (ShopDistribute.BrandBean brand : brands) {
            ids.add(brand.getId());
        }

        return ids;
    }

    /**
     * Each filter works the same way: if the group is on, it greys out the icon and text and
     * removes the overlays; if off, it restores the checked look and redraws from the stored
     * positions.
     */
    @OnClick(R.id.ll_cooperated)
    public void chooseCooperated(View view) {
        if (cooperatedChecked) {
            mIvCooperated.setBackgroundResource(R.mipmap.map_cooperated);
            mTvCooperated.setTextColor(getResources().getColor(R.color.text_grey));
            hideCooperatedMarkers();
        } else {
            mIvCooperated.setBackgroundResource(R.mipmap.map_cooperated_checked);
            mTvCooperated.setTextColor(getResources().getColor(R.color.text_dark));
            showCooperatedMarkers(partnerPositions);
        }

        // The flag flips after the redraw. Two taps starting from true remove the group and then
        // draw it again.
        cooperatedChecked = !cooperatedChecked;
    }

    @OnClick(R.id.ll_auditing)
    public void chooseAuditing(View view) {
        if (auditingChecked) {
            mIvAuditing.setBackgroundResource(R.mipmap.map_auditing);
            mTvAuditing.setTextColor(getResources().getColor(R.color.text_grey));
            hideAuditingMarkers();
        } else {
            mIvAuditing.setBackgroundResource(R.mipmap.map_auditing_checked);
            mTvAuditing.setTextColor(getResources().getColor(R.color.text_dark));
            showAuditingMarkers(checkPositions);
        }

        auditingChecked = !auditingChecked;
    }

    @OnClick(R.id.ll_noaudit)
    public void chooseNoaudit(View view) {
        if (noauditChecked) {
            mIvNoaudit.setBackgroundResource(R.mipmap.map_unaudit);
            mTvNoaudit.setTextColor(getResources().getColor(R.color.text_grey));
            hideNoauditMarkers();
        } else {
            mIvNoaudit.setBackgroundResource(R.mipmap.map_unaudit_checked);
            mTvNoaudit.setTextColor(getResources().getColor(R.color.text_dark));
            showNoauditMarkers(invalidPositions);
        }

        noauditChecked = !noauditChecked;
    }

    /**
     * Returns to the city centre and asks for a new one-shot fix, replacing the previous location
     * client.
     */
    @OnClick(R.id.iv_locate)
    public void reLocate(View view) {
        moveToCity();
        startLocating();
    }

    /**
     * Receives the fix from the LocationClient and feeds it to the map's location layer, which
     * shows it as the user's dot.
     */
    class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A failed request's coordinates are no position.
            if (location == null || mMapView == null || (location.getLocType() != BDLocation.TypeGpsLocation
                    && location.getLocType() != BDLocation.TypeNetWorkLocation && location.getLocType() != BDLocation.TypeOffLineLocation))
                return;
            // The fix radius becomes the accuracy circle. The direction is a fixed 100, not a
            // sensor value.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100.0F).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
        }
    }

    /**
     * Precondition: the group must already be hidden, as onSuccess and the toggle ensure. The list
     * is cleared here without removing anything from the map, so any overlay still drawn would
     * lose its last reference.
     */
    private void showCooperatedMarkers(List<ShopDistribute.ShopdataBean.PositionBean> positionDatas) {
        cooperatedOverlays.clear();

        for (ShopDistribute.ShopdataBean.PositionBean position : positionDatas) {
            LatLng point = new LatLng(position.getLatitude(), position.getLongitude());
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_cooperated_marker);
            MarkerOptions option = new MarkerOptions().position(point).icon(bitmapDescriptor);
            option.animateType(MarkerOptions.MarkerAnimateType.none);
            Marker marker = (Marker) baiduMap.addOverlay(option);

            // Name and address go into the extra info that the marker click listener reads to fill
            // the info window.
            Bundle bundle = new Bundle();
            bundle.putString("name", position.getName());
            bundle.putString("address", position.getAddress());
            marker.setExtraInfo(bundle);
            cooperatedOverlays.add(marker);

            // Shops flagged with protection 1 get a circle of brandRadius metres, 2000 m unless
            // the response sets another value. The circle goes into the same list as the marker,
            // so hiding the group removes it too. 0x7FFFFFFF is white at about half opacity.
            if (position.getProtection() == 1) {
                CircleOptions mCircleOptions = new CircleOptions().center(point).radius(brandRadius)
                        .stroke(new Stroke(5, 0xFF7C9ADA)).fillColor(0x7FFFFFFF);
                Overlay overlay = baiduMap.addOverlay(mCircleOptions);
                cooperatedOverlays.add(overlay);
            }
        }
    }

    /**
     * Closes the info window, since it may belong to a marker being removed. The list itself is
     * not cleared; the next show call does that.
     */
    private void hideCooperatedMarkers() {
        baiduMap.hideInfoWindow();

        for (Overlay overlay : cooperatedOverlays) {
            // Each overlay is hidden and then removed from the map. The markers stay in the list,
            // so calling this a second time finds only overlays that are already gone.
            overlay.setVisible(false);
            overlay.remove();
        }
    }

    /**
     * Mirrors showCooperatedMarkers, with the check icon and the same protection circles.
     */
    private void showAuditingMarkers(List<ShopDistribute.ShopdataBean.PositionBean> positionDatas) {
        auditingOverlays.clear();

        for (ShopDistribute.ShopdataBean.PositionBean position : positionDatas) {
            LatLng point = new LatLng(position.getLatitude(), position.getLongitude());
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_auditing_marker);
            MarkerOptions option = new MarkerOptions().position(point).icon(bitmapDescriptor);
            option.animateType(MarkerOptions.MarkerAnimateType.none);
            Marker marker = (Marker) baiduMap.addOverlay(option);

            Bundle bundle = new Bundle();
            bundle.putString("name", position.getName());
            bundle.putString("address", position.getAddress());
            marker.setExtraInfo(bundle);
            auditingOverlays.add(marker);

            if (position.getProtection() == 1) {
                CircleOptions mCircleOptions = new CircleOptions().center(point).radius(brandRadius)
                        .stroke(new Stroke(5, 0xFF7C9ADA)).fillColor(0x7FFFFFFF);
                Overlay overlay = baiduMap.addOverlay(mCircleOptions);
                auditingOverlays.add(overlay);
            }
        }
    }

    /**
     * Same steps as hideCooperatedMarkers, for the check group.
     */
    private void hideAuditingMarkers() {
        baiduMap.hideInfoWindow();

        for (Overlay overlay : auditingOverlays) {
            overlay.setVisible(false);
            overlay.remove();
        }
    }

    /**
     * Like the other two show methods, but draws no protection circle. Each position gets exactly
     * one marker.
     */
    private void showNoauditMarkers(List<ShopDistribute.ShopdataBean.PositionBean> positionDatas) {
        noauditOverlays.clear();

        for (ShopDistribute.ShopdataBean.PositionBean position : positionDatas) {
            LatLng point = new LatLng(position.getLatitude(), position.getLongitude());
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_noaudit_marker);
            MarkerOptions option = new MarkerOptions().position(point).icon(bitmapDescriptor);
            option.animateType(MarkerOptions.MarkerAnimateType.none);
            Marker marker = (Marker) baiduMap.addOverlay(option);

            Bundle bundle = new Bundle();
            bundle.putString("name", position.getName());
            bundle.putString("address", position.getAddress());
            marker.setExtraInfo(bundle);
            noauditOverlays.add(marker);
        }
    }

    /**
     * Same steps as the other hide methods. onSuccess calls it twice: once to clear the old
     * markers and once just after drawing the new ones.
     */
    private void hideNoauditMarkers() {
        baiduMap.hideInfoWindow();

        for (Overlay overlay : noauditOverlays) {
            overlay.setVisible(false);
            overlay.remove();
        }
    }

    /**
     * Shows the progress bar again and reloads without the dialog, as the first load does. The
     * retry text stays hidden unless this attempt fails as well.
     */
    @OnClick(R.id.tv_retry)
    public void retry(View view) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        requestShopDistribute(false);
    }
}
