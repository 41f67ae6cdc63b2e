/*
 * Binds the fragment's list and title fields to views found by id in the given source. A missing
 * view fails with the field name in the message. reset clears both references.
 */
package com.obtevio.roadsmart.app.guide;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class WhereDidYouHearFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WhereDidYouHearFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = (TextView) view;
  }

  public static void reset(WhereDidYouHearFragment target) {
    target.mListView = null;
    target.mTitleView = null;
  }
}
