/*
 * Shows the result of looking up a 17-character VIN: a swipeable gallery of matched car models
 * with price and name, a list of name/value parameters, and buttons that carry the chosen model
 * into customer creation, customer search or the detailed configuration page. The VIN comes from
 * the launch bundle or the edit box and is stored in VinResult1Presenter, and queryData asks the
 * presenter to fetch it. The presenter then calls back into showResultWarning, and after that into
 * showVinInfo or showError. When the lookup reports an existing customer, the screen forwards to
 * that customer's page and closes itself.
 */
package com.bramevan.housekeeper.module.ui.identify.vin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.model.VinInfo1;
import com.bramevan.housekeeper.module.ui.customer.CustomerCreateActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerQueryActivity;
import com.bramevan.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.bramevan.housekeeper.module.ui.identify.CarConfigActivity;
import com.bramevan.housekeeper.module.ui.identify.VinErrorActivity;
import com.bramevan.housekeeper.utils.A2bigA;
import com.bramevan.housekeeper.utils.ActivityAnimation;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import nucleus.factory.RequiresPresenter;

/**
 * 客户资料
 *
 */
@RequiresPresenter(VinResult1Presenter.class)
public class VinResult1Activity extends BaseActivity<VinResult1Presenter> {

    /**
     * Intent extra keys written by buildBundle and read back by getExtra; the picture entry is a
     * local image path shown beside the VIN.
     */
    protected static final String KEY_VIN = "vin";
    protected static final String KEY_PICTURE = "picture";
    protected LoadingAndRetryManager mLoadingAndRetryManager;

