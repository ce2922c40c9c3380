/*
 * Item-click listener for a material Spinner that pairs each click with a fixed title string and
 * titles array. It hands these, plus the spinner, view and the two numeric click arguments, to the
 * fragment's setTitles handler.
 */
package io.itit.lib.fragment;

import android.view.View;

import com.rey.material.widget.Spinner;


final class TitleSpinnerItemClickListener implements Spinner.OnItemClickListener {
    private final WebInjectedFragment fragment;
    private final String title;
    /**
     * Stored by reference, not copied, so changes the caller makes to this array after
     * construction are seen by later clicks.
     */
    private final String[] titles;

    private TitleSpinnerItemClickListener(WebInjectedFragment webInjectedFragment, String str, String[] strArr) {
        this.fragment = webInjectedFragment;
        this.title = str;
        this.titles = strArr;
    }

    private static Spinner.OnItemClickListener get$Lambda(WebInjectedFragment webInjectedFragment, String str, String[] strArr) {
        return new TitleSpinnerItemClickListener(webInjectedFragment, str, strArr);
    }

    public static Spinner.OnItemClickListener lambdaFactory$(WebInjectedFragment webInjectedFragment, String str, String[] strArr) {
        return new TitleSpinnerItemClickListener(webInjectedFragment, str, strArr);
    }

    @Override
    public boolean onItemClick(Spinner spinner, View view, int i, long j) {
        // The four click arguments pass through in the order received, and the handler's boolean
        // goes back to the Spinner unchanged.
        return this.fragment._lambda$setTitles$4(this.title, this.titles, spinner, view, i, j);
    }
}
