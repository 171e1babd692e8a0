/*
 * Binds the loading bar layout: a RelativeLayout root with one required ImageView. The screen
 * bindings here call bind on the included view, so a missing image makes their bind fail too, with
 * a NullPointerException naming this layout's id.
 */
package se.obvonia.mobitimeticketscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.obvonia.mobitimeticketscanner.R;

public final class LoadingbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only child this binding exposes; nothing else in the layout is checked.
   */
  @NonNull
  public final ImageView loadingbar;

  private LoadingbarLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loadingbar) {
    this.rootView = rootView;
    this.loadingbar = loadingbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, as the view is added to it after
    // inflation.
    View root = inflater.inflate(R.layout.loadingbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingbarLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.loadingbar;
      ImageView loadingbar = ViewBindings.findChildViewById(rootView, id);
      if (loadingbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException after the image
      // was found.
      return new LoadingbarLayoutBinding((RelativeLayout) rootView, loadingbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
