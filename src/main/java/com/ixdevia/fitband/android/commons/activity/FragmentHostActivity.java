package com.ixdevia.fitband.android.commons.activity;

import android.os.Bundle;

import com.ixdevia.fitband.android.commons.R;
import com.ixdevia.iwan2.common.app.activity.BaseActivity;

import java.io.IOException;

/**
 * Base of the one-fragment screens: the iwan2 BaseActivity with the fragment host layout, whose
 * onCreateContent hook runs when the fragment is set up.
 */
public class FragmentHostActivity extends BaseActivity {

    @Override
    protected void initContent(Bundle savedInstanceState) throws IOException {
        super.initContent(savedInstanceState);
        setContentView(R.layout.main_content_view);
    }

    @Override
    protected void setupFragment(Bundle bundle) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        onCreateContent(bundle);
    }

    /**
     * Puts the screen's fragment into R.id.layout_content.
     */
    protected void onCreateContent(Bundle savedInstanceState) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    }
}
