/*
 * Setup order matters. setCustomTabView, the icon setters and the colorizer must be set before
 * setViewPager, which inflates one tab per adapter page with those ids and then paints the current
 * selection. Later changes to icons or colours show only at the next page change. showSelected
 * repaints every tab on each page change, and the unread methods address tabs by child index,
 * which equals the page position.
 */
package io.itit.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip of a ViewPager: a tab per page, titled by the adapter's getPageTitle. A click on a tab selects
 * its page; the selected tab shows its selected icon and the colorizer's colour, the others their icon and a
 * dimmed colour. Each tab can show an unread badge.
 */
public class SlidingTabLayout extends LinearLayout {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private int tabViewImageViewId;
    private int tabViewUnreadId;
    /**
     * These are indexed by tab position; tabs past the end of the array keep whatever icon their
     * layout gives them.
     */
    private int[] imageIds = new int[0];
    private int[] imageSelectedIds = new int[0];
    /**
     * By default every tab is painted white.
     */
    private TabColorizer colorizer = position -> Color.WHITE;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        colorizer = tabColorizer;
    }

    public void setCustomTabView(int layoutResId, int textViewId, int imageViewId, int unreadViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
        tabViewImageViewId = imageViewId;
        tabViewUnreadId = unreadViewId;
    }

    public void setImageIds(int[] ids) {
        imageIds = ids;
    }

    public void setImageSelectedIds(int[] ids) {
        imageSelectedIds = ids;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Tabs from an earlier call are cleared, so calling this again rebuilds the strip instead
        // of appending to it.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // attachToRoot is false, so the tab takes this layout's params but is added explicitly
            // by addView below.
            View tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, this, false);
            ((TextView) tab.findViewById(tabViewTextViewId)).setText(adapter.getPageTitle(i));
            // The lambda captures this copy of i, so each tab jumps to its own page and not to the
            // final loop value.
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
        // The initial state is painted here, because onPageSelected fires only on later changes.
        showSelected(pager.getCurrentItem());
    }

    private void showSelected(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            boolean isSelected = i == selected;
            int[] icons = isSelected ? imageSelectedIds : imageIds;
            if (i < icons.length) {
                ((ImageView) tab.findViewById(tabViewImageViewId)).setImageResource(icons[i]);
            }
            // Unselected text keeps the colour's RGB with its alpha replaced by 0x80, so white
            // 0xFFFFFFFF becomes 0x80FFFFFF, about half opaque.
            int color = colorizer.getIndicatorColor(i);
            ((TextView) tab.findViewById(tabViewTextViewId)).setTextColor(isSelected ? color : (color & 0x00FFFFFF) | 0x80000000);
            // Setting the view's selected state lets selector drawables in the tab layout follow
            // the current page.
            tab.setSelected(isSelected);
        }
    }

    /**
     * index is the child index, which equals the page position; the badge stays visible until
     * hideUnread is called.
     */
    public void setUnReadContent(int index, String content) {
        TextView unread = (TextView) getChildAt(index).findViewById(tabViewUnreadId);
        unread.setText(content);
        unread.setVisibility(VISIBLE);
    }

    public void hideUnread(int index) {
        getChildAt(index).findViewById(tabViewUnreadId).setVisibility(GONE);
    }
}
