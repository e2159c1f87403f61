package com.brivolix.streamhub;

import android.view.Menu;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Cast expanded-controller screen whose options menu comes only from the superclass setup.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The superclass still builds the menu; returning true keeps it shown.
        super.onCreateOptionsMenu(menu);
        return true;
    }
}
