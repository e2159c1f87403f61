// Stand-in for com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity: a
// plain AppCompat activity with no cast controls and no menu items of its own.
package com.google.android.gms.cast.framework.media.widget;

import android.support.v7.app.AppCompatActivity;

public class ExpandedControllerActivity extends AppCompatActivity {
}
