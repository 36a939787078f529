/*
 * Hosts a tabbed picker of potential projects: six list fragments, one per project type plus a
 * first tab with type -1, share a search box and a button for adding a custom project. Pressing
 * enter in the search box pushes the trimmed keyword into every fragment's presenter and reloads
 * each list. A successful save through the dialog does the same, so the new project can appear.
 * Choosing a row in any fragment returns it as this activity's result.
 */
package com.bramevan.housekeeper.module.ui.potential;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.dialog.AddCustomProjectDialog;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(PotentialProjectSelectActPresenter.class)
public class PotentialProjectSelectActivity extends BaseActivity<PotentialProjectSelectActPresenter>{
    private TabLayout mTabLayout;
    private ViewPager vpContent;

    /**
     * Built once in initView; the pager adapter, the search handler and showSaveSucceed all walk
     * this same array.
     */
    private PotentialProjectSelectFragment[] mFragments;

    private RelativeLayout rlDim;
    private EditText etSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_potential_project_select;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(SimpleTitleBar.class)
                .setTitle("选择项目");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        vpContent = (ViewPager) findViewById(R.id.vpContent);
        etSearch = (EditText) findViewById(R.id.etSearch);
        rlDim = (RelativeLayout) findViewById(R.id.rlDim);

        // Titles are matched to the fragments below by position. The type ids -1, 0, 1, 3, 2, 4
        // follow the tab order, not numeric order, so each title lines up with the label
        // getTypeName gives that id.
        String[] titles = new String[]{"全部", "服务", "配件", "附加", "套餐", "自定义"};

        mFragments = new PotentialProjectSelectFragment[]{
                PotentialProjectSelectFragment.newInstance(-1),
                PotentialProjectSelectFragment.newInstance(0),
                PotentialProjectSelectFragment.newInstance(1),
                PotentialProjectSelectFragment.newInstance(3),
                PotentialProjectSelectFragment.newInstance(2),
                PotentialProjectSelectFragment.newInstance(4)
        };

        // With six pages, a limit of 6 keeps every fragment alive, so a reload also reaches lists
        // that are not on screen.
        vpContent.setOffscreenPageLimit(6);

        // getItem hands out the prebuilt fragments instead of creating new ones, so mFragments
        // stays the set the activity reloads.
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        mTabLayout.setupWithViewPager(vpContent);
    }

    @Override
    protected void setListener() {

        // The dim overlay shows only while the search box has focus; losing focus hides it and the
        // soft keyboard.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rlDim.setVisibility(View.VISIBLE);
                } else {
                    rlDim.setVisibility(View.GONE);
                    KeyboardUtils.hideSoftInput(PotentialProjectSelectActivity.this);
                }
            }
        });
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Clearing focus first closes the overlay and keyboard through the focus listener
                // before the lists reload. Returning false leaves the key to default handling.
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    etSearch.clearFocus();
                    for(PotentialProjectSelectFragment fragment : mFragments){
                        String keyword = etSearch.getText().toString().trim();
                        fragment.getPresenter().setKeyword(keyword);
                        fragment.requestRefreshData(true);

                    }
                }
                return false;
            }
        });

        // Tapping the overlay ends the search by clearing focus.
        ClickView(R.id.rlDim)
                .subscribe(v -> etSearch.clearFocus());

            // The dialog opens with the current search text. On save, the name and price go to the
            // presenter before ADD_PROJECT starts, because the request reads them when it runs.
            ClickView(R.id.ivAddCustomProject)
                    .subscribe(v -> AddCustomProjectDialog.show(this, etSearch.getText().toString(), new AddCustomProjectDialog.SaveListener() {
                        @Override
                        public void save(String projectName, String price) {
                            getPresenter().setAddProject(projectName);
                            getPresenter().setPrice(price);
                            getPresenter().start(PotentialProjectSelectActPresenter.ADD_PROJECT);
                        }
                    }));
    }

    /**
     * On success every tab is reloaded with the current keyword so the new custom project is
     * listed; on failure only a toast is shown.
     */
    public void showSaveSucceed(boolean suc){
        if(suc){
            ToastUtil.showToast("保存成功");
            for(PotentialProjectSelectFragment fragment : mFragments){
                String keyword = etSearch.getText().toString().trim();
                fragment.getPresenter().setKeyword(keyword);
                fragment.requestRefreshData(true);
            }
        }else{
            ToastUtil.showToast("保存失败");
        }
    }
}
