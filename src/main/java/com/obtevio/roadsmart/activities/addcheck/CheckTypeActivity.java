/*
 * First step of adding a check: the user picks a check type from a ChooserGroup, and each pick
 * starts CheckDirectionActivity with new parameters holding that type. selectedIndex survives
 * recreation, so the chooser shows the earlier pick. This activity stays open beneath the next
 * step.
 */
package com.obtevio.roadsmart.activities.addcheck;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obtevio.roadsmart.R;
import com.obtevio.roadsmart.app.BaseActivity;
import com.obtevio.roadsmart.constants.CheckTypeEnum;
import com.obtevio.roadsmart.model.NewCheckParameters;
import com.obtevio.roadsmart.widget.ChooserGroup;

import icepick.State;

public class CheckTypeActivity extends BaseActivity
        implements ChooserGroup.OnItemSelectedListener {

    @InjectView(R.id.check_type_group)
    ChooserGroup chooserGroup;

    /**
     * -1 means no type picked.
     */
    @State int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_check_type);
        ButterKnife.inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A value other than -1 can only come from restored state; attaching the listener after it
        // keeps the restore from starting navigation through this activity.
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
        // Indexes 0 to 3 map to radar, police, incident and roadwork in chooser order; other
        // indexes start nothing.
        switch (itemIndex) {
            case 0:
                onTypeSelected(CheckTypeEnum.RADAR);
                break;

            case 1:
                onTypeSelected(CheckTypeEnum.POLICE);
                break;

            case 2:
                onTypeSelected(CheckTypeEnum.INCIDENT);
                break;

            case 3:
                onTypeSelected(CheckTypeEnum.ROADWORK);
                break;
        }
    }

    private void onTypeSelected(CheckTypeEnum checkType) {
        // Each pick starts from a new parameters object, so going back and choosing again does not
        // reuse the previous one.
        NewCheckParameters newCheckParameters = new NewCheckParameters();
        newCheckParameters.setCheckTypeEnum(checkType);

        Intent intent = new Intent(this, CheckDirectionActivity.class);
        intent.putExtra(CheckDirectionActivity.EXTRA_CHECK, newCheckParameters);
        startActivity(intent);
    }
}
