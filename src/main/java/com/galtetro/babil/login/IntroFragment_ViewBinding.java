/*
 * Connects an IntroFragment to its layout. The constructor finds rl_intro as a RelativeLayout and
 * throws if it is missing or of another type. unbind clears that field and the target; a second
 * call throws.
 */
package com.galtetro.babil.login;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtetro.babil.R;

public class IntroFragment_ViewBinding implements Unbinder {

  private IntroFragment target;

  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.rlIntro = Utils.findRequiredViewAsType(source, R.id.rl_intro, "field 'rlIntro'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlIntro = null;
  }
}
