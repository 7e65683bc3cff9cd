/*
 * Runs a two-pane purchase screen: product classes on the left, the selected class's products on
 * the right, a cart badge, a cart popup and a submit button. Products come from one of two API
 * calls, chosen by the estimate id extra. The result fills productClassInfos, classes,
 * productInfos and cart in parallel order. Every quantity change is sent as a local broadcast, and
 * only CartReceiver turns it into cart entries and the badge count, so the badge, the cart and the
 * lists stay in step through that receiver. Submitting sends the positive-amount cart entries and
 * closes the screen.
 */
package com.pelralia.operator.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.pelralia.operator.BaseActivity;
import com.pelralia.operator.R;
import com.pelralia.operator.event.IdNamePair;
import com.pelralia.operator.model.ClassItem;
import com.pelralia.operator.model.ProductClassBean;
import com.pelralia.operator.net.ListCallback;
import com.pelralia.operator.net.StringKeyCallback;
import com.pelralia.operator.util.CartAnimator;
import com.pelralia.operator.util.DensityUtil;
import com.pelralia.operator.util.LoadingHelper;
import com.pelralia.operator.util.PrefsUtil;
import com.pelralia.operator.util.ToastUtil;
import com.pelralia.operator.util.adapter.CommonAdapter;
import com.pelralia.operator.util.adapter.ViewHolder;
import com.pelralia.operator.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the pull-to-refresh listener and the click listener for the retry, submit and cart
 * views, and keeps all list and cart state in its own fields, shared with the adapters and
 * CartReceiver below.
 */
