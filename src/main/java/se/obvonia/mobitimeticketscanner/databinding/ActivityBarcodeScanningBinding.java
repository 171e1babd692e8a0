/*
 * Holds typed references to the views of the barcode scanning screen layout, found once by id so
 * callers need no repeated lookups. Either inflate overload inflates the layout and hands its root
 * to bind. bind looks up each required child in a fixed order, wraps the two included sub-layouts
 * in their own bindings, and builds the object only when all are present. The first absent id
 * stops the lookup and becomes the message of a NullPointerException, so a layout edit that drops
 * or renames a view fails at bind time rather than later at use.
 */
package se.obvonia.mobitimeticketscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.obvonia.mobitimeticketscanner.R;
import se.obvonia.mobitimeticketscanner.ui.ViewFinderOverlay;

/**
 * 
 * Barcode Scanner Binding Class
 *
 */
public final class ActivityBarcodeScanningBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given root to FrameLayout, so the layout's top
   * element must be one or bind throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final Button doneButton;

  /**
   * Included layouts are kept as their own bindings, so their inner views are reached through
   * these fields rather than looked up here.
   */
  @NonNull
  public final ErrorLayoutBinding errorInclude;

  @NonNull
  public final LoadingbarLayoutBinding loadingbarInclude;

  @NonNull
  public final ViewFinderOverlay overlay;

  @NonNull
  public final LinearLayout resultView;

  @NonNull
  public final WebView webView;

  private ActivityBarcodeScanningBinding(@NonNull FrameLayout rootView,
      @NonNull PreviewView cameraPreview, @NonNull Button doneButton,
      @NonNull ErrorLayoutBinding errorInclude, @NonNull LoadingbarLayoutBinding loadingbarInclude,
      @NonNull ViewFinderOverlay overlay, @NonNull LinearLayout resultView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
    this.doneButton = doneButton;
    this.errorInclude = errorInclude;
    this.loadingbarInclude = loadingbarInclude;
    this.overlay = overlay;
    this.resultView = resultView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeScanningBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so a given parent only supplies layout parameters and the view
    // is added separately below; a true attachToParent needs a non-null parent, as addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_barcode_scanning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeScanningBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.error_include;
      View errorInclude = ViewBindings.findChildViewById(rootView, id);
      if (errorInclude == null) {
        break missingId;
      }
      // The include id resolves to the included layout's root, which ErrorLayoutBinding.bind
      // searches for its own required views and may throw on before the rest of this lookup runs.
      ErrorLayoutBinding binding_errorInclude = ErrorLayoutBinding.bind(errorInclude);

      id = R.id.loadingbar_include;
      View loadingbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (loadingbarInclude == null) {
        break missingId;
      }
      LoadingbarLayoutBinding binding_loadingbarInclude = LoadingbarLayoutBinding.bind(loadingbarInclude);

      id = R.id.overlay;
      ViewFinderOverlay overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.resultView;
      LinearLayout resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after every lookup succeeded, so a missing view is
      // reported before a wrong root type.
      return new ActivityBarcodeScanningBinding((FrameLayout) rootView, cameraPreview, doneButton,
          binding_errorInclude, binding_loadingbarInclude, overlay, resultView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
