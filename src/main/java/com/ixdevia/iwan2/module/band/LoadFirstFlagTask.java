/*
 * Background task that creates the fragment's BtDevManager and reads the stored first-run value.
 * It then saves "0" in its place, so later runs read a non-empty value. On the UI thread,
 * onPostExecute hides the return button when no band MAC is stored and the value was empty.
 * Otherwise it hides the pass text.
 */
package com.ixdevia.iwan2.module.band;

import android.os.AsyncTask;
import android.view.View;

import com.ixdevia.iwan2.common.db.entity.Other;
import com.ixdevia.iwan2.common.server.BtDevManager;
import com.ixdevia.iwan2.common.server.OtherManager;

import dolphin.tools.util.StringUtil;
import dolphin.tools.util.TraceLog;

import java.sql.SQLException;

class LoadFirstFlagTask extends AsyncTask<Void, Void, String> {
    final BandConnectFragment fragment;

    LoadFirstFlagTask(BandConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        String firstFlag = null;
        try {
            OtherManager otherManager = new OtherManager(
                    fragment.host, fragment.host.getDatabaseHelper());
            fragment.deviceInfo = new BtDevManager(
                    fragment.host, fragment.host.getDatabaseHelper());
            Other other = otherManager.findOther(null, Other.Type.isFirst);
            if (other == null) {
                firstFlag = null;
            } else {
                firstFlag = other.getValue();
            }
            TraceLog.log("firstFlag ==" + firstFlag);
            // "0" is saved on every successful run, whether or not a value existed before.
            otherManager.saveOther(null, Other.Type.isFirst, "0");
        } catch (SQLException e) {
            e.printStackTrace();
            // A database error gives a null result, which onPostExecute treats the same as no
            // stored value.
            firstFlag = null;
        }
        return firstFlag;
    }

    @Override
    protected void onPostExecute(String result) {
        if ((fragment.deviceInfo == null || StringUtil.isEmpty(fragment.deviceInfo
                .getMac())) && StringUtil.isEmpty(result)) {
            // no bound device and no first-run flag yet: hide the return button
            fragment.titleReturn.setVisibility(View.GONE);
        } else {
            fragment.passText.setVisibility(View.GONE);
        }
        super.onPostExecute(result);
    }
}
