/*
 * Creates or edits a shop through a form with name, address, contact and mobile fields, city and
 * district spinners, and a map marker whose position supplies the coordinates. The launch intent
 * picks the mode. Update fills everything from a passed ShopDetail. Add starts a location fix and
 * loads the city list from the server. Typing an address asks for place suggestions within
 * cityName and lists them in a popup, and picking one sets the address and, when it has a point,
 * moves the marker. Submitting checks the four text fields and sends them, with cityId, countryId,
 * latitude and longitude, to the update or add call.
 */
package com.pelralia.operator.shop.apply;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;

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
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.model.CityData;
import com.pelralia.operator.model.ShopDetail;
import com.pelralia.operator.model.ShopInfoPost;
import com.pelralia.operator.net.ObjectCallback;
import com.pelralia.operator.net.StringKeyCallback;
import com.pelralia.operator.shop.apply.adapter.AddressAdapter;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class UpdateShopDetailActivity extends BaseActivity {

  /**
   * Intent extra holding the mode. A missing extra reads as 0, which fails the ACTION_UPDATE test
   * in initView and so takes the add path.
   */
  public static final String KEY_ACTION_SHOP = "key_action_shop";
  public static final int ACTION_UPDATE = 2;
  public static final int ACTION_ADD = 1;
  /**
   * Read once in initView. Only ACTION_UPDATE is ever tested, so any other value, ACTION_ADD
   * included, means creating a shop.
   */
  private int action;

  @BindView(R.id.spinner_city)
  Spinner spinnerCity;

  @BindView(R.id.spinner_country)
  Spinner spinnerCountry;

  @BindView(R.id.et_shop_name)
  EditText etShopName;

  @BindView(R.id.et_shop_address)
  EditText etShopAddress;

  @BindView(R.id.et_linkman)
  EditText etLinkMan;

  @BindView(R.id.et_link_mobile)
  EditText etLinkMobile;

  @BindView(R.id.scrollView)
  ScrollView scrollView;

  @BindView(R.id.mapView)
  TextureMapView mMapView;
  private ShopDetail shopDetail;
  private ArrayAdapter<String> countryAdapter;

  /**
   * Ids sent on submit. They start from the loaded shop or server data, and the spinner listeners
   * keep them in step with the selections.
   */
  private int cityId;
  private int countryId;
  /**
   * The district names of the selected city. countryAdapter is
   * built on this same list object, so getCountryNames refills it in place and
   * notifyDataSetChanged shows the new districts.
   */
  private List<String> countryNames = new ArrayList<>();
  /**
   * Display strings built as district plus key from suggestions, in the same order, so a popup
   * position indexes both lists. AddressAdapter holds this very list object.
   */
  private List<String> suggestionNames = new ArrayList<>();
  /**
   * Raw results of the last non-null suggestion response, replaced whole each time one arrives.
   */
  private List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
  /**
   * City scope for suggestion requests. Once a city list loads, it becomes the name of the
   * selected city.
   */
  private String cityName = "上海";
  private PopupWindow suggestionPopup;
  private AddressAdapter suggestionAdapter;
  private LocationReceiver locationReceiver;
  private LocationClient locationClient;
  private BaiduMap baiduMap;
  private SuggestionSearch suggestionSearch;
  /**
   * Coordinates sent on submit. They are set by the loaded shop, a location fix, a suggestion that
   * has a point, or the end of a marker drag.
   */
  private double latitude;
  private double longitude;
  /**
   * The one marker on the map. updateMarker removes it before adding a replacement, so markers
   * never pile up.
   */
  private Marker marker;

  @Override protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_update_shop_detail);
    // Must follow setContentView, since the views are looked up by id in the inflated layout.
    // Every later use of a bound field depends on it.
    ButterKnife.bind(this);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    baiduMap = mMapView.getMap();
    baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
      @Override public void onMarkerDrag(Marker marker) {

      }

      // Only the coordinates change here. The map is not recentred after a drag.
      @Override public void onMarkerDragEnd(Marker marker) {
        latitude = marker.getPosition().latitude;
        longitude = marker.getPosition().longitude;
      }

      @Override public void onMarkerDragStart(Marker marker) {

      }
    });
    locationReceiver = new LocationReceiver();
    // Listens on the map's first child. Returning false leaves the gesture to the map, while the
    // flags keep the enclosing ScrollView from taking drags meant for panning.
    mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_MOVE:
            // Disallow ScrollView to intercept touch events.
            mMapView.requestDisallowInterceptTouchEvent(true);
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            // Allow ScrollView to intercept touch events.
            mMapView.requestDisallowInterceptTouchEvent(false);
            break;
        }
        // Handle MapView's touch events.
        return false;
      }
    });
    action = getIntent().getIntExtra(KEY_ACTION_SHOP, 0);
    // Built before the text watcher is attached. In update mode, setText on the address field
    // fires afterTextChanged, and without window focus that path calls suggestionPopup.dismiss().
    initPopupWindow();
    // Created before the watcher too, since afterTextChanged sends requests through it.
    suggestionSearch = SuggestionSearch.newInstance();
    suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
    etShopAddress.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // The focus check keeps text filled in before the window is shown, as in update mode, from
        // opening the popup. Clearing the field closes the popup.
        if (!TextUtils.isEmpty(s.toString()) && hasWindowFocus()) {
          suggestionSearch.requestSuggestion(
              new SuggestionSearchOption().keyword(s.toString()).city(cityName));
        } else {
          suggestionPopup.dismiss();
        }
      }
    });
    if (action == ACTION_UPDATE) {
      // Update mode needs a ShopDetail passed under this key. Every value on this path is read
      // from it.
      shopDetail = (ShopDetail) getIntent().getSerializableExtra("key_shop_detail");
      ShopDetail.ShopBean shop = shopDetail.getShop();
      setTitle(shop.getName());
      cityId = shopDetail.getCity_id();
      countryId = shopDetail.getCountry_id();
      latitude = shop.getLatitude();
      longitude = shop.getLongitude();
      etShopName.setText(shop.getName());
      etShopAddress.setText(shop.getAddress());
      etLinkMan.setText(shop.getLinkman());
      etLinkMobile.setText(shop.getMobile());
      etShopName.requestFocus();
      // countryAdapter wraps the very list that getCountryNames returns, so later refills of that
      // list appear after notifyDataSetChanged.
      countryAdapter =
          new ArrayAdapter<>(this, R.layout.spinner_item, R.id.tv_name, getCountryNames(shopDetail.getCitycountrys(), cityId));
      spinnerCity.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, R.id.tv_name, getCityNames(shopDetail.getCitycountrys())));
      spinnerCountry.setAdapter(countryAdapter);
      // Finds the position of cityId in the id list and reads the name at that position, because
      // both lists follow citycountrys order. With ids [3, 7], names [A, B] and cityId 7, the
      // index is 1 and the name is B.
      cityName = getCityNames(shopDetail.getCitycountrys()).get(getCityIds(shopDetail.getCitycountrys()).indexOf(cityId));
      // Selection is set before the listeners are attached. When the city listener later reports
      // this position, its id equals cityId, so the districts and countryId already restored are
      // left alone.
      spinnerCity.setSelection(getCityIds(shopDetail.getCitycountrys()).indexOf(cityId));
      spinnerCountry.setSelection(getCountryIds(shopDetail.getCitycountrys(), cityId).indexOf(countryId));
      spinnerCity.setOnItemSelectedListener(new CityItemSelectedListener(shopDetail.getCitycountrys()));
      spinnerCountry.setOnItemSelectedListener(new CountryItemSelectedListener(shopDetail.getCitycountrys()));
      // Places the marker at the stored shop position and centres the map there.
      updateMarker(latitude, longitude);
    } else {
      setTitle("添加商户");
      // Add mode has no stored position, so coordinates come from the first location fix. The city
      // lists arrive later through loadCityData.
      startLocation();
      loadCityData();
    }
  }

  /**
   * Rebuilds the display strings from the latest suggestions and reopens the popup under the
   * address field.
   */
  private void refreshSuggestions() {
    suggestionNames.clear();
    for (SuggestionResult.SuggestionInfo info : suggestions) {
      suggestionNames.add(info.district + info.key);
    }
    showSuggestionPopup(etShopAddress);
  }

  private void initPopupWindow() {
    final View popupView =
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_window, null);
    RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The adapter is bound once to suggestionNames. Later results refill that list instead of
    // replacing it.
    suggestionAdapter = new AddressAdapter(getApplicationContext(), suggestionNames);
    suggestionAdapter.setOnAddressClickListener(new AddressAdapter.OnAddressClickListener() {
      @Override public void onAddressClick(View view, int position) {
        // The clicked position indexes suggestions directly, relying on refreshSuggestions keeping
        // both lists in the same order.
        SuggestionResult.SuggestionInfo info = suggestions.get(position);
        etShopAddress.setText(info.district + info.key);
        // 部分联想结果没有坐标
        if (info.pt != null) {
          latitude = info.pt.latitude;
          longitude = info.pt.longitude;
          updateMarker(latitude, longitude);
        }
        suggestionPopup.dismiss();
      }
    });
    recyclerView.setAdapter(suggestionAdapter);
    // 创建PopupWindow对象，指定宽度和高度
    suggestionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    // 设置可触摸
    suggestionPopup.setTouchable(true);
    // 设置可以触摸弹出框以外的区域
    suggestionPopup.setOutsideTouchable(true);
    // 设置点击外部的时候关闭popupWindow
    suggestionPopup.setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return false;

        // 这里如果返回true的话，touch事件将被拦截
        // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
      }
    });
    suggestionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape));
  }

  /**
   * 显示提示框
   *
   * @param view 弹出框依附的View.
   */
  private void showSuggestionPopup(View view) {
    hideKeyboard();
    // Needed because suggestionNames was refilled in place rather than handed to the adapter
    // again.
    suggestionAdapter.notifyDataSetChanged();
    suggestionPopup.showAsDropDown(view);
  }

  /**
   * Sends the operator id from preferences, or -1 when none is stored. Views are filled only in
   * onSuccess, while the loading dialog is shown before the request and dismissed after it in
   * every case.
   */
  private void loadCityData() {
    api.getJumpAddShop(tag, ((int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1)),
        new ObjectCallback<CityData>(getApplicationContext(), CityData.class) {
          @Override
          public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            LoadingHelper.show(UpdateShopDetailActivity.this, getString(R.string.dialog_loading_text));
          }

          @Override
          public void onSuccess(CityData cityData) {
            // The server's city becomes the starting selection. When CityItemSelectedListener
            // reports it, the ids match and nothing is reset.
            cityId = cityData.getCity_id();
            countryAdapter = new ArrayAdapter<>(UpdateShopDetailActivity.this, R.layout.spinner_item, R.id.tv_name,
                getCountryNames(cityData.getCitycountrys(), cityId));
            spinnerCity.setAdapter(
                new ArrayAdapter(UpdateShopDetailActivity.this, R.layout.spinner_item, R.id.tv_name, getCityNames(cityData.getCitycountrys())));
            spinnerCountry.setAdapter(countryAdapter);
            cityName = getCityNames(cityData.getCitycountrys()).get(getCityIds(cityData.getCitycountrys()).indexOf(cityId));
            spinnerCity.setSelection(getCityIds(cityData.getCitycountrys()).indexOf(cityId));
            // countryId is not assigned here. It comes from CountryItemSelectedListener when the
            // district spinner reports this first position.
            spinnerCountry.setSelection(0);
            spinnerCity.setOnItemSelectedListener(new CityItemSelectedListener(cityData.getCitycountrys()));
            spinnerCountry.setOnItemSelectedListener(new CountryItemSelectedListener(cityData.getCitycountrys()));
          }

          @Override
          public void onAfter(int id) {
            super.onAfter(id);
            LoadingHelper.dismiss();
          }
        });
  }

  /**
   * Runs only in add mode, which is why onDestroy checks locationClient for null. The listener is
   * registered before start so the first fix reaches LocationReceiver.
   */
  private void startLocation() {
    baiduMap.setMyLocationEnabled(true);
    locationClient = new LocationClient(getApplicationContext());
    locationClient.registerLocationListener(locationReceiver);
    configureLocation();
    locationClient.start();
  }

  /**
   * The parameters shadow the fields of the same name, and callers pass those fields. The new
   * marker is draggable, and the camera animates to the point at zoom 17.
   */
  private void updateMarker(double latitude, double longitude) {
    if (marker != null) {
      marker.remove();
    }
    LatLng latLng = new LatLng(latitude, longitude);
    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.mipmap.map_cooperated);
    MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor).draggable(true);
    options.animateType(MarkerOptions.MarkerAnimateType.none);
    marker = (Marker) baiduMap.addOverlay(options);
    LatLng target = new LatLng(latitude, longitude);
    MapStatus.Builder builder = new MapStatus.Builder();
    builder.target(target).zoom(17.0f);
    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
  }

  /**
   * bd09ll requests coordinates in the same system the Baidu map uses, so a fix can go straight to
   * updateMarker and into the post. A scan span of 0 asks for a single fix rather than repeated
   * updates.
   */
  private void configureLocation() {
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    option.setCoorType("bd09ll");
    option.setScanSpan(0);
    option.setIsNeedAddress(false);
    option.setOpenGps(true);
    option.setLocationNotify(true);
    option.setIsNeedLocationDescribe(true);
    option.setIsNeedLocationPoiList(true);
    option.setIgnoreKillProcess(false);
    option.SetIgnoreCacheException(false);
    option.setEnableSimulateGps(false);
    locationClient.setLocOption(option);
  }

  /**
   * Names in citycountrys order, parallel to getCityIds, so one index reads the same city from
   * both lists.
   */
  private List<String> getCityNames(List<ShopDetail.CitycountrysBean> citycountrys) {
    List<String> list = new ArrayList<>();
    for (ShopDetail.CitycountrysBean cityData : citycountrys) {
      list.add(cityData.getName());
    }
    return list;
  }

  /**
   * Ids in the same order as getCityNames. indexOf on this list gives -1 for an id that is not
   * present.
   */
  private List<Integer> getCityIds(List<ShopDetail.CitycountrysBean> citycountrys) {
    List<Integer> list = new ArrayList<>();
    for (ShopDetail.CitycountrysBean cityData : citycountrys) {
      list.add(cityData.getId());
    }
    return list;
  }

  /**
   * This clears and refills the shared countryNames list and returns it. Calling it for one city
   * therefore replaces what countryAdapter shows. An unknown cityId leaves the list empty.
   */
  private List<String> getCountryNames(List<ShopDetail.CitycountrysBean> citycountrys, int cityId) {
    countryNames.clear();
    for (ShopDetail.CitycountrysBean cityData : citycountrys) {
      if (cityData.getId() == cityId) {
        for (ShopDetail.CitycountrysBean.CountryBean country : cityData.getCountry()) {
          countryNames.add(country.getName());
        }
        break;
      }
    }
    return countryNames;
  }

  /**
   * Unlike getCountryNames, returns a new list each call, in the same order as the names for that
   * city. An unknown cityId gives an empty list.
   */
  private List<Integer> getCountryIds(List<ShopDetail.CitycountrysBean> citycountrys, int cityId) {
    List<Integer> list = new ArrayList<>();
    for (ShopDetail.CitycountrysBean cityData : citycountrys) {
      if (cityData.getId() == cityId) {
        for (ShopDetail.CitycountrysBean.CountryBean countryData : cityData.getCountry()) {
          list.add(countryData.getId());
        }
        break;
      }
    }
    return list;
  }

  /**
   * Re-selecting the city already in cityId does nothing. A change switches cityName, refills the
   * district list, selects its first entry and takes that entry's id. Choosing a city with
   * districts [11, 12] sets countryId to 11.
   */
  class CityItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private List<ShopDetail.CitycountrysBean> cities;

    public CityItemSelectedListener(List<ShopDetail.CitycountrysBean> cities) {
      this.cities = cities;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      int tmpCityId = getCityIds(cities).get(position);
      if (tmpCityId != cityId) {
        cityId = tmpCityId;
        cityName = getCityNames(cities).get(getCityIds(cities).indexOf(cityId));
        getCountryNames(cities, cityId);
        // Refreshes the district spinner, whose adapter wraps the countryNames list just refilled.
        countryAdapter.notifyDataSetChanged();
        spinnerCountry.setSelection(0);
        countryId = getCountryIds(cities, cityId).get(0);
      }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  }

  /**
   * Maps a district position to its id within the city currently in cityId, whose districts are
   * the ones the spinner shows.
   */
  class CountryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private List<ShopDetail.CitycountrysBean> cities;

    public CountryItemSelectedListener(List<ShopDetail.CitycountrysBean> cities) {
      this.cities = cities;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      // Position 2 in the districts of the current city picks the third id from getCountryIds for
      // that city.
      countryId = getCountryIds(cities, cityId).get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
  }

  /**
   * Receives location fixes from the client started in startLocation. Each accepted fix replaces
   * the coordinates and moves the marker.
   */
  class LocationReceiver implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
      // mMapView becomes null once the bindings are cleared, so late fixes are dropped. So are
      // failed requests, whose coordinates are no position.
      if (bdLocation != null && mMapView != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation
          || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation || bdLocation.getLocType() == BDLocation.TypeOffLineLocation)) {
        latitude = bdLocation.getLatitude();
        longitude = bdLocation.getLongitude();
        updateMarker(latitude, longitude);
      }
    }
  }

  /**
   * A field initializer, so it already exists when initView registers it with suggestionSearch. A
   * null response, or one without suggestions, leaves the current list and popup as they were.
   */
  OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
      if (res == null || res.getAllSuggestions() == null) {
        return;
      }
      suggestions.clear();
      suggestions.addAll(res.getAllSuggestions());
      refreshSuggestions();
    }
  };

  @Override
  protected void onDestroy() {
    // The location client exists only in add mode. The map view and the suggestion search are
    // released in both modes.
    super.onDestroy();
    if (locationClient != null) {
      locationClient.stop();
      locationClient.unRegisterLocationListener(locationReceiver);
    }
    mMapView.onDestroy();
    suggestionSearch.destroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The map view has to be told about each resume and pause of the activity.
    mMapView.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  /**
   * Checks the trimmed name, address, contact and mobile in that order. The first empty one shows
   * its message and stops the submit, so at most one message appears per tap.
   */
  @OnClick(R.id.tv_submit)
  public void changeInfo(View view) {
    String shopName = etShopName.getText().toString().trim();
    if (TextUtils.isEmpty(shopName)) {
      ToastUtil.show(getApplicationContext(), getString(R.string.error_station_name_not_empty));
      return;
    }
    String address = etShopAddress.getText().toString().trim();
    if (TextUtils.isEmpty(address)) {
      ToastUtil.show(getApplicationContext(), getString(R.string.error_station_address_not_empty));
      return;
    }
    String linkman = etLinkMan.getText().toString().trim();
    if (TextUtils.isEmpty(linkman)) {
      ToastUtil.show(getApplicationContext(), getString(R.string.error_station_link_man_not_empty));
      return;
    }
    String linkMobile = etLinkMobile.getText().toString().trim();
    if (TextUtils.isEmpty(linkMobile)) {
      ToastUtil.show(getApplicationContext(), getString(R.string.error_station_link_mobile_not_empty));
      return;
    }
    // Coordinates and ids are taken as they stand, from whichever source last set them.
    ShopInfoPost post = new ShopInfoPost();
    post.setCityId(cityId);
    post.setCountry(countryId);
    post.setLongitude(longitude);
    post.setLatitude(latitude);
    post.setName(shopName);
    post.setAddress(address);
    post.setLinkman(linkman);
    post.setMobile(linkMobile);
    if (action == ACTION_UPDATE) { //更新商户信息
      updateShop(post);
    } else {
      createShop(post);
    }
  }

  /**
   * Sends the shop id from the passed ShopDetail as a string. On success it shows a message, posts
   * an IdNamePair with id 2 on the default EventBus, and closes the screen.
   */
  private void updateShop(ShopInfoPost post) {
    api.saveShop(tag, (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1),
        shopDetail.getShop().getShop_id() + "", post, new StringKeyCallback(getApplicationContext(), "shop_id") {
          @Override
          public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            LoadingHelper.show(UpdateShopDetailActivity.this, "修改中...");
          }

          @Override
          public void onAfter(int id) {
            // The loading dialog is dismissed before the base callback's own onAfter runs.
            LoadingHelper.dismiss();
            super.onAfter(id);
          }

          @Override
          public void onSuccess(String response) {
            ToastUtil.show(UpdateShopDetailActivity.this.getApplicationContext(), "修改成功");
            org.greenrobot.eventbus.EventBus.getDefault().post(new IdNamePair(2, "商户信息修改成功!"));
            finish();
          }
        });
  }

  /**
   * Like updateShop but without a shop id. Success posts an IdNamePair with id 3 before the screen
   * closes.
   */
  private void createShop(ShopInfoPost post) {
    api.addShop(tag, (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1), post,
        new StringKeyCallback(getApplicationContext(), "shop_id") {
          @Override
          public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            LoadingHelper.show(UpdateShopDetailActivity.this, "商户创建中...");
          }

          @Override
          public void onAfter(int id) {
            LoadingHelper.dismiss();
            super.onAfter(id);
          }

          @Override
          public void onSuccess(String response) {
            ToastUtil.show(UpdateShopDetailActivity.this.getApplicationContext(), "创建成功");
            org.greenrobot.eventbus.EventBus.getDefault().post(new IdNamePair(3, "商户信息创建成功!"));
            finish();
          }
        });
  }

  private void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Uses the address field's window token, which is the field the suggestion popup opens under.
    imm.hideSoftInputFromWindow(etShopAddress.getWindowToken(), 0);
  }
}
