/*
 * Second step of adding a check: the activity takes the parameters built by the type step and lets
 * the user pick a driving direction. It writes that direction into the parameters and opens
 * CheckSubmitActivity with them. selectedIndex survives recreation, so the chooser shows the
 * earlier pick.
 */
package com.obtevio.roadsmart.activities.addcheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.constants.DrivingDirectionEnum;
import com.obtevio.roadsmart.model.NewCheckParameters;
import com.obtevio.roadsmart.widget.ChooserGroup;

import icepick.State;

public class CheckDirectionActivity extends BaseActivity
        implements ChooserGroup.OnItemSelectedListener {

    /**
     * Key used both to receive the parameters and to hand them on to the submit step.
     */
    public static final String EXTRA_CHECK = "EXTRA_CHECK_PARAMETERS";

    @InjectView(R.id.check_type_group)
    ChooserGroup chooserGroup;

    /**
     * -1 means nothing picked yet.
     */
    @State int selectedIndex = -1;

    private NewCheckParameters check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_check_direction);
        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        check = getIntent().getParcelableExtra(EXTRA_CHECK);

        // Only restored state can make selectedIndex differ from -1 here; the listener is attached
        // afterwards, so reapplying the pick does not reach onItemSelected.
        if (savedInstanceState != null && selectedIndex != -1) {
            chooserGroup.setSelectedIndex(selectedIndex);
        }

        chooserGroup.setOnItemSelectedListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemSelected(int itemIndex) {
        selectedIndex = itemIndex;
        // Index 0 is the user's own direction and 1 the opposite; any other index is recorded but
        // opens nothing.
        switch (itemIndex) {
            case 0:
                onDrivingDirectionSelected(DrivingDirectionEnum.MY_DIRECTION);
                break;

            case 1:
                onDrivingDirectionSelected(DrivingDirectionEnum.OPPOSITE_DIRECTION);
                break;

        }
    }

    private void onDrivingDirectionSelected(DrivingDirectionEnum direction) {
        check.setDrivingDirectionEnum(direction);
        Intent intent = new Intent(this, CheckSubmitActivity.class);
        intent.putExtra(EXTRA_CHECK, check);
        // This activity stays on the back stack, so back from the submit screen returns here.
        startActivity(intent);
    }
}
