/*
 * Runs one unit of database work, supplied by a subclass's run, against the helper from
 * DatabaseHelper.getHelper, optionally inside an ORMLite transaction. Any exception is printed,
 * passed to onCatchException and turned into a null result, so a null return can mean either
 * failure or a null result from run. Both paths release the helper and clear context in finally.
 */
package com.ixdevia.iwan2.common.db;

import android.content.Context;
import android.support.annotation.NonNull;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.misc.TransactionManager;

import java.io.IOException;
import java.sql.SQLException;
import java.util.concurrent.Callable;

/**
 * 数据库操作模板
 *
 * @param <Param>  传递参数
 * @param <Result> 结果
 */
public abstract class SqliteDaoTemplate<Param, Result> {

    Context context;

    public SqliteDaoTemplate(@NonNull Context context) {
        this.context = context;
    }

    public Result execute(Param... params) {
        try {
            DatabaseHelper dbHelper = DatabaseHelper.getHelper(context);
            return run(context, dbHelper, params);
        } catch (Exception e) {
            e.printStackTrace();
            onCatchException(context, e, params);
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
            // Because context is nulled here, an instance serves a single call; a second execute
            // passes null to getHelper. The catch block runs first, so onCatchException still
            // receives the context.
            context = null;
        }
    }

    public Result executeInTransaction(final Param... params) {
        try {
            final DatabaseHelper dbHelper = DatabaseHelper.getHelper(context);

            return TransactionManager.callInTransaction(dbHelper.getConnectionSource(), new Callable<Result>() {
                @Override
                public Result call() throws IOException, SQLException {
                    return run(context, dbHelper, params);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onCatchException(context, e, params);
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
            context = null;
        }
    }

    protected abstract Result run(Context context, DatabaseHelper dbHelper, Param... params) throws IOException, SQLException;

    protected void onCatchException(Context context, final Exception e, final Param... params) {

    }
}
