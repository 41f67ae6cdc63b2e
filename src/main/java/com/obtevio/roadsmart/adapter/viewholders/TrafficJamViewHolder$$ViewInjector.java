/*
 * Binds the seven widget fields of TrafficJamViewHolder to views of its row by resource id, and
 * nulls them all again in reset. ButterKnife.inject in the holder's constructor resolves to inject
 * here, so every field is set before bind. Each lookup throws if its id is missing from the
 * layout, and each cast throws if the view has another type.
 */
package com.obtevio.roadsmart.adapter.viewholders;

import butterknife.ButterKnife;

import com.obtevio.roadsmart.R;

public class TrafficJamViewHolder$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.obtevio.roadsmart.adapter.viewholders.TrafficJamViewHolder target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.iv_check_type, "field 'imageViewType'");
        target.imageViewType = (android.widget.ImageView) view;
        view = finder.findRequiredView(source, R.id.textview_jamtitle, "field 'textViewTitle'");
        target.textViewTitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.textview_jamsubtitle, "field 'textViewSubtitle'");
        target.textViewSubtitle = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.textview_jamdescription, "field 'textViewDescription'");
        target.textViewDescription = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.textview_jamdelay, "field 'textViewDelay'");
        target.textViewDelay = (android.widget.TextView) view;
        view = finder.findRequiredView(source, R.id.textview_jamlastupdate, "field 'textViewLastUpdate'");
        target.textViewLastUpdate = (android.widget.TextView) view;
        // The container field is looked up under the checkblock id, so the layout must define
        // checkblock for this to succeed.
        view = finder.findRequiredView(source, R.id.checkblock, "field 'container'");
        target.container = (android.view.ViewGroup) view;
    }

    /**
     * Clears the references set by inject; the holder's bind would then fail on null fields.
     */
    public static void reset(com.obtevio.roadsmart.adapter.viewholders.TrafficJamViewHolder target) {
        target.imageViewType = null;
        target.textViewTitle = null;
        target.textViewSubtitle = null;
        target.textViewDescription = null;
        target.textViewDelay = null;
        target.textViewLastUpdate = null;
        target.container = null;
    }
}
