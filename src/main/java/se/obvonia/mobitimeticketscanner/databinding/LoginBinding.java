/*
 * Binds the login layout: a LinearLayout root that is also exposed as mainLayout, holding a
 * WebView, a floating action button and the included error and loading bar layouts. inflate passes
 * the new root to bind, which checks the error include, fab, loading bar include and WebView in
 * that order, binding each include through its own class. The first view found absent ends the
 * lookup and its resource name goes into a NullPointerException.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.obvonia.mobitimeticketscanner.R;

/**
 * 
 * Login Binding class
 *
 */
public final class LoginBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ErrorLayoutBinding errorInclude;

	@NonNull
	public final FloatingActionButton fab;

	@NonNull
	public final LoadingbarLayoutBinding loadingbarInclude;

	@NonNull
	public final LinearLayout mainLayout;

	@NonNull
	public final WebView webView;

	private LoginBinding(@NonNull LinearLayout rootView, @NonNull ErrorLayoutBinding errorInclude,
			@NonNull FloatingActionButton fab, @NonNull LoadingbarLayoutBinding loadingbarInclude,
			@NonNull LinearLayout mainLayout, @NonNull WebView webView) {
		this.rootView = rootView;
		this.errorInclude = errorInclude;
		this.fab = fab;
		this.loadingbarInclude = loadingbarInclude;
		this.mainLayout = mainLayout;
		this.webView = webView;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// The parent is never an attach target for the inflater; when attachToParent is true it
		// must be non-null for addView below.
		View root = inflater.inflate(R.layout.login, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static LoginBinding bind(@NonNull View rootView) {
		// A missing view breaks out with its id for the error below.
		int id;
		missingId: {
			id = R.id.error_include;
			View errorInclude = ViewBindings.findChildViewById(rootView, id);
			if (errorInclude == null) {
				break missingId;
			}
			// A failure inside ErrorLayoutBinding.bind propagates from here and reports that
			// layout's id, not one of this layout's.
			ErrorLayoutBinding binding_errorInclude = ErrorLayoutBinding.bind(errorInclude);

			id = R.id.fab;
			FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
			if (fab == null) {
				break missingId;
			}

			id = R.id.loadingbar_include;
			View loadingbarInclude = ViewBindings.findChildViewById(rootView, id);
			if (loadingbarInclude == null) {
				break missingId;
			}
			LoadingbarLayoutBinding binding_loadingbarInclude = LoadingbarLayoutBinding.bind(loadingbarInclude);

			// The root is cast rather than looked up, so a root that is not a LinearLayout throws
			// ClassCastException after the includes and fab were bound but before the WebView
			// check.
			LinearLayout mainLayout = (LinearLayout) rootView;

			id = R.id.webView;
			WebView webView = ViewBindings.findChildViewById(rootView, id);
			if (webView == null) {
				break missingId;
			}

			return new LoginBinding((LinearLayout) rootView, binding_errorInclude, fab, binding_loadingbarInclude,
					mainLayout, webView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
