package com.lanridor.persistent.abgtutor.activity;

import android.os.Bundle;

import com.lanridor.persistent.abgtutor.R;
import com.lanridor.persistent.abgtutor.fragment.HomeFragmnent;

/**
 * Launcher activity: shows the home screen in R.id.container. The home screen is not put on the
 * back stack, so BaseActivity shows no Up button on it.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new HomeFragmnent(), HomeFragmnent.class.getSimpleName()).commit();
        }
    }
}
