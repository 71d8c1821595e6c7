/*
 * Binds the GameBoostManageActivity's recycler view from the activity window into its field, and
 * clears it in unbind. There are no listeners.
 */
package com.brivirel.optimizer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.Utils;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class GameBoostManageActivity_ViewBinding implements Unbinder {
  private GameBoostManageActivity target;

  @UiThread
  public GameBoostManageActivity_ViewBinding(GameBoostManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameBoostManageActivity_ViewBinding(GameBoostManageActivity target, View source) {
    this.target = target;

    // Throws at bind time if rv_gameBoost is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_gameBoost, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameBoostManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind throws.
    this.target = null;

    target.mRecyclerView = null;
  }
}
