/*
 * Horizontal strip of text tabs, one per category string, that also switches fragments shown in
 * the container with id content. init must run first: it stores the titles, fragment manager,
 * screen width and preferences, builds the tabs through notifyDataSetChanged, maps fixed titles to
 * five fragments created in the constructor, and restores the tab index saved under "exitIndex". A
 * tap calls showSelectCategory, which swaps the fragment, records currentPosition, scrolls the tab
 * to the centre and saves the index back to preferences. draw repaints every tab's highlight from
 * currentPosition, so each selection change ends with invalidate.
 */
package com.example.haoyunhl.controller.newframework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.controller.newframework.modules.AddOilNewFragment;
import com.example.haoyunhl.controller.newframework.modules.CargoerFragment;
import com.example.haoyunhl.controller.newframework.modules.DynamicFragment;
import com.example.haoyunhl.controller.newframework.modules.SafeFragment;
import com.example.haoyunhl.controller.newframework.modules.ShiperFragment;
import com.example.haoyunhl.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class CategoryTabStrip extends HorizontalScrollView {

    /**
     * Index of the highlighted tab, read by draw and written by initTabIndex and
     * showSelectCategory.
     */
    private int currentPosition = 0;

    private LayoutInflater mLayoutInflater;

    // 标签数量
    private int tabCount;

    //Fragment管理器
    private FragmentManager fragmentManager;

    // Category数据
    private List<String> categories;

    private SharedPreferences preferences;

    private LinearLayout tabsContainer;

    private LinearLayout.LayoutParams defaultTabLayoutParams;

    private SharedPreferences.Editor editor;

    /**
     * Pixel width supplied to init; 480 or less switches to the small background drawable and also
     * drives tab spacing.
     */
    private int screenWidth;

    /**
     * Half the screen width, recomputed on each rebuild, used to centre the selected tab when
     * scrolling.
     */
    private int middlePosition;

    /**
     * 初始化，方便切换Fagment调用
     * 可存放多个Fragment
     */
    private HashMap<String, Fragment> hashMap;

    /**
     * These five instances are created once per strip and reused; init maps titles to them and
     * hideFragments hides all of them.
     */
    private Fragment shiperFragment;

    private Fragment cargoerFragment;

    private Fragment dynamicFragment;

    private Fragment addOilFragment;

    private Fragment safeFragment;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLayoutInflater = LayoutInflater.from(context);

        hashMap = new HashMap<>();
        shiperFragment = new ShiperFragment();
        cargoerFragment = new CargoerFragment();
        dynamicFragment = new DynamicFragment();
        addOilFragment = new AddOilNewFragment();
        safeFragment = new SafeFragment();

        setFillViewport(true);

        // draw must run because it is where tab highlights are applied.
        setWillNotDraw(false);

        tabsContainer = new LinearLayout(context);

        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);

        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The LinearLayout is the scroll view's single child and holds every tab.
        addView(tabsContainer);

        // Applied to each inflated tab wrapper in addTab: width follows content, height fills the
        // strip.
        defaultTabLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

    }


    /**
     * Hides all five fragments, then looks up the fragment mapped to the title at index and puts
     * it into R.id.content; a title with no mapping leaves everything hidden. Any exception, such
     * as an index outside categories or a call before init, is printed and swallowed, so nothing
     * changes.
     */
    public void setTabSelection(int index) {
        try {
            // 开启一个Fragment事务
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
            hideFragments(transaction);

            String key = categories.get(index);

            // Keys are set in init, so before init this lookup finds nothing.
            Fragment fragment = hashMap.get(key);

            if (fragment != null) {
                // 如果Fragment不为空，添加得话就替换
                transaction.replace(R.id.content, fragment);
                transaction.show(fragment);
            }

            // 提交事务
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 说明：  初始化category的数据
     */
    public void init(List<String> categories, FragmentManager fragmentManager, int screenWidth, SharedPreferences preferences) {

        this.categories = categories;

        this.fragmentManager = fragmentManager;

        this.screenWidth = screenWidth;

        this.preferences = preferences;

        // tabCount must be set before notifyDataSetChanged, which loops over it.
        tabCount = this.categories.size();

        notifyDataSetChanged();

        hashMap.put("找货", shiperFragment);
        hashMap.put("找船", cargoerFragment);
        hashMap.put("定位", dynamicFragment);
        hashMap.put("加油", addOilFragment);
        hashMap.put("货险", safeFragment);

        int index = -1;

        // Absent key defaults to "0", so a first launch selects the first tab.
        String exitIndex = this.preferences.getString("exitIndex", "0");

        // Only "0" through "4" set index; any other stored value leaves -1, and no tab is selected
        // or fragment shown at startup.
        switch (exitIndex) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;
            case "3":
                index = 3;
                break;
            case "4":
                index = 4;
                break;
        }

        switch (index) {
            case 0:
                initTabIndex(0);
                break;

            case 1:
                initTabIndex(1);
                break;

            case 2:
                initTabIndex(2);
                break;

            case 3:
                initTabIndex(3);
                break;

            case 4:
                initTabIndex(4);
                break;
        }

    }

    //相当于返回一个当前position
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 说明 隐藏所有的Fragment,避免切换后同时显示多个Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Every known fragment is hidden in the transaction before one is shown, so at most the
        // chosen one is visible.
        if (shiperFragment != null) {
            transaction.hide(shiperFragment);
        }
        if (cargoerFragment != null) {
            transaction.hide(cargoerFragment);
        }
        if (dynamicFragment != null) {
            transaction.hide(dynamicFragment);
        }
        if (addOilFragment != null) {
            transaction.hide(addOilFragment);
        }
        if (safeFragment != null) {
            transaction.hide(safeFragment);
        }
    }

    /**
     * 说明  Category的notifyDataSetChanged方法，当初始化或者Category数据变化的时候调用
     */
    public void notifyDataSetChanged() {
        // Rebuilds all tabs from categories and tabCount, so both must already be set by init.
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, categories.get(i));
        }
        middlePosition = screenWidth / 2;
    }

    /**
     * 说明 初始化Category的View
     */
    private void addTab(final int position, String title) {
        final ViewGroup viewGroup = (ViewGroup) mLayoutInflater.inflate(R.layout.category_tab, this, false);
        final TextView categoryName = (TextView) viewGroup.findViewById(R.id.category_text);

        // Up to five tabs are spread across the screen width; with more tabs the spacing is sized
        // as if five fill the screen and the strip scrolls.
        if (tabCount <= 5) {
            //手机适配
            if (screenWidth <= 480) {
                // Tab width is taken from the background drawable's pixel width so the highlight
                // fits the text view exactly.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nav_bg_small);

                int bitmapWidth = bitmap.getWidth();

                categoryName.setWidth(bitmapWidth);

                // 用前后的margin分隔各标签
                int viewCarWidth = (screenWidth - bitmapWidth * tabCount) / (tabCount + 1);

                int viewCarHeight = DensityUtil.dip2px(getContext(), 50);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        viewCarHeight);

                // In this narrow-screen branch only tabs after the first get a left gap.
                if (position != 0) {
                    params.setMargins(viewCarWidth, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }

                categoryName.setLayoutParams(params);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nav_bg);

                int bitmapWidth = bitmap.getWidth();

                categoryName.setWidth(bitmapWidth);

                // 用前后的margin分隔各标签
                int viewCarWidth = (screenWidth - bitmapWidth * tabCount) / (tabCount + 1);

                int viewCarHeight = DensityUtil.dip2px(getContext(), 50);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        viewCarHeight);

                if (position != 0) {
                    params.setMargins(viewCarWidth, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }

                categoryName.setLayoutParams(params);

                // On wider screens the first tab also gets the gap, so every tab is preceded by
                // one.
                if (position == 0) {
                    LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) categoryName.getLayoutParams();
                    params2.setMargins(viewCarWidth, 0, 0, 0);
                    categoryName.setLayoutParams(params2);
                }
            }
        } else {
            if (screenWidth <= 480) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nav_bg_small);

                int bitmapWidth = bitmap.getWidth();

                categoryName.setWidth(bitmapWidth);

                // Spacing for more than five tabs: for screenWidth 480, bitmapWidth 80 and 6 tabs,
                // (480 - 400) / 5 = 16 px.
                int viewCarWidth = (screenWidth - bitmapWidth * 5) / (tabCount - 1);

                int viewCarHeight = DensityUtil.dip2px(getContext(), 50);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        viewCarHeight);

                if (position != 0) {
                    params.setMargins(viewCarWidth, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }

                categoryName.setLayoutParams(params);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nav_bg);

                int bitmapWidth = bitmap.getWidth();

                categoryName.setWidth(bitmapWidth);

                int viewCarWidth = (screenWidth - bitmapWidth * 5) / (tabCount - 1);

                int viewCarHeight = DensityUtil.dip2px(getContext(), 50);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        viewCarHeight);

                if (position != 0) {
                    params.setMargins(viewCarWidth, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }

                categoryName.setLayoutParams(params);
            }


        }

        categoryName.setText(title);
        //这个设置能设置文字居中
        categoryName.setGravity(Gravity.CENTER);
        categoryName.setSingleLine();
        categoryName.setFocusable(true);

        // Selects the tab, then saves its position under "exitIndex" with a synchronous commit so
        // init can restore it; init restores only positions 0 to 4.
        viewGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectCategory(position);


                editor = preferences.edit();
                editor.putString("exitIndex", String.valueOf(position));

                editor.commit();

            }
        });

        // Inserting at position keeps tab order equal to the order of categories.
        tabsContainer.addView(viewGroup, position, defaultTabLayoutParams);
    }


    public void showSelectCategory(int position) {
        // A position equal to the category count wraps to the first tab.
        if (position == categories.size()) {
            position = 0;
        }
        // Fragment first, then currentPosition and invalidate so draw highlights the new tab.
        setTabSelection(position % tabCount);
        currentPosition = position;
        invalidate();

        View selectedChild = tabsContainer.getChildAt(position);
        // Centres the tab: for left 600, width 180 and screenWidth 1080, scrollX = 600 - 540 + 90
        // = 150; HorizontalScrollView keeps the value within its scroll range.
        scrollTo(selectedChild.getLeft() - middlePosition + selectedChild.getWidth() / 2, 0);
    }


    @Override
    public void draw(Canvas canvas) {
        // After normal drawing, restyles each tab: the one at currentPosition gets the
        // size-matched background and accent text color, the rest get no background and grey text.
        super.draw(canvas);

        int childCount = tabsContainer.getChildCount();

        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = (ViewGroup) tabsContainer.getChildAt(i);

            // Every tab wrapper is expected to contain a category_text view, as inflated in
            // addTab.
            TextView textView = (TextView) viewGroup.findViewById(R.id.category_text);

            if (i == currentPosition) {

                if (screenWidth <= 480) {
                    textView.setBackgroundResource(R.drawable.nav_bg_small);

                    textView.setTextColor(Color.parseColor("#4097e6"));
                } else {
                    textView.setBackgroundResource(R.drawable.nav_bg);

                    textView.setTextColor(Color.parseColor("#4097e6"));
                }

            } else {
                // Resource id 0 clears the background.
                textView.setBackgroundResource(0);

                textView.setTextColor(Color.parseColor("#666666"));
            }
        }
    }


    /**
     * Like showSelectCategory but without scrolling or saving to preferences; init uses it to
     * restore the saved tab.
     */
    public void initTabIndex(int index) {
        setTabSelection(index);
        currentPosition = index;
        invalidate();
    }

}
