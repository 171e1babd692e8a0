/*
 * Binds the error layout, a RelativeLayout root holding an error text view and a reload button. It
 * is reached either through inflate or, as the screen bindings here do, through bind on the view
 * an include produced. In both paths bind looks up the text view first, then the button, and
 * throws a NullPointerException naming the first one absent.
 */
package se.obvonia.mobitimeticketscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.obvonia.mobitimeticketscanner.R;

public final class ErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final Button reloadButton;

  private ErrorLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView errorTextView,
      @NonNull Button reloadButton) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes layout parameters; adding to it happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.error_textView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.reloadButton;
      Button reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, so for a root of the wrong type a missing child is
      // still reported first.
      return new ErrorLayoutBinding((RelativeLayout) rootView, errorTextView, reloadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