public class PurchaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Intent extra key for the estimate id. A non-empty value other than "0" switches loading to
     * the by-estimate request, and the value is passed on when saving.
     */
    public static final String KEY_ESTIMATE_ID = "estimate_id";

    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.ll_cart)
    LinearLayout llCart;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_content)
    RelativeLayout llContent;
    @BindView(R.id.lv_class)
    ListView lvClass;
    @BindView(R.id.lv_product)
    ListView lvProduct;
    @BindView(R.id.black_view)
    View blackView;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.pb_loading)
    View pbLoading;
    @BindView(R.id.tv_retry)
    TextView tvRetry;

    private ConfirmDialog clearDialog;

    private CartReceiver cartReceiver;

    /**
     * One entry per product class, in the same order as productClassInfos, so a class index is
     * valid in both lists; each entry's number is the summed amount of its products.
     */
    public List<ClassItem> classes = new ArrayList<>();

    /**
     * Static so it can be reached outside this instance; onDestroy sets it back to null.
     */
    public static CommonAdapter<ClassItem> classAdapter;
    private CommonAdapter<ProductClassBean.ProductBean> productAdapter;
    /**
     * Stays null until the cart popup is first shown, which is why animateAddToCart checks it
     * before refreshing.
     */
    public static CommonAdapter<ProductClassBean.ProductBean> cartAdapter;

    /**
     * Backing list of the right-hand product list: the products of the selected class, refilled on
     * class click and after each load.
     */
    public List<ProductClassBean.ProductBean> productInfos = new ArrayList<>();
    /**
     * Latest server result, one bean per class, each holding its products; the amounts stored on
     * these products are what the lists display.
     */
    public List<ProductClassBean> productClassInfos = new ArrayList<>();
    /**
     * Products ever added in this session, matched by pid in CartReceiver; entries can drop to
     * amount 0 and are filtered by getCart.
     */
    public List<ProductClassBean.ProductBean> cart = new ArrayList<>();

    /**
     * Snapshot of cart holding only amount > 0 entries, rebuilt by getCart before the popup is
     * shown or the cart is submitted.
     */
    public List<ProductClassBean.ProductBean> realCart = new ArrayList<>();

    /**
     * Name of the last clicked class, used after a reload to select that class again; when no
     * class has this name, index 0 is selected.
     */
    private String currentClassName = "";
    /**
     * True while the cart popup is not shown. The cart icon click uses it to decide between
     * opening and closing the popup.
     */
    private boolean popupDismissed = true;

    private PopupWindow cartPopup;

    private CartAnimator cartAnimHelper;
    ImageView flyImage;

    /**
     * Empty or "0" means products are loaded without an estimate; otherwise it selects the
     * estimate to load and save.
     */
    private String estimateId = "";

    /**
     * Badge total, rebuilt on load and otherwise derived from the badge text in CartReceiver.
     */
    private int cartCount = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_purchase);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(this);

        tvRetry.setOnClickListener(this);

        tvOk.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        llCart.setOnClickListener(this);


        // Clicking the dim overlay behind the popup closes the popup and resets the overlay and
        // the flag together, the same three steps used everywhere the popup is closed.
        blackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartPopup != null && cartPopup.isShowing()) {
                    cartPopup.dismiss();
                    blackView.setVisibility(View.GONE);
                    popupDismissed = true;
                }
            }
        });

        // The helper is tied to ivCart, which serves as the landing point for the ball animation
        // started from the add button.
        cartAnimHelper = new CartAnimator(this, ivCart);

        classAdapter = new CommonAdapter<ClassItem>(this, classes, R.layout.listitem_class) {
            @Override
            public void convert(ViewHolder helper, ClassItem item) {
                TextView className = (TextView) helper.getView(R.id.tv_class_name);
                className.setText(item.getClassName());
                View indicator = helper.getView(R.id.indicator);
                // selectedPosition is set through setSelectedPosition on class click and after
                // each load; only that row gets the indicator and the primary color.
                if (helper.getPosition() == selectedPosition) {
                    indicator.setVisibility(View.VISIBLE);
                    className.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    indicator.setVisibility(View.INVISIBLE);
                    className.setTextColor(getResources().getColor(R.color.text_middle));
                }
                TextView countView = (TextView) helper.getView(R.id.tv_count);
                int count = item.getNumber();
                // The badge text shrinks as the number grows: 10 to 99 uses 10sp, 100 to 999 uses
                // 8sp, above 999 uses 6sp; for 1 to 9 no size is set here.
                if (count > 0) {
                    if (count> 999) {
                        countView.setTextSize(6);
                    } else if (count > 99) {
                        countView.setTextSize(8);
                    } else if (count > 9) {
                        countView.setTextSize(10);
                    }
                    countView.setText(count + "");
                    countView.setVisibility(View.VISIBLE);
                } else {
                    countView.setVisibility(View.GONE);
                }
            }
        };
        lvClass.setAdapter(classAdapter);
        lvClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the class by name rather than index so a later reload can select it
                // again even if the order changes.
                currentClassName = classes.get(position).getClassName();
                classAdapter.setSelectedPosition(position);
                classAdapter.notifyDataSetInvalidated();

                productInfos.clear();
                // Works because classes and productClassInfos are built in the same order, so the
                // clicked row index is also the index of the class bean.
                productInfos.addAll(productClassInfos.get(position).getProducts());
                productAdapter.notifyDataSetChanged();
            }
        });

        productAdapter = new CommonAdapter<ProductClassBean.ProductBean>(this, productInfos, R.layout.listitem_product) {
            @Override
            public void convert(ViewHolder helper, final ProductClassBean.ProductBean item) {
                ImageView imageView = (ImageView) helper.getView(R.id.iv_product);
                if (!TextUtils.isEmpty(item.getImage())) {
                    Picasso.with(getApplicationContext())
                            .load(item.getImage())
                            .resize(DensityUtil.dp2px(getApplicationContext(), 70), DensityUtil.dp2px(getApplicationContext(), 70))
                            .placeholder(R.mipmap.img_default)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.mipmap.img_default);
                }
                final RelativeLayout rlAdded = (RelativeLayout) helper.getView(R.id.rl_added);
                final TextView replenishmentView = (TextView) helper.getView(R.id.tv_replenishment);
                // Status 1 shows the add/reduce area, status 3 shows the replenishment label
                // instead; any other status leaves both views as the recycled row had them.
                int type = item.getStatus();
                if (type == 1) {
                    rlAdded.setVisibility(View.VISIBLE);
                    replenishmentView.setVisibility(View.GONE);
                } else if (type == 3) {
                    rlAdded.setVisibility(View.GONE);
                    replenishmentView.setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_format, item.getFormat());
                final TextView countTxt = (TextView) helper.getView(R.id.tv_count);
                final ImageView ivAnimReduce = (ImageView) helper.getView(R.id.iv_anim_reduce);
                final ImageView ivAdd = (ImageView) helper.getView(R.id.iv_add);
                final ImageView ivReduce = (ImageView) helper.getView(R.id.iv_reduce);

                // Lowers the amount on the shown product and its class's count straight away; the
                // badge changes only when the receiver handles the type 2 broadcast.
                ivReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setAmount(item.getAmount() - 1);

                        // item.getPosition() is the class index stamped on each product during
                        // loading, so this updates the matching left-hand count.
                        classes.get(item.getPosition()).setNumber(classes.get(item.getPosition()).getNumber() - 1);
                        classAdapter.notifyDataSetChanged();

                        // At 0 the reduce button is disabled while it slides and fades out; the
                        // remove animation enables it again when it ends.
                        if (item.getAmount() == 0) {
                            ivReduce.setEnabled(false);
                            animateRemoveFromCart(ivReduce, ivAnimReduce);
                        }

                        // Type 2 means minus one for CartReceiver, which also refreshes the
                        // product list so rows at 0 hide their count and reduce button.
                        Intent intent = new Intent("action_change");
                        intent.putExtra("info", item);
                        intent.putExtra("type", 2);
                        LocalBroadcastManager.getInstance(PurchaseActivity.this).sendBroadcast(intent);
                    }
                });
                // A row shows the count and reduce button only for a positive amount, so rebinding
                // after any change keeps the controls in line with the stored amount.
                if (item.getAmount() > 0) {
                    countTxt.setVisibility(View.VISIBLE);
                    countTxt.setText(item.getAmount() + "");
                    ivReduce.setVisibility(View.VISIBLE);
                } else {
                    countTxt.setVisibility(View.INVISIBLE);
                    ivReduce.setVisibility(View.INVISIBLE);
                }
                ivAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raises the amount and the class count at once; the broadcast that raises
                        // the badge is sent now, or, for the first unit, when the slide-in
                        // animation ends.
                        item.setAmount(item.getAmount() + 1);

                        classes.get(item.getPosition()).setNumber(classes.get(item.getPosition()).getNumber() + 1);
                        classAdapter.notifyDataSetChanged();

                        // Going from 0 to 1 disables the add button until the reduce button has
                        // slid into view, so a fast second tap cannot start another first-add
                        // animation.
                        if (item.getAmount() == 1) {
                            ivAdd.setEnabled(false);
                            animateAddToCart(ivAnimReduce, ivAdd, ivReduce, item);

                        } else {
                            Intent intent = new Intent("action_change");
                            intent.putExtra("info", item);
                            intent.putExtra("type", 1);
                            LocalBroadcastManager.getInstance(PurchaseActivity.this).sendBroadcast(intent);
                        }

                        // 加入购物车的动画
                        int[] start_location = new int[2];
                        v.getLocationInWindow(start_location);// 获取点击按钮的位置
                        // A new ball image is made for each tap and handed to CartAnimator
                        // together with the button's window position.
                        flyImage = new ImageView(getApplicationContext());
                        flyImage.setImageBitmap(cartAnimHelper.createBallBitmap());
                        cartAnimHelper.start(flyImage, start_location, null);
                    }
                });

            }
        };
        lvProduct.setAdapter(productAdapter);
        registerCartReceiver();

        // getStringExtra may give null; loadProducts tests it with TextUtils.isEmpty, which treats
        // null as empty.
        estimateId = getIntent().getStringExtra(KEY_ESTIMATE_ID);
        loadProducts();

    }

    /**
     * Picks the request from estimateId: for example "12" loads that estimate's products, while
     * null, "" or "0" loads the operator's default list.
     */
    private void loadProducts() {
        if (!TextUtils.isEmpty(estimateId) && !"0".equals(estimateId)) {
            fetchProductsByEstimate();
        } else {
            fetchProducts();
        }
    }


    /**
     * Closing the popup here keeps popupDismissed and the overlay matched to the popup when the
     * screen returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cartPopup != null && cartPopup.isShowing()) {
            cartPopup.dismiss();
            blackView.setVisibility(View.GONE);
            popupDismissed = true;
        }
    }

    /**
     * Slides the hidden copy (fromView) horizontally from its own position to toView's screen x
     * while fading it in over 300 ms, then reveals toView. The first-add broadcast is held back
     * until then, so the badge and cart adapter update once the reduce button appears.
     */
    private void animateAddToCart(final View fromView, final View fromHiddenBtn, final View toView, final ProductClassBean.ProductBean product) {
        int[] start_location = new int[2];
        fromView.getLocationOnScreen(start_location);

        int[] to_location = new int[2];
        toView.getLocationOnScreen(to_location);

        AnimationSet animationSet = new AnimationSet(true);
        int duration = 300;
        // 位移动画
        animationSet.setDuration(duration);
        // Only the x distance is used; both views are in the same row, so y stays 0. For example,
        // start x 600 and target x 480 slides by -120 px.
        Animation translateAnimation = new TranslateAnimation(0, to_location[0] - start_location[0], 0, 0);
        translateAnimation.setDuration(duration);
        animationSet.addAnimation(translateAnimation);

        Animation alphaAnimation = new AlphaAnimation(0, 1);

        // 透明动画
        alphaAnimation.setDuration(duration);

        animationSet.addAnimation(alphaAnimation);
        fromView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // toView is the row's reduce button, shown now that the animated copy has reached
                // its place.
                toView.setVisibility(View.VISIBLE);

                Intent intent = new Intent("action_change");
                intent.putExtra("info", product);
                intent.putExtra("type", 1);
                LocalBroadcastManager.getInstance(PurchaseActivity.this).sendBroadcast(intent);

                // cartAdapter is null until the popup has been opened once, so the check avoids
                // calling it before then.
                if (cartAdapter != null) {
                    cartAdapter.notifyDataSetChanged();
                }

                // Enables the add button again, ending the lock set when the first unit was added.
                fromHiddenBtn.setEnabled(true);
            }
        });
    }

    /**
     * Mirror of animateAddToCart: the reduce button itself slides toward toView's x while fading
     * from 1 to 0. It only enables the button again afterwards; the row hides the button when it
     * is rebound at amount 0.
     */
    private void animateRemoveFromCart(final View fromView, View toView) {
        int[] start_location = new int[2];
        fromView.getLocationOnScreen(start_location);

        // 获取目标view的绝对坐标
        int[] to_location = new int[2];
        toView.getLocationOnScreen(to_location);

        AnimationSet animationSet = new AnimationSet(true);
        int duration = 300;
        // 位移动画
        animationSet.setDuration(duration);
        Animation translateAnimation = new TranslateAnimation(0, to_location[0] - start_location[0], 0, 0);
        translateAnimation.setDuration(duration);
        animationSet.addAnimation(translateAnimation);

        Animation alphaAnimation = new AlphaAnimation(1, 0);

        // 透明动画
        alphaAnimation.setDuration(duration);

        animationSet.addAnimation(alphaAnimation);
        fromView.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Undoes the disable done when the amount reached 0.
                fromView.setEnabled(true);
            }
        });
    }

    /**
     * Listens for quantity changes, cart clears and reload requests. The same three actions are
     * sent from this class, and onDestroy unregisters the receiver.
     */
    private void registerCartReceiver() {
        cartReceiver = new CartReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_change");
        intentFilter.addAction("action_cart_clear");
        intentFilter.addAction("action_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, intentFilter);
    }


    /**
     * Reloads the product list and also sends a cart clear, so the badge, cart and amounts are
     * reset when the receiver handles it.
     */
    @Override
    public void onRefresh() {
        loadProducts();
        sendCartClearBroadcast();
    }

    private void fetchProducts() {
        // The operator id is read from preferences, with -1 when none is stored.
        int operatorId = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        api.getEstimateProducts(tag, operatorId, new ListCallback<ProductClassBean>(getApplicationContext(), ProductClassBean.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

                // The retry view replaces the spinner only while the content is still hidden, so a
                // failed refresh leaves already shown products in place.
                if (llContent.getVisibility() == View.GONE) {
                    CartAnimator.crossFade(tvRetry, pbLoading);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();

                if (llContent.getVisibility() == View.GONE) {
                    CartAnimator.crossFade(tvRetry, pbLoading);
                }
            }

            // Runs after success or failure and stops the pull-to-refresh spinner whichever way
            // the request ended.
            @Override
            public void onAfter(int id) {
                super.onAfter(id);

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            // Replaces the class data with the server result, then rebuilds the class list, cart
            // entries, badge and selected class from the amounts inside it.
            @Override
            public void onSuccess(List<ProductClassBean> result) {
                productClassInfos.clear();
                productClassInfos.addAll(result);
                // An empty result clears both lists but still shows the content area and hides the
                // spinner and retry view, so the screen does not stay on loading.
                if (productClassInfos.size() <= 0) {
                    ToastUtil.show(getApplicationContext(),  "沒有数据");
                    classes.clear();
                    productInfos.clear();
                    classAdapter.notifyDataSetChanged();
                    productAdapter.notifyDataSetChanged();

                    // Fades the content in only when coming from the spinner or retry view;
                    // otherwise it is shown at once.
                    if (pbLoading.getVisibility() == View.VISIBLE || tvRetry.getVisibility() == View.VISIBLE) {
                        CartAnimator.fadeIn(llContent);
                    } else {
                        llContent.setVisibility(View.VISIBLE);
                    }
                    CartAnimator.hide(pbLoading);
                    CartAnimator.hide(tvRetry);
                } else {
                    classes.clear();
                    // For each class, stamps its index on every product, sums positive amounts
                    // into the class count and adds those products to cart. Example: amounts 2 and
                    // 0 in class A and 3 in class B give A 2, B 3, two products added, and
                    // cartCount raised by 5.
                    for (int position=0;position< productClassInfos.size();position++) {
                        ProductClassBean bean = productClassInfos.get(position);
                        ClassItem item = new ClassItem();
                        int number = 0;
                        for (ProductClassBean.ProductBean productBean : bean.getProducts()) {
                            productBean.setPosition(position);
                            int amount = productBean.getAmount();
                            if (amount > 0) {
                                number += amount;
                                // add to cart
                                cart.add(productBean);
                            }
                        }
                        // Adds to the current cartCount rather than resetting it, so the badge
                        // total includes what was counted before this load.
                        cartCount += number;
                        item.setNumber(number);
                        item.setClassName(bean.getMenutype());
                        classes.add(item);
                    }

                    // The size is reset to 12sp first, so a badge that was shrunk for a large
                    // number grows back when the total falls.
                    tvCount.setTextSize(12);
                    if (cartCount > 0) {
                        if (cartCount> 999) {
                            tvCount.setTextSize(6);
                        } else if (cartCount > 99) {
                            tvCount.setTextSize(8);
                        } else if (cartCount > 9) {
                            tvCount.setTextSize(10);
                        }
                        tvOk.setEnabled(true);
                        tvCount.setText(cartCount + "");
                        tvCount.setVisibility(View.VISIBLE);
                    } else {
                        tvOk.setEnabled(false);
                        tvCount.setText("0");
                        tvCount.setVisibility(View.GONE);
                    }

                    // Selects the previously chosen class by name, falling back to index 0, and
                    // shows that class's products.
                    int selectIndex = findClassIndex(currentClassName);
                    classAdapter.setSelectedPosition(selectIndex);
                    classAdapter.notifyDataSetChanged();

                    productInfos.clear();
                    productInfos.addAll(productClassInfos.get(selectIndex).getProducts());
                    productAdapter.notifyDataSetChanged();

                    if (pbLoading.getVisibility() == View.VISIBLE || tvRetry.getVisibility() == View.VISIBLE) {
                        CartAnimator.fadeIn(llContent);
                    } else {
                        llContent.setVisibility(View.VISIBLE);
                    }
                    CartAnimator.hide(pbLoading);
                    CartAnimator.hide(tvRetry);
                }

            }

        });
    }

    /**
     * Same flow as fetchProducts except the request also carries estimateId, so the returned
     * amounts are those already stored for that estimate.
     */
    private void fetchProductsByEstimate() {
        int operatorId = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        api.getEstimateProductsById(tag,operatorId, estimateId, new ListCallback<ProductClassBean>(getApplicationContext(), ProductClassBean.class) {

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);

                if (llContent.getVisibility() == View.GONE) {
                    CartAnimator.crossFade(tvRetry, pbLoading);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();

                if (llContent.getVisibility() == View.GONE) {
                    CartAnimator.crossFade(tvRetry, pbLoading);
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

            }

            @Override
            public void onSuccess(List<ProductClassBean> result) {
                productClassInfos.clear();
                productClassInfos.addAll(result);
                if (productClassInfos.size() <= 0) {
                    ToastUtil.show(getApplicationContext(),  "沒有数据");
                    classes.clear();
                    productInfos.clear();
                    classAdapter.notifyDataSetChanged();
                    productAdapter.notifyDataSetChanged();

                    if (pbLoading.getVisibility() == View.VISIBLE || tvRetry.getVisibility() == View.VISIBLE) {
                        CartAnimator.fadeIn(llContent);
                    } else {
                        llContent.setVisibility(View.VISIBLE);
                    }
                    CartAnimator.hide(pbLoading);
                    CartAnimator.hide(tvRetry);
                } else {
                    classes.clear();
                    for (int position=0;position< productClassInfos.size();position++) {
                        ProductClassBean bean = productClassInfos.get(position);
                        ClassItem item = new ClassItem();
                        int number = 0;
                        for (ProductClassBean.ProductBean productBean : bean.getProducts()) {
                            productBean.setPosition(position);
                            int amount = productBean.getAmount();
                            if (amount > 0) {
                                number += amount;
                                // add to cart
                                cart.add(productBean);
                            }
                        }
                        cartCount += number;
                        item.setNumber(number);
                        item.setClassName(bean.getMenutype());
                        classes.add(item);
                    }

                    tvCount.setTextSize(12);
                    if (cartCount > 0) {
                        if (cartCount> 999) {
                            tvCount.setTextSize(6);
                        } else if (cartCount > 99) {
                            tvCount.setTextSize(8);
                        } else if (cartCount > 9) {
                            tvCount.setTextSize(10);
                        }
                        tvOk.setEnabled(true);
                        tvCount.setText(cartCount + "");
                        tvCount.setVisibility(View.VISIBLE);
                    } else {
                        tvOk.setEnabled(false);
                        tvCount.setText("0");
                        tvCount.setVisibility(View.GONE);
                    }

                    int selectIndex = findClassIndex(currentClassName);
                    classAdapter.setSelectedPosition(selectIndex);
                    classAdapter.notifyDataSetChanged();

                    productInfos.clear();
                    productInfos.addAll(productClassInfos.get(selectIndex).getProducts());
                    productAdapter.notifyDataSetChanged();

                    if (pbLoading.getVisibility() == View.VISIBLE || tvRetry.getVisibility() == View.VISIBLE) {
                        CartAnimator.fadeIn(llContent);
                    } else {
                        llContent.setVisibility(View.VISIBLE);
                    }
                    CartAnimator.hide(pbLoading);
                    CartAnimator.hide(tvRetry);
                }

            }

        });

    }

    /**
     * Linear search by class name; returns 0 when nothing matches, for example on the first load
     * when currentClassName is still empty.
     */
    private int findClassIndex(String className) {
        for (int i=0;i<classes.size();i++) {
            if (classes.get(i).getClassName().equals(className)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Cart icon and cart bar share one case; submit and retry each have their own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cart:
            case R.id.iv_cart:
                // realCart is rebuilt before every open, so the popup never lists entries whose
                // amount has fallen to 0.
                getCart();
                // Opens the popup only when realCart has entries, otherwise shows the empty-cart
                // toast; a second tap while it is open closes it.
                if (popupDismissed) {
                    if (!isCartEmpty()) {
                        showCartPopup(ivCart);
                        popupDismissed = false;
                    } else {
                        ToastUtil.show(getApplicationContext(), getString(R.string.cart_empty));
                    }
                } else {
                    if (cartPopup != null && cartPopup.isShowing()) {
                        cartPopup.dismiss();
                        blackView.setVisibility(View.GONE);
                        popupDismissed = true;
                    }
                }
                break;
            case R.id.tv_ok:
                // getCart must run first because submitCart sends realCart, not cart.
                getCart();
                submitCart();
                break;
            case R.id.tv_retry:
                // Shows the spinner and hides the retry view before reloading, so the failure
                // callbacks can cross-fade back to retry if this attempt fails too.
                pbLoading.setVisibility(View.VISIBLE);
                CartAnimator.hide(tvRetry);
                loadProducts();
                break;
        }
    }

    /**
     * Builds a JSON array of pid and amount pairs from realCart and saves it under estimateId; the
     * loading dialog covers the request, and on success the screen posts a refresh event and
     * closes.
     */
    private void submitCart() {
        JSONArray array = new JSONArray();
        for (ProductClassBean.ProductBean product : realCart) {
            JSONObject object = new JSONObject();
            try {
                object.put("pid", product.getPid());
                // A JSONException here leaves that object partly filled; it is still added to the
                // array.
                object.put("amount", product.getAmount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }

        int operatorId = (int) PrefsUtil.getValue(getApplicationContext(), "operator_id", -1);
        // The callback is given the "estimate_id" key along with the response; onSuccess ignores
        // its result string.
        api.saveEstimate(tag,operatorId, estimateId, array.toString(), new StringKeyCallback(getApplicationContext(), "estimate_id") {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingHelper.show(PurchaseActivity.this, "正在提交...");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);

                LoadingHelper.dismiss();
            }

            @Override
            public void onSuccess(String result) {

                ToastUtil.show(getApplicationContext(), "提交成功");
                // Posts an IdNamePair with id 5 on the default EventBus so subscribers elsewhere
                // can react to the saved purchase.
                EventBus.getDefault().post(new IdNamePair(5, "刷新采购产品!"));
                finish();
            }

        });
    }

    /**
     * Creates a new popup and cart adapter on each open, lists realCart with its own add and
     * reduce buttons, and shows the dim overlay behind it. Its buttons change the same product
     * objects as the main list and send the same broadcasts.
     */
    private void showCartPopup(View anchorView) {
        View popupView = getLayoutInflater().inflate(R.layout.cart_popwindow, null);
        LinearLayout popLayout = (LinearLayout) popupView.findViewById(R.id.ll_cart);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Full width, height wrapped to its content, shown at the bottom with a 40dp offset, which
        // leaves the cart bar visible.
        cartPopup = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ListView popupList = (ListView) popupView.findViewById(R.id.card_food_list);

        // The adapter is built over realCart itself, so entries that drop to 0 remain listed until
        // the next getCart.
        cartAdapter = new CommonAdapter<ProductClassBean.ProductBean>(getApplicationContext(), realCart, R.layout.listitem_cart) {
            @Override
            public void convert(ViewHolder helper, final ProductClassBean.ProductBean item) {
                helper.setText(R.id.tv_format, item.getFormat());
                helper.setText(R.id.tv_name, item.getName());
                final TextView countTxt = (TextView) helper.getView(R.id.tv_count);
                final ImageView ivAnimReduce = (ImageView) helper.getView(R.id.iv_anim_reduce);
                final ImageView ivAdd = (ImageView) helper.getView(R.id.iv_add);
                final ImageView ivReduce = (ImageView) helper.getView(R.id.iv_reduce);

                ivReduce.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same pid can appear under more than one class as separate objects;
                        // every other copy is changed too, so all lists show one amount.
                        for (ProductClassBean bean : productClassInfos) {
                            for (ProductClassBean.ProductBean productBean : bean.getProducts()) {
                                if (productBean != item && item.getPid().equals(productBean.getPid())) {
                                    productBean.setAmount(productBean.getAmount() - 1);
                                }
                            }
                        }
                        item.setAmount(item.getAmount() - 1);
                        // Only the class this entry was loaded under has its count changed, even
                        // when copies exist in other classes.
                        classes.get(item.getPosition()).setNumber(classes.get(item.getPosition()).getNumber() - 1);
                        classAdapter.notifyDataSetChanged();

                        if (item.getAmount() == 0) {
                            ivReduce.setEnabled(false);
                            animateRemoveFromCart(ivReduce, ivAnimReduce);
                        }

                        Intent intent = new Intent("action_change");
                        intent.putExtra("info", item);
                        intent.putExtra("type", 2);
                        LocalBroadcastManager.getInstance(PurchaseActivity.this).sendBroadcast(intent);

                        // Rebinds the popup rows so the new count, or the hidden controls at 0,
                        // show at once.
                        cartAdapter.notifyDataSetChanged();
                    }
                });
                if (item.getAmount() > 0) {
                    countTxt.setVisibility(View.VISIBLE);
                    countTxt.setText(item.getAmount() + "");
                    ivReduce.setVisibility(View.VISIBLE);
                } else {
                    countTxt.setVisibility(View.INVISIBLE);
                    ivReduce.setVisibility(View.INVISIBLE);
                }
                ivAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps every other object with this pid at the same amount before the
                        // entry itself is raised.
                        for (ProductClassBean bean : productClassInfos) {
                            for (ProductClassBean.ProductBean productBean : bean.getProducts()) {
                                if (productBean != item && item.getPid().equals(productBean.getPid())) {
                                    productBean.setAmount(productBean.getAmount() + 1);
                                }
                            }
                        }
                        item.setAmount(item.getAmount() + 1);
                        classes.get(item.getPosition()).setNumber(classes.get(item.getPosition()).getNumber() + 1);
                        classAdapter.notifyDataSetChanged();

                        // From 0 to 1 the same slide-in as the main list runs and the broadcast
                        // waits for it; otherwise the broadcast is sent and the popup rows are
                        // rebound.
                        if (item.getAmount() == 1) {
                            ivAdd.setEnabled(false);
                            animateAddToCart(ivAnimReduce, ivAdd, ivReduce, item);
                        } else {
                            Intent intent = new Intent("action_change");
                            intent.putExtra("info", item);
                            intent.putExtra("type", 1);
                            LocalBroadcastManager.getInstance(PurchaseActivity.this).sendBroadcast(intent);
                            cartAdapter.notifyDataSetInvalidated();
                        }
                    }
                });

            }
        };
        popupList.setAdapter(cartAdapter);
        // The overlay is shown only after the popup, and every close path hides it again and sets
        // popupDismissed.
        cartPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, DensityUtil.dp2px(getApplicationContext(), 40));

        blackView.setVisibility(View.VISIBLE);
        popLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cartPopup != null && cartPopup.isShowing()) {
                    cartPopup.dismiss();
                    blackView.setVisibility(View.GONE);
                    popupDismissed = true;
                }
            }
        });

        // Clearing asks for confirmation first; the cart is reset only through the clear
        // broadcast, handled in CartReceiver.
        popupView.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on first use and then kept and shown again on later taps.
                if (clearDialog == null) {
                    clearDialog = new ConfirmDialog(PurchaseActivity.this, R.style.QQStyle, "确定清空购物车吗？", "清空", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sendCartClearBroadcast();
                            clearDialog.dismiss();
                        }
                    });
                }
                clearDialog.show();
            }
        });
    }

    /**
     * Keeps only entries with a positive amount, in cart order; cart itself is left unchanged.
     */
    public void getCart() {
        realCart.clear();
        for (ProductClassBean.ProductBean product : cart) {
            if (product.getAmount() > 0) {
                realCart.add(product);
            }
        }
    }

    /**
     * Reads realCart, so it is only current right after getCart.
     */
    public boolean isCartEmpty() {
        return realCart.size() <= 0;
    }

    /**
     * Sent both from the clear dialog and on refresh; CartReceiver does the actual reset.
     */
    private void sendCartClearBroadcast() {
        Intent intent = new Intent();
        intent.setAction("action_cart_clear");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Handles the three local actions on the main thread. Quantity changes update cart and the
     * badge, clears reset every amount and count, and refresh reloads then clears.
     */
    private class CartReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A quantity change first rebinds the product list so rows show the amount already
            // written on the product.
            if (action.equals("action_change")) {
                productAdapter.notifyDataSetChanged();
                // The extra is matched to cart by pid: an existing entry takes the received
                // amount, otherwise the received product is added as a new entry.
                ProductClassBean.ProductBean productBean = (ProductClassBean.ProductBean) intent.getSerializableExtra("info");
                int type = intent.getIntExtra("type", 0);
                boolean isFirst = true;
                for (ProductClassBean.ProductBean data : cart) {
                    if (data.getPid().equals(productBean.getPid())) {
                        data.setAmount(productBean.getAmount());
                        isFirst = false;
                        break;
                    }
                }
                if (isFirst) {
                    cart.add(productBean);
                }

                // The count is taken from the badge text and moved by one. Type 1 adds one and any
                // other type subtracts one, so "9" becomes 10 with a 10sp badge; the text is
                // always a number because only numbers are written to it.
                cartCount = Integer.parseInt(tvCount.getText().toString());
                if (type == 1) {
                    cartCount++;
                } else {
                    cartCount--;
                }

                // Same sizing rule as after loading; at 0 or below the badge is hidden and submit
                // is disabled.
                tvCount.setTextSize(12);
                if (cartCount > 0) {
                    if (cartCount> 999) {
                        tvCount.setTextSize(6);
                    } else if (cartCount > 99) {
                        tvCount.setTextSize(8);
                    } else if (cartCount > 9) {
                        tvCount.setTextSize(10);
                    }
                    tvOk.setEnabled(true);
                    tvCount.setText(cartCount + "");
                    tvCount.setVisibility(View.VISIBLE);
                } else {
                    tvOk.setEnabled(false);
                    tvCount.setText("0");
                    tvCount.setVisibility(View.GONE);
                }
            } else if (action.equals("action_cart_clear")) {
                // Clearing resets the badge, submit button and cartCount, so the next change
                // counts up from 0.
                tvCount.setText("0");
                tvCount.setVisibility(View.GONE);
                tvOk.setEnabled(false);
                cartCount = 0;
                if (cartPopup != null && cartPopup.isShowing()) {
                    cartPopup.dismiss();
                    blackView.setVisibility(View.GONE);
                    popupDismissed = true;
                }
                // Empties cart and zeroes every product amount and class count, then rebinds both
                // lists so all counts and reduce buttons disappear.
                cart.clear();
                for (ProductClassBean bean : productClassInfos) {
                    for (ProductClassBean.ProductBean productBean : bean.getProducts()) {
                        productBean.setAmount(0);
                    }
                }
                for (ClassItem classItem : classes) {
                    classItem.setNumber(0);
                }
                productAdapter.notifyDataSetChanged();
                classAdapter.notifyDataSetChanged();
            } else if (action.equals("action_refresh")) {
                // A reload request from elsewhere is handled like a pull-to-refresh: reload, then
                // clear.
                loadProducts();
                sendCartClearBroadcast();
            }
        }
    }

    /**
     * Releases the static adapters and the receiver registration when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static fields would otherwise keep this activity's adapters reachable after it is
        // gone.
        classAdapter = null;
        cartAdapter = null;
        EventBus.getDefault().unregister(this);
        try {
            // Any exception while unregistering is caught and ignored, so destruction continues.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
        } catch (Exception e){

        }
    }


}
