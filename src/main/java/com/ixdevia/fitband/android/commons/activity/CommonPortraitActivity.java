/*
 * Launches and hosts a single Fragment whose class name travels in the "fragmentName" intent
 * extra, and passes window-focus and key events to hosted fragments that are AppKeyEventFragment
 * instances. The static starters put the name into the intent; setupFragment then builds the
 * fragment by reflection and swaps it into R.id.layout_content. onKeyUp and onKeyDown walk the
 * fragment manager's list, let one chosen entry try a top-fragment handler first, and report the
 * key as consumed if any fragment returns true. Otherwise the default Activity handling runs.
 */
package com.ixdevia.fitband.android.commons.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.ixdevia.fitband.android.commons.R;
import com.ixdevia.iwan2.common.app.fragment.AppKeyEventFragment;

import java.util.List;

/**
 * Hosts one Fragment, chosen by class name from the "fragmentName" extra, and passes window focus
 * and key events to any AppKeyEventFragment it holds.
 */
public class CommonPortraitActivity extends FragmentHostActivity {


    @Override
    protected void setupFragment(Bundle bundle) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        super.setupFragment(bundle);

        // extras is inherited from FragmentHostActivity; with no "fragmentName" entry nothing is
        // added and the content area is left as it is.
        String fragmentName = extras.getString("fragmentName");
        if (fragmentName != null) {
            // An unknown name throws ClassNotFoundException, a class without an accessible no-arg
            // constructor fails in newInstance, and a non-Fragment class fails the cast; the
            // fragment is given no arguments here.
            Class<?> fragmentClass = Class.forName(fragmentName);
            Fragment fragment = (Fragment) fragmentClass.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_content, fragment).commit();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            // Only the first entry of the manager's list is told about focus changes.
            Fragment fragment = fragments.get(0);
            if (fragment instanceof AppKeyEventFragment) {
                ((AppKeyEventFragment) fragment).onWindowFocusChanged(hasFocus);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null && fragments.size() > 0) {
            boolean handled = false;

            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                // Null slots in the list fail instanceof and are skipped.
                if (fragment instanceof AppKeyEventFragment) {
                    AppKeyEventFragment keyEventFragment = (AppKeyEventFragment) fragment;
                    // Here the last list entry gets onKeyUpWithTopFragment. Once handled is true,
                    // whether from this call or from any earlier fragment, its plain onKeyUp is
                    // skipped; for example, with [A, B] where A.onKeyUp returns true, B only gets
                    // onKeyUpWithTopFragment.
                    if (i == (fragments.size() - 1)) {
                        boolean topFragmentSuccess = keyEventFragment.onKeyUpWithTopFragment(keyCode, event);
                        handled = handled || topFragmentSuccess;
                        if (handled) {
                            continue;
                        }
                    }
                    boolean success = keyEventFragment.onKeyUp(keyCode, event);
                    handled = handled || success;
                }
            }

            if (handled) return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        if (fragments != null && fragments.size() > 0) {
            boolean handled = false;

            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof AppKeyEventFragment) {
                    AppKeyEventFragment keyEventFragment = (AppKeyEventFragment) fragment;
                    // In onKeyDown the first list entry gets the top-fragment call, so handled can
                    // only already be true from that call; each later AppKeyEventFragment still
                    // gets onKeyDown, since the loop never breaks.
                    if (i == 0) {
                        boolean topFragmentSuccess = keyEventFragment.onKeyDownWithTopFragment(keyCode, event);
                        handled = handled || topFragmentSuccess;
                        if (handled) {
                            continue;
                        }
                    }
                    boolean success = keyEventFragment.onKeyDown(keyCode, event);
                    handled = handled || success;
                }
            }

            if (handled) return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public static void startWithFragmentName(Context context, String fragmentClassName) {
        Intent intent = new Intent(context, CommonPortraitActivity.class);
        intent.putExtra("fragmentName", fragmentClassName);
        context.startActivity(intent);
    }

    /**
     * A null bundle is replaced by a new one. The caller's bundle is changed in place: any
     * "fragmentName" already in it is overwritten. The result goes to fragment.onActivityResult
     * under requestCode.
     */
    public static void startFragmentForResult(Context context, Fragment fragment, int requestCode, String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(context, CommonPortraitActivity.class);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("fragmentName", fragmentClassName);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }
}