    /**
     * Either value may be null; a null or empty picture makes initData hide the VIN photo.
     */
    public static Bundle buildBundle(String vin, String picture) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_VIN, vin);
        bundle.putString(KEY_PICTURE, picture);
        return bundle;
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // The VIN goes straight to the presenter, so initData, queryData and the click handlers
        // all read it from there rather than from the intent.
        String vin = getIntent().getStringExtra(KEY_VIN);
        getPresenter().setVin(vin);
        picturePath = getIntent().getStringExtra(KEY_PICTURE);
    }

    /**
     * Views bound in initView; resultLayout is the collapsible block that the imgNarrow arrow
     * toggles.
     */
    protected LinearLayout llContainer, resultLayout,infoLayout;
    protected EditText edtVin;
    protected ImageView narrowImg,ivVin;
    protected TextView priceTv, infoTv, tvAddCar, tvInExist, tvChooser, tvResultWarning;
    protected TextView tvCustomerExistRemind;
    protected FrameLayout imgLayout;
    protected LinearLayout group;//轮播控制栏
    protected String picturePath;

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class).setTitle("客户资料");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vin_result1;
    }

    /**
     * tips holds the indicator dots and mImageViews the gallery pages, one per model in the same
     * order; tips stays empty when there is only one model, and showImgs rebuilds both lists.
     */
    private List<ImageView> tips = new ArrayList<>();
    private List<ImageView> mImageViews = new ArrayList<>();

    @Override
    protected void initView() {
        llContainer = (LinearLayout) findView(R.id.llContainer);
        resultLayout = (LinearLayout) findView(R.id.resultLayout);
        narrowImg = (ImageView) findView(R.id.imgNarrow);
        edtVin = (EditText) findView(R.id.edtVin);
        // A2bigA is set as a transformation method, so it changes only how the text is drawn, not
        // the string that textChanges passes to the presenter.
        edtVin.setTransformationMethod(new A2bigA());
        ivVin = (ImageView) findView(R.id.ivVin);
        priceTv = (TextView) findView(R.id.tvPrice);
        infoTv = (TextView) findView(R.id.tvInfo);
        infoLayout = (LinearLayout) findView(R.id.infoLayout);
        tvAddCar = (TextView) findView(R.id.tvAddCar);
        tvInExist = (TextView) findView(R.id.tvInExist);
        tvChooser = (TextView) findView(R.id.tvChooser);
        tvResultWarning = (TextView) findView(R.id.tvResultWarning);
        tvCustomerExistRemind = (TextView) findView(R.id.tvCustomerExistRemind);

        tvChooser.setVisibility(View.GONE);

        imgLayout = (FrameLayout) findView(R.id.imgLayout);
        // Keeps the image frame at 16:9 to the screen width; for example, 1080 px wide gives
        // (int)(1080 / 16 * 9) = 607 px high.
        int height = (int) (getResources().getDisplayMetrics().widthPixels / 16f * 9f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgLayout.getLayoutParams();
        params.height = height;
        imgLayout.setLayoutParams(params);

        group = (LinearLayout) findView(R.id.viewGroup);
        viewPager = (ViewPager) findView(R.id.viewPager);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
        // The loading and retry pages cover llContainer; retry runs queryData again with whatever
        // VIN the presenter holds at that moment.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(llContainer, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                queryData();
            }
        });

    }

    @Override
    protected void initData() {
        // Fills the box with the passed VIN before querying; the debounced text watcher from
        // setListener may later query again with the same value.
        edtVin.setText(getPresenter().getVin());
        queryData();
        // queryData only starts the request, so the loading page can go up afterwards; showVinInfo
        // or showError replaces it later.
        mLoadingAndRetryManager.showLoadingPage();

        if (TextUtils.isEmpty(picturePath)) ivVin.setVisibility(View.GONE);
        UiUtil.setLocalImage(ivVin, picturePath);
    }

    @Override
    protected void setListener() {

        ClickView(R.id.imgNarrow).subscribe(aVoid -> {
            if (resultLayout.getVisibility() == View.VISIBLE)
                resultLayout.setVisibility(View.GONE);
            else
                resultLayout.setVisibility(View.VISIBLE);

            // The icon is chosen after the toggle, so it shows the new state: up when the block is
            // open and down when it is collapsed.
            narrowImg.setImageResource(resultLayout.getVisibility() == View.VISIBLE ? R.drawable.ic_narrow_up : R.drawable.business_narrow_down);
        });

        ClickView(R.id.tvDetailConfig).subscribe(aVoid -> {
            // Needs a current model, which is set when results arrive or a page is selected; its
            // mNum and yNum are passed on to the configuration page.
            if (getPresenter().getCurCarModel() == null) {
                ToastUtil.showToast("无效车型");
                return;
            }

            LaunchUtil.launchActivity(this, CarConfigActivity.class
                    , CarConfigActivity.buildBundle(getPresenter().getCurCarModel().mNum, getPresenter().getCurCarModel().yNum));
        });

        // Clicks are dropped until a lookup has returned data; the current model may still be null
        // here, and then the presenter queries with model number 0.
        ClickView(tvAddCar).filter(aVoid -> getPresenter().getVinInfo() != null)
                .subscribe(aVoid -> {
                            showLoadingDialog();
                            // bindUntilEvent(DESTROY) drops the request if the screen is destroyed
                            // first, so no dialog change or launch runs on a finished activity.
                            // The presenter turns a failed lookup into a partly filled
                            // CarModelInfo, so a failed fetch still opens the create screen.
                            getPresenter().getCarModelInfo().compose(bindUntilEvent(ActivityEvent.DESTROY))
                                    .subscribe(
                                            carModelInfo -> {
                                                closeLoadingDialog();
                                                LaunchUtil.launchActivity(this, CustomerCreateActivity.class
                                                                , CustomerCreateActivity.buildBundle(carModelInfo)
                                                );
                                            },
                                            throwable -> {
                                                closeLoadingDialog();
                                                ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg);
                                            });
                        }
                );

        // Unlike tvAddCar, this path needs a current model and shows a toast without one.
        ClickView(tvInExist).subscribe(aVoid -> {
            if (getPresenter().getCurCarModel() == null) {
                ToastUtil.showToast("无效车型");
                return;
            }

            showLoadingDialog();
            getPresenter().getCarModelInfo().compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(
                            carModelInfo -> {
                                closeLoadingDialog();
                                LaunchUtil.launchActivity(this, CustomerQueryActivity.class
                                        , CustomerQueryActivity.buildBundle(carModelInfo));
                            },
                            throwable -> {
                                closeLoadingDialog();
                                ToastUtil.showToast(ErrorThrowable.getErrorThrowable(throwable).msg);
                            });



        });

        // textChanges emits the current text on subscription as well as on each edit; the 600 ms
        // debounce waits for typing to stop, so one query runs per pause, and queryData still
        // rejects anything shorter than 17 characters.
        RxTextView.textChanges(edtVin)
                .debounce(600, TimeUnit.MILLISECONDS)
                .subscribe(text -> {
                    getPresenter().setVin(text.toString());
                    queryData();
                });

        // Sends the VIN currently held by the presenter, which is the edited one once the debounce
        // has fired.
        ClickView(R.id.tvFeedback).subscribe(aVoid ->
                LaunchUtil.launchActivity(this, VinErrorActivity.class
                        , VinErrorActivity.buildBundle(getPresenter().getVin()))
        );
    }

    @Override
    public void showError(Throwable error) {
        // Shows the retry page with the error's code and message, for example code -1 with the
        // not-recorded message when the lookup returns no data.
        ErrorThrowable errorThrowable = ErrorThrowable.getErrorThrowable(error);
        mLoadingAndRetryManager.showLoadingRetry(errorThrowable.code, errorThrowable.msg);
    }

    private void queryData() {
        // Example: a 16-character VIN only shows a toast and leaves the screen as it is. Longer
        // input is not trimmed, so 18 characters still reach the presenter.
        if (getPresenter().getVin().length() < 17) {
            ToastUtil.showToast("请输入17位车架号后再识别");
            return;
        }

        getPresenter().queryVinInfo();
    }

    /**
     * A customer ID of 0 means no customer is linked to this VIN, so the results are shown with a
     * reminder and the first model becomes current. Any other ID opens that customer's page with
     * the VIN and picture, and this screen finishes without a transition animation.
     */
    public void showVinInfo(VinInfo1 vinInfo, List<VinInfo1.Model> models) {
        tvCustomerExistRemind.setVisibility(vinInfo.mCustomerID == 0 ? View.VISIBLE : View.GONE);
        if (vinInfo.mCustomerID == 0) {
            mLoadingAndRetryManager.showLoadingContent();
            if (models != null && models.size() > 0) getPresenter().setCurCarModel(0);
            showImgs(models);
            showInfo(vinInfo.mParams);
        } else {
            LaunchUtil.launchActivity(this, CustomerShowInfoActivity.class,
                    CustomerShowInfoActivity.buildVinBundle(vinInfo.mCustomerID, getPresenter().getVin(), picturePath));
            finish();
            ActivityAnimation.AnimNone(this);
        }
    }

    /**
     * Passes the count both inside the message and as the part for StringFormatUtil to colour; for
     * example, 3 gives "vin匹配到3个车型结果" with "3" in the primary colour.
     */
    public void showResultWarning(int warticalNum) {
        tvResultWarning.setText(
                StringFormatUtil.fillColor(this, "vin匹配到" + warticalNum + "个车型结果", String.valueOf(warticalNum), R.color.colorPrimary));
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the presenter's current model, the header and the dot indicator on the visible
            // page. With a single model there are no dots, so the loop does nothing.
            getPresenter().setCurCarModel(arg0);
            showModel(arg0);
            for (int i = 0; i < tips.size(); i++) {
                // The selected dot is set again on each pass, and every other index is set to
                // unfocused, so one dot stays focused.
                tips.get(arg0).setBackgroundResource(R.mipmap.tip_focus);
                if (arg0 != i)
                    tips.get(i).setBackgroundResource(R.mipmap.tip_unfocus);
            }

        }

    }

    /**
     * Rebuilds the gallery from scratch for each result; a null or empty list clears the old pages
     * and dots and hides the frame.
     */
    protected void showImgs(List<VinInfo1.Model> models) {
        tips.clear();
        group.removeAllViews();
        mImageViews.clear();
        if (models == null || models.size() == 0) {
            imgLayout.setVisibility(View.GONE);
            return;
        }

        imgLayout.setVisibility(View.VISIBLE);

        List<String> imgs = new ArrayList<>();
        for (VinInfo1.Model model :
                models) {
            // A model without an image falls back to a bundled drawable, stored as its resource id
            // in decimal text so that one string list can carry both kinds; isInteger tells them
            // apart below.
            if (TextUtils.isEmpty(model.mImg)) imgs.add(R.mipmap.business_factory_car + "");
            else imgs.add(model.mImg);
        }

        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < imgs.size(); i++) {

            //这是 判断imgs中的url中是整型还是string
            ImageView imageView = (ImageView) inflater.inflate(R.layout.image, null);
            if (isInteger(imgs.get(i))) {
                Glide.with(this).load(Integer.valueOf(imgs.get(i))).centerCrop().into(imageView);
            } else {
                Glide.with(this).load(imgs.get(i)).centerCrop().into(imageView);
            }


            mImageViews.add(imageView);

            // Dots are added only when there are two or more images; the first one added starts
            // focused, which matches page 0.
            if (imgs.size() > 1) {
                ImageView imageView1 = new ImageView(this);
                imageView1.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
                imageView1.setPadding(20, 0, 20, 0);
                if (tips.size() == 0)
                    imageView1.setBackgroundResource(R.mipmap.tip_focus);
                else
                    imageView1.setBackgroundResource(R.mipmap.tip_unfocus);
                tips.add(imageView1);
                group.addView(imageView1);
            }
        }
        // Setting the adapter after the lists are rebuilt makes the pager read the new page count;
        // showModel(0) then fills the header for the first page.
        viewPager.setAdapter(mPagerAdapter);
        showModel(0);

    }

    //此方法是用来判断string类型是不是全部是数字，我们也利用此方法来判断各imgs的来源
    private boolean isInteger(String str) {
        // Accepts an optional sign followed only by digits, so the decimal resource id above
        // matches while a URL with letters or slashes does not; an empty string also matches,
        // because the digit part may be empty.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    private ViewPager viewPager;

    // 对ViewPager设置适配器
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mImageViews.get(position));
            return mImageViews.get(position);
        }
    };

    /**
     * Writes the price and name of the model on the shown page; both are blank when there are no
     * models.
     */
    @SuppressLint("SetTextI18n")
    private void showModel(int position) {
        if (getPresenter().getModels() == null || getPresenter().getModels().size() == 0) {
            priceTv.setText("");
            infoTv.setText("");
        } else {
            // position is a pager index built from this same model list, so it is in range as long
            // as the list has not been replaced.
            priceTv.setText("新车价：" + getPresenter().getModels().get(position).mPrice);
            infoTv.setText(getPresenter().getModels().get(position).mName);
        }
    }

    /**
     * Builds one row 120 px high per field, with the name on the left and the value at the right
     * edge inside 45 px of right padding; null or empty fields leave the block empty. All rows
     * share the same three LayoutParams objects, since none of them is changed per row.
     */
    protected void showInfo(List<VinInfo1.Field> fields) {
        infoLayout.removeAllViews();

        if (fields != null && fields.size() != 0) {
            FrameLayout.LayoutParams nameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nameParams.gravity = Gravity.CENTER_VERTICAL;
            FrameLayout.LayoutParams valueParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            valueParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120);

            TextView nameTv, valueTv;
            FrameLayout frameLayout;
            for (VinInfo1.Field field :
                    fields) {
                frameLayout = new FrameLayout(this);
                frameLayout.setPadding(0, 0, 45, 0);

                nameTv = new TextView(this);
                nameTv.setText(field.mName);
                nameTv.setTextColor(getResources().getColor(R.color.TextColor_0E0E0E));
                nameTv.setTextSize(16);
                frameLayout.addView(nameTv, nameParams);

                valueTv = new TextView(this);
                valueTv.setText(field.mValue);
                valueTv.setTextColor(getResources().getColor(R.color.TextColor_919191));
                valueTv.setTextSize(16);
                frameLayout.addView(valueTv, valueParams);

                infoLayout.addView(frameLayout, itemParams);
            }

            infoLayout.requestLayout();
        }
    }
}
