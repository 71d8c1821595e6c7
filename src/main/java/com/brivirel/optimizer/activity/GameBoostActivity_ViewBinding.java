/*
 * Binds the GameBoostActivity's recycler view and sends clicks on the settings button to
 * openSettings. The button is kept in a holder so that unbind can clear the recycler field and
 * remove the listener.
 */
package com.brivirel.optimizer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.brivirel.optimizer.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;

public class GameBoostActivity_ViewBinding implements Unbinder {
  private GameBoostActivity target;

  /**
   * The settings button has no field in the activity, so this is its only reference.
   */
  private View settingsButtonView;

  @UiThread
  public GameBoostActivity_ViewBinding(GameBoostActivity target) {
    // The lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameBoostActivity_ViewBinding(final GameBoostActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_gameBoost, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    // Looked up only to attach a listener, so the button's type is never checked.
    view = Utils.findRequiredView(source, R.id.bt_settings, "method 'openSettings'");
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameBoostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws at the check above.
    this.target = null;

    target.mRecyclerView = null;

    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
  }
}
