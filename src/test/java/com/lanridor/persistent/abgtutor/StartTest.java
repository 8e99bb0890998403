package com.lanridor.persistent.abgtutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.activity.MainActivity;
import com.lanridor.persistent.abgtutor.fragment.HomeFragmnent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsTitleAndHomeScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ActionBar actionBar = activity.getSupportActionBar();
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.xTvTitle);
        assertEquals("ABG Tutor", title.getText().toString());
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragmnent);
    }
}
