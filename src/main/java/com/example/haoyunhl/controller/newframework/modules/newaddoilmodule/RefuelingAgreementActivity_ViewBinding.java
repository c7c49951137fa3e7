/*
 * Connects RefuelingAgreementActivity's headTitle and webView fields to the views with matching
 * ids and clears them again on unbind. The one-argument constructor searches the activity window's
 * decor view, so the layout must already be set.
 */
package com.example.haoyunhl.controller.newframework.modules.newaddoilmodule;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.widget.HeadTitle;

public class RefuelingAgreementActivity_ViewBinding implements Unbinder {
  private RefuelingAgreementActivity target;

  public RefuelingAgreementActivity_ViewBinding(RefuelingAgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RefuelingAgreementActivity_ViewBinding(RefuelingAgreementActivity target,
      View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is of another class, and the message
    // names the field.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", HeadTitle.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    RefuelingAgreementActivity target = this.target;
    // unbind may run only once: the first call sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.webView = null;
  }
}
