/*
 * A test screen that writes a trace entry when its view is created, creates a toast helper bound
 * to the activity, and passes a QueryRunnable holding this fragment to the xUtils task runner.
 * query() starts a QueryTask with this fragment and the activity, which is passed as both of the
 * last two arguments.
 */
package com.test.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdevia.fitband.android.commons.trace.TraceLog;
import com.ixdevia.fitband.commons.obscure.ProguardUnprocess;
import com.ixdevia.iwan2.common.app.fragment.AppKeyEventFragment;
import com.litesuits.common.assist.Toastor;

import org.xutils.x;

import java.sql.SQLException;

public class TestOrignFragment extends AppKeyEventFragment implements ProguardUnprocess {
    Toastor toastor;
	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) throws SQLException {
        TraceLog.write(TraceLog.getDefault(), "Test Orign Data");

        toastor = new Toastor(getActivity());
        x.task().run(new QueryRunnable(this));
		return super.onCreateContentView(inflater, container, savedInstanceState);
	}
	/**
	 * Package-private and final. It reads the activity afresh on each call.
	 */
	final void query(){
		FragmentActivity fa = getActivity();
		new QueryTask(this, fa, fa).execute();
	}
}
