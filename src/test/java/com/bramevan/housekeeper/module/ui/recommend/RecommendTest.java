/*
 * Runs two Robolectric flows that end in RecommendPreviewActivity. The first opens MainActivity's
 * recommend tab, checks what each classify page requested and showed, and opens an article. The
 * second builds its own BackOffice that delays every answer, launches the splash screen with
 * frames paused, taps the ad once it is bound, and checks that only leaving the preview leads on
 * to login. The `list` helper looks up a page's RecyclerView through the recommend fragment's
 * child fragments. It returns null until that page exists, so `waitFor` conditions can call it
 * repeatedly.
 */
package com.bramevan.housekeeper.module.ui.recommend;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;
import com.bramevan.housekeeper.module.ui.LaunchActivity;
import com.bramevan.housekeeper.module.ui.LoginActivity;
import com.bramevan.housekeeper.module.ui.MainActivity;
import com.bramevan.housekeeper.module.ui.MenuJob;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.utils.SPHelp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import backoffice.BackOffice;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.bramevan.housekeeper.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp-high screen gives the lists room to lay out several rows, so rows past the first can
 * be looked up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RecommendTest {
    @Rule
    public TemporaryFolder work = new TemporaryFolder();

    @Test
    public void theRecommendTabListsArticlesByClassifyAndOpensOne() throws Exception {
        MenuJob job = new MenuJob("recommend", work.getRoot());
        try {
            MainActivity main = (MainActivity) job.host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            main.findViewById(R.id.tvTabRecommend).performClick();
            // The tab layout may not exist yet right after the tap, so it is checked for null
            // before its tabs are counted.
            job.waitFor(() -> main.findViewById(R.id.tabLayout) != null
                    && ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount() == 3);
            TabLayout tabs = main.findViewById(R.id.tabLayout);
            assertEquals("全部", tabs.getTabAt(0).getText());
            assertEquals("行业资讯", tabs.getTabAt(2).getText());

            // The "全部" page heads its articles with the banner row; a classify page has none.
            tabs.getTabAt(2).select();
            job.waitFor(() -> MenuJob.row(list(main, 0), 1) != null && MenuJob.row(list(main, 2), 0) != null);
            RecyclerView all = list(main, 0);
            RecyclerView news = list(main, 2);
            // Each of the three pages sends its own list request, one for each type id.
            assertEquals(MenuJob.set("0", "3", "5"), job.sent("/Recommend/GetRecommendList", "typeId"));
            assertEquals(MenuJob.set("zhang"), job.sent("/Recommend/GetRecommendList", "username"));
            assertEquals("冬季保养要点", text(MenuJob.row(news, 0), R.id.tvRecommendTitle));
            assertEquals("明亮汽修", text(MenuJob.row(all, 1), R.id.tvCompanyName));

            MenuJob.row(news, 0).performClick();
            RecommendPreviewActivity preview = (RecommendPreviewActivity) job.host.runUntil(RecommendPreviewActivity.class, 3000);
            assertEquals("冬季保养要点", text(preview.getWindow().getDecorView(), R.id.tvTitle));
            assertEquals("http://news.service.example/a/11",
                    shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl());
            // Leaving the app for a moment and coming back keeps the article.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(preview);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(preview);
            assertEquals("http://news.service.example/a/11",
                    shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl());
        } finally {
            job.stop();
        }
    }

    @Test
    public void tappingTheSplashAdOpensItsPageAndThenLogin() throws Exception {
        // The ad arrives after the splash is up, so its 3 s countdown runs on the host's clock.
        BackOffice backOffice = new BackOffice(new File("src/test/resources/backoffice/recommend")) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return super.dispatch(request).setHeadersDelay(300, TimeUnit.MILLISECONDS);
            }
        }.start();
        try {
            // The app's requests are pointed at this back office before any screen starts.
            DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
            SPHelp.setAppParam("SP_GUIDE", false);
            Host host = new Host(RuntimeEnvironment.getApplication());
            // Frames follow the host's clock, so the 3 s countdown leaves time for the tap.
            ShadowChoreographer.setPaused(true);
            LaunchActivity launch = (LaunchActivity) host.launch();
            ImageView ad = launch.findViewById(R.id.ivImage);
            // This polls in 50 ms steps, at most 100 times or about 5 s of host time, until the ad
            // view carries a tag, which is taken as the ad having been bound.
            for (int i = 0; i < 100 && ad.getTag() == null; i++) {
                host.runUntil(null, 50);
            }
            // The splash must still be in front, so the tap lands before its countdown moves on.
            assertTrue(host.current() instanceof LaunchActivity);
            ad.performClick();

            RecommendPreviewActivity preview = (RecommendPreviewActivity) host.runUntil(RecommendPreviewActivity.class, 3000);
            // Opening the ad also finishes the splash.
            assertTrue(launch.isFinishing());
            assertEquals("详情", text(preview.getWindow().getDecorView(), R.id.tvTitle));
            assertEquals("http://ad.service.example/spring-service",
                    shadowOf((WebView) preview.findViewById(R.id.web_view)).getLastLoadedUrl());
            // The splash's countdown was stopped: only closing the ad moves on, to login.
            host.runUntil(null, 6000);
            assertTrue(host.current() instanceof RecommendPreviewActivity);
            preview.onBackPressed();
            assertTrue(host.runUntil(LoginActivity.class, 3000) instanceof LoginActivity);
        } finally {
            backOffice.stop();
        }
    }

    /**
     * The loop keeps the last RecommendMainFragment it finds. The lookup uses the tag that
     * FragmentPagerAdapter gives each page, made from the pager id and the page index. It returns
     * null while the tab or the page is not yet created.
     */
    private static RecyclerView list(MainActivity main, int page) {
        // The pages are the recommend tab's own children.
        Fragment recommend = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof RecommendMainFragment) {
                recommend = tab;
            }
        }
        BaseListFragment shown = recommend == null ? null : (BaseListFragment) recommend.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return shown == null ? null : shown.getRecyclerView();
    }
}
