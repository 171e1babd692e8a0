/*
 * Binds the pattern ticket scanner layout, whose LinearLayout root doubles as mainLayout and which
 * holds one required WebView. inflate creates the layout and passes its root to bind, which
 * returns the binding or throws a NullPointerException naming the missing id.
 */
package se.obvonia.mobitimeticketscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.obvonia.mobitimeticketscanner.R;

/**
 * 
 * PatternTicketScanner Binding Class
 *
 */
public final class ActivityPatternTicketScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final WebView webView;

  private ActivityPatternTicketScannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPatternTicketScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPatternTicketScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the view is added after inflation rather than
    // by the inflater.
    View root = inflater.inflate(R.layout.activity_pattern_ticket_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPatternTicketScannerBinding bind(@NonNull View rootView) {
    // The root itself is the main layout, so it is cast, not looked up; a root that is not a
    // LinearLayout throws ClassCastException here, before the WebView check.
    LinearLayout mainLayout = (LinearLayout) rootView;

    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView and mainLayout end up as the same object.
      return new ActivityPatternTicketScannerBinding((LinearLayout) rootView, mainLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
