/*
 * Lets the user type a message and send it as feedback, either with the keyboard's send action or
 * with the save menu item. sendMessage hands non-empty text, the email stored in default
 * preferences and the app version to ToolsManager, then clears the field and hides the keyboard.
 * The activity is registered on the event bus between onStart and onStop and shows a thank-you
 * toast when the feedback-posted event arrives. Tapping the type label switches between the two
 * report types and shows the matching label.
 */
package com.obtevio.roadsmart.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obtevio.roadsmart.BusProvider;
import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.events.OnFeedbackPostedEvent;
import com.obtevio.roadsmart.manager.ToolsManager;
import com.obtevio.roadsmart.utils.SystemUtils;
import com.squareup.otto.Subscribe;

public class FeedbackActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private EditText mEditText;
    private TextView mReportTypeView;
    /**
     * Starts as PROBLEM; each tap on the label flips it.
     */
    private ReportType mReportType = ReportType.PROBLEM;
    public SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.activity_feedback);
        mEditText = (EditText) findViewById(R.id.input_msg);
        mReportTypeView = (TextView) findViewById(R.id.txt_type);
        mReportTypeView.setOnClickListener(this);
        mReportTypeView.setText(mReportType.getLabelId());
        initActionBar();
        initInputField();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While the activity is not started it is off the bus, so a feedback-posted event arriving
        // then shows no toast.
        BusProvider.getInstance().register(FeedbackActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusProvider.getInstance().unregister(FeedbackActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        // The keyboard is hidden for every item, including up and unhandled ones, before the item
        // is acted on.
        setKeyboardVisible(false);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.mn_save:
                sendMessage();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.feedback);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initInputField() {

        mEditText.setOnEditorActionListener(this);

        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Single-line makes the keyboard offer the send action; turning horizontal scrolling off
        // after it lets the text wrap within the ten lines, and doing it in the other order would
        // undo that.
        mEditText.setSingleLine(true);
        mEditText.setLines(10);
        mEditText.setHorizontallyScrolling(false);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);

        mEditText.requestFocus();
        setKeyboardVisible(true);
    }

    private void setKeyboardVisible(boolean isVisible) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (isVisible) {
            // toggleSoftInputFromWindow toggles rather than only showing, so this opens the
            // keyboard only when it is hidden at that moment.
            imm.toggleSoftInputFromWindow(mEditText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        } else {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    //on send action
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the send action is consumed; returning false for any other action leaves it to the
        // view.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
            handled = true;
        }
        return handled;
    }

    private void sendMessage() {
        // Empty or null text is ignored, leaving the field and the keyboard as they are.
        if (!TextUtils.isEmpty(mEditText.getText())) {
            String feedbackString = mEditText.getText().toString();
            // Falls back to no-mail when no email was saved under that key.
            ToolsManager.getInstance().postFeedback(feedbackString, sharedPreferences.getString("email","no-mail"), SystemUtils.getCurrentVersion(this));
            mEditText.setText(null);
            setKeyboardVisible(false);
        }
    }

    @Subscribe
    public void onFeedbackPosted(OnFeedbackPostedEvent e) {
        Toast.makeText(this, R.string.thank_you_for_your_cooperation, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // PROBLEM becomes FEEDBACK and FEEDBACK becomes PROBLEM.
        mReportType = (mReportType == ReportType.PROBLEM ? ReportType.FEEDBACK : ReportType.PROBLEM);
        mReportTypeView.setText(mReportType.getLabelId());
    }

    /**
     * enum to identify the type of the report
     */
    enum ReportType {
        PROBLEM(R.string.problem),
        FEEDBACK(R.string.feedback);

        /**
         * string resource of the report type label
         */
        private int mLabelId;

        ReportType(int labelId) {
            this.mLabelId = labelId;
        }

        int getLabelId() {
            return this.mLabelId;
        }
    }
}
