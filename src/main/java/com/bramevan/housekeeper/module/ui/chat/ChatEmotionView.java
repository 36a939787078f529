/*
 * Builds a paged emoji picker. The names in EmotionUtils.EMOTION_STATIC_MAP are split into pages
 * of 23, each page becomes an 8-column GridView sized from the screen width, and a ViewPager shows
 * the pages. An IndicatorView is given the page count and follows the selected page. Every grid
 * uses the item click listener from GlobalOnItemClickManagerUtils, so taps on an emoji are handled
 * there rather than in this view.
 */
package com.bramevan.housekeeper.module.ui.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.zhouchaoyuan.utils.Utils;

import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.module.widge.IndicatorView;
import com.bramevan.housekeeper.utils.EmotionUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zt.baseapp.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatEmotionView extends AutoLinearLayout {

    private ViewPager chatViewPager;
    private IndicatorView mIndicatorView;

    private EmotionPagerAdapter emotionPagerAdapter;

    public ChatEmotionView(Context context) {
        this(context, null);
    }

    public ChatEmotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatEmotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.fragment_chat_emotion, this, true);
        chatViewPager = (ViewPager) findViewById(R.id.fragment_chat_vp);
        mIndicatorView = (IndicatorView) findViewById(R.id.fragment_chat_group);
        int parentW = ScreenUtils.getScreenWidth();
        int chatEmotionDiv = Utils.dp2px(12, context);
        // Icon width assumes 8 icons and 9 gaps across the screen. Example: 1080 px wide with a 36
        // px gap gives (1080 - 324) / 8 = 94.
        int chatEmotionIvW = (parentW - chatEmotionDiv * 9) / 8;
        // Three icon rows plus 6 gaps: padding top and bottom (2 gaps) and two double row spacings
        // (4 gaps). With 94 and 36 that is 282 + 216 = 498 px.
        int chatVpH = chatEmotionIvW * 3 + chatEmotionDiv * 6;

        // Example: 50 names give pages of 23, 23 and 4, which makes three grids and an indicator
        // count of three; an empty map gives no pages.
        List<GridView> gridViews = new ArrayList<>();
        List<String> names = new ArrayList<>();

        for (String name : EmotionUtils.EMOTION_STATIC_MAP.keySet()) {
            names.add(name);
            // 23 names fill at most 23 of the 24 cells in an 8-by-3 grid, and three rows is what
            // the page height is computed for.
            if (names.size() == 23) {
                gridViews.add(createEmotionGridView(names, parentW, chatEmotionDiv, chatEmotionIvW, chatVpH));
                names = new ArrayList<>();
            }
        }

        if (names.size() > 0) {
            gridViews.add(createEmotionGridView(names, parentW, chatEmotionDiv, chatEmotionIvW, chatVpH));
        }

        mIndicatorView.setCount(gridViews.size());
        emotionPagerAdapter = new EmotionPagerAdapter(gridViews);
        chatViewPager.setAdapter(emotionPagerAdapter);
        chatViewPager.setLayoutParams(new LinearLayout.LayoutParams(parentW, chatVpH));
        chatViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mIndicatorView.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Creates one page. The padding, the horizontal spacing and the doubled vertical spacing set
     * here are the same gaps counted in the constructor's height formula, so changing one without
     * the other breaks the fit of the third row.
     */
    private GridView createEmotionGridView(List<String> emojiList, int parentW, int chatEmotionDiv, int chatEmotionIvW, int chatVpH) {
        GridView gridView = new GridView(getContext());
        // A transparent selector hides the default highlight on tapped cells.
        gridView.setSelector(android.R.color.transparent);
        gridView.setNumColumns(8);
        gridView.setPadding(chatEmotionDiv, chatEmotionDiv,
                chatEmotionDiv, chatEmotionDiv);
        gridView.setHorizontalSpacing(chatEmotionDiv);
        gridView.setVerticalSpacing(chatEmotionDiv * 2);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(parentW, chatVpH));

        EmotionGridViewAdapter emotionGridViewAdapter = new EmotionGridViewAdapter(getContext(),
                emojiList,
                chatEmotionIvW);
        gridView.setAdapter(emotionGridViewAdapter);
        // The listener comes from the instance obtained with this view's context, so clicks on
        // every page go to the same handler.
        AdapterView.OnItemClickListener onItemClickListener = GlobalOnItemClickManagerUtils.getInstance(getContext()).getOnItemClickListener();
        gridView.setOnItemClickListener(onItemClickListener);
        return gridView;
    }
}
