package com.selvario.client.android.app.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

public class BaseActivity extends Fragment {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean retValue;

    // Only the home item is handled here. Other items, and home when the check fails, go to
    // super.onOptionsItemSelected.
    switch (item.getItemId()) {
      case android.R.id.home:
        // the home button closes the hosting activity
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
          getActivity().finish();
          retValue = true;
        } else {
          retValue = super.onOptionsItemSelected(item);
        }
        break;
      default:
        retValue = super.onOptionsItemSelected(item);
        break;
    }
    return retValue;
  }
}
