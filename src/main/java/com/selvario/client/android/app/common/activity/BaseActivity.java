package com.selvario.client.android.app.common.activity;

import android.os.Bundle;
import android.support.v4.b.p;
import android.view.MenuItem;

public class BaseActivity extends p {
  @Override
  public void a(Bundle savedInstanceState) {
    super.a(savedInstanceState);

    e(true);
  }

  @Override
  public boolean a(MenuItem item) {
    boolean retValue;

    // Only the home item is handled here. Other items, and home when the check fails, go to
    // super.a.
    switch (item.getItemId()) {
      case android.R.id.home:
        // the home button closes the hosting activity
        if (n() && j() != null && !j().isFinishing()) {
          j().finish();
          retValue = true;
        } else {
          retValue = super.a(item);
        }
        break;
      default:
        retValue = super.a(item);
        break;
    }
    return retValue;
  }
}
