/*
 * A frame layout that inflates its own child layout and shows an on or off status in one text
 * view, bound during construction so setPushConfigOn can be called as soon as the view exists.
 */
package com.obtevio.roadsmart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.R;

public class PushConfigStatusView extends FrameLayout {

    @InjectView(R.id.notificationStatus)
    TextView statusTextView;

    public PushConfigStatusView(Context context) {
        this(context, null);
    }

    public PushConfigStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushConfigStatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_push_config_status, this);
        // Must come after inflate, because the text view is looked up among the children that
        // inflate just added to this layout.
        ButterKnife.inject(this, this);
    }

    public void setPushConfigOn(boolean isPushConfigOn) {
        // true shows the R.string.on text and false shows the R.string.off text.
        statusTextView.setText(isPushConfigOn ? R.string.on : R.string.off);
    }

}
