package com.bramevan.housekeeper.module.ui;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.PermissionManager;
import com.bramevan.housekeeper.data.event.ChatPermissionEvent;
import com.bramevan.housekeeper.data.event.CoursePermissionEvent;
import com.bramevan.housekeeper.data.model.UpgradeInfo;
import com.bramevan.housekeeper.module.dialog.RemindDialog;
import com.bramevan.housekeeper.module.ui.chat.ChatListFragment;
import com.bramevan.housekeeper.module.ui.chat.IKeyDown;
import com.bramevan.housekeeper.module.ui.personal.PersonalFragment;
import com.bramevan.housekeeper.module.ui.recommend.RecommendMainFragment;
import com.zt.baseapp.module.base.BaseFragmentActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: a bottom tab bar over the home page, chat list, courses, recommendations and
 * the personal page.
 * The chat and course tabs show only while the shop's module permissions (loaded by the home
 * page, which posts them as events) include them. A page is created the first time its tab is
 * chosen and kept afterwards.
 */
@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseFragmentActivity<MainPresenter> {

    private static final int TAB_HOME = 0;
    private static final int TAB_CHAT = 1;
    private static final int TAB_COURSE = 2;
    private static final int TAB_RECOMMEND = 3;
    private static final int TAB_PERSONAL = 4;

    private final TextView[] mTabs = new TextView[5];
    private final Fragment[] mFragments = new Fragment[5];
    private int mCurrentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * The pages draw under the status bar; those with a top bar pad it themselves.
     */
    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    @Override
    protected void initView() {
        mTabs[TAB_HOME] = findView(R.id.tvTabHome);
        mTabs[TAB_CHAT] = findView(R.id.tvTabChat);
        mTabs[TAB_COURSE] = findView(R.id.tvTabCourse);
        mTabs[TAB_RECOMMEND] = findView(R.id.tvTabRecommend);
        mTabs[TAB_PERSONAL] = findView(R.id.tvTabPersonal);
    }

    @Override
    protected void initData() {
        // Permissions already known in this process apply at once; the home page refreshes them.
        showTab(TAB_CHAT, PermissionManager.getInstance().hasModulePermission(MenuEnum.CHAT));
        showTab(TAB_COURSE, PermissionManager.getInstance().hasModulePermission(MenuEnum.COURSE));
        selectTab(TAB_HOME);
    }

    @Override
    protected void setListener() {
        for (int i = 0; i < mTabs.length; i++) {
            int index = i;
            ClickView(mTabs[i]).subscribe(aVoid -> selectTab(index));
        }
    }

    private void selectTab(int index) {
        if (index == mCurrentTab) return;
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
        }
        Fragment fragment = mFragments[index];
        switchFragment(fragment);
        // Hidden pages are not resumed again, so they learn of a tab switch through the hint.
        if (mCurrentTab != -1 && mFragments[mCurrentTab].isAdded()) {
            mFragments[mCurrentTab].setUserVisibleHint(false);
        }
        if (fragment.isAdded()) {
            fragment.setUserVisibleHint(true);
        }
        mCurrentTab = index;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorPrimary : R.color.TextColor_969696));
        }
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_CHAT:
                return new ChatListFragment();
            case TAB_COURSE:
                return new CourseFragment();
            case TAB_RECOMMEND:
                return new RecommendMainFragment();
            case TAB_PERSONAL:
                return new PersonalFragment();
            default:
                return HomeFragment.newInstance();
        }
    }

    /**
     * A tab that loses its permission disappears; if it was open, the home page is shown.
     */
    private void showTab(int index, boolean permitted) {
        mTabs[index].setVisibility(permitted ? View.VISIBLE : View.GONE);
        if (!permitted && mCurrentTab == index) {
            selectTab(TAB_HOME);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatPermission(ChatPermissionEvent event) {
        showTab(TAB_CHAT, event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoursePermission(CoursePermissionEvent event) {
        showTab(TAB_COURSE, event.data);
    }

    /**
     * Offers the newer version. One the back office does not let the user skip (Ignore false)
     * has no "later" button and cannot be dismissed.
     */
    public void showUpgradeDialog(UpgradeInfo upgradeInfo) {
        BaseDialog.DialogContent content = new BaseDialog.DialogContent(upgradeInfo.mIgnore ? "以后再说" : null, "立即更新")
                .setTitle("发现新版本")
                .setContent(Html.fromHtml(upgradeInfo.getAppInfo()).toString().trim());
        RemindDialog.show(this, content)
                .setOnDialogRightListener(() -> getPresenter().downloadUpgrade())
                .setCancelable(upgradeInfo.mIgnore);
    }

    /**
     * The open page may use back first (the chat list leaves its selection mode).
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = mCurrentTab == -1 ? null : mFragments[mCurrentTab];
        if (fragment instanceof IKeyDown && ((IKeyDown) fragment).onKeyBackPresss()) {
            return;
        }
        super.onBackPressed();
    }

}
