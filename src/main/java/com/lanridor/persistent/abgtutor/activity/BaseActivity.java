package com.lanridor.persistent.abgtutor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lanridor.persistent.abgtutor.R;
import com.lanridor.persistent.abgtutor.fragment.AnionGapFragment;
import com.lanridor.persistent.abgtutor.fragment.ExtendedABGFragment;
import com.lanridor.persistent.abgtutor.fragment.FlowChartFragment;
import com.lanridor.persistent.abgtutor.fragment.HightAnionGapFragment;
import com.lanridor.persistent.abgtutor.fragment.HomeFragmnent;
import com.lanridor.persistent.abgtutor.fragment.LowAnionGapFragment;
import com.lanridor.persistent.abgtutor.fragment.MetabolicAlkalosisFragmaent;
import com.lanridor.persistent.abgtutor.fragment.UrinaryAnionGapFragment;

/**
 * Shows a centered custom title in the action bar. It keeps the Up button and the title in step
 * with the fragment back stack.
 */
public class BaseActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    ActionBar actionBar;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle();
    }

    private void setActionBarTitle() {

        // The theme must provide a support action bar, because the result is used without a null
        // check.
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true); // enable displaying a custom layout in the action bar.

        // disable the default title element here (for centered title)
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // fill with custom title
        View viewActionBar = getLayoutInflater().inflate(R.layout.view_actionbar_title, null);

        // tvTitle must be assigned before setTitle runs. The shouldDisplayHomeUp call below
        // already reaches setTitle through updateTitle.
        tvTitle = (TextView) viewActionBar.findViewById(R.id.xTvTitle);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(//Center the textview in the ActionBar !
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        // ajout du textview dans l'actionbar
        actionBar.setCustomView(viewActionBar, params);

        // Registered only after the custom view exists, so every back-stack change can refresh the
        // Up button and the title.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        shouldDisplayHomeUp();

    }

    /**
     * Shows the title, parsed as HTML, in the custom action bar view with the big title style.
     *
     * @param title title of the screen
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

        // The title is parsed as HTML, so markup characters such as < and & in title strings are
        // interpreted rather than shown literally.
        Spanned text = Html.fromHtml(title.toString());

        tvTitle.setText(text);

        SpannableString spanTitle = new SpannableString(text);

        spanTitle.setSpan(new TextAppearanceSpan(this, R.style.style_big2), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Replaces the plain text set above with the same text spanned over its full length in the
        // big title style.
        tvTitle.setText(spanTitle, TextView.BufferType.SPANNABLE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //This is called when the Home (Up) button is pressed
                // in the Action Bar.
                getSupportFragmentManager().popBackStack();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    public void shouldDisplayHomeUp() {
        // Enable Up button only  if there are entries in the back stack
        boolean canBack = getSupportFragmentManager().getBackStackEntryCount()>0;
        getSupportActionBar().setDisplayHomeAsUpEnabled(canBack);

        // The Up button and the title always follow the top back-stack entry.
        updateTitle();
    }

    @Override
    public boolean onSupportNavigateUp() {
        //This method is called when the up button is pressed. Just the pop back stack.
        getSupportFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The title is refreshed here and also from onBackStackChanged when the stack actually
        // changes.
        updateTitle();

    }

    /**
     * Picks the title from the name of the top back-stack entry. That name must equal a fragment's
     * simple class name. Unknown names and an empty stack fall back to the app title. Entries
     * added with a null name, and the flow chart's, which sets its own title, leave the current
     * title untouched.
     */
    private void updateTitle() {

        int count = getSupportFragmentManager().getBackStackEntryCount();
        if(count != 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(count - 1);
            String name = entry.getName();
            if (name != null && !name.equals(FlowChartFragment.class.getSimpleName())) {
                if (name.equals(HomeFragmnent.class.getSimpleName())) {
                    setTitle(R.string.abg_tutor);
                } else if (name.equals(ExtendedABGFragment.class.getSimpleName())) {
                    setTitle(R.string.extended_abg_title);
                } else if (name.equals(MetabolicAlkalosisFragmaent.class.getSimpleName())) {
                    setTitle(R.string.metabolic_alkalosis);
                } else if (name.equals(AnionGapFragment.class.getSimpleName())) {
                    setTitle(R.string.anion_cap);
                } else if (name.equals(UrinaryAnionGapFragment.class.getSimpleName())) {
                    setTitle(R.string.normal_ag);
                } else if (name.equals(HightAnionGapFragment.class.getSimpleName())) {
                    setTitle(R.string.height_ag);
                } else if (name.equals(LowAnionGapFragment.class.getSimpleName())) {
                    setTitle(R.string.low_anion_gap);
                } else {
                    setTitle(R.string.abg_tutor);
                }
            }
        }else {
            setTitle(R.string.abg_tutor);
        }
    }
}
