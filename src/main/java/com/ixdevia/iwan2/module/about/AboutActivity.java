/*
 * Shows the about screen by placing a new AboutFragment into the layout_content container, after
 * the DatabaseActivity base has set up the content, and offers a static launcher.
 */
package com.ixdevia.iwan2.module.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevia.fitband.R;
import com.ixdevia.iwan2.common.app.activity.DatabaseActivity;
import com.ixdevia.iwan2.module.about.ui.AboutFragment;

import java.io.IOException;

public class AboutActivity extends DatabaseActivity {
    @Override
    protected void initContent(Bundle bundle) throws IOException {
        // The base setup runs first because AboutFragment casts its host to DatabaseActivity and
        // reads data through its database helper.
        super.initContent(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, new AboutFragment()).commit();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
