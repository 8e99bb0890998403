/*
 * Shows a zoomable web page of a flow chart bundled in the app assets, choosing the acidosis or
 * the alkalosis chart from the "acidosis" boolean argument. onCreateView only builds a bare
 * WebView; the page and the activity title are set later in onActivityCreated, once getView()
 * returns that WebView.
 */
package com.lanridor.persistent.abgtutor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanridor.persistent.abgtutor.R;
import com.lanridor.persistent.abgtutor.activity.BaseActivity;

public class FlowChartFragment extends Fragment
{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        WebView webView = new WebView(container.getContext());
        webView.getSettings().setBuiltInZoomControls(true);
        // Overview mode together with a wide viewport fits the whole chart to the screen width at
        // first, and the built-in zoom controls let the user enlarge it.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        return webView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The fragment must be created with an arguments Bundle; a missing "acidosis" key falls
        // back to false, which selects the alkalosis chart.
        boolean acidosis = getArguments().getBoolean("acidosis", false);

        if(acidosis)
        {
            ((WebView) getView()).loadUrl("file:///android_asset/html/Acidosis-Flow.html");
            ((BaseActivity) getActivity()).setTitle(R.string.acidosis_flow);
        }
        else
        {
            ((BaseActivity) getActivity()).setTitle(R.string.alkalosis_flow);
            ((WebView) getView()).loadUrl("file:///android_asset/html/Alkalosis-Flow.html");
        }
    }
}
