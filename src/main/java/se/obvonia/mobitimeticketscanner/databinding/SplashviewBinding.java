/*
 * Binds the splash layout by inflating it straight into a caller-given container and then
 * searching that container for the four splash views. Unlike the other bindings here, the root it
 * keeps is the parent passed in, held as a plain View with no cast, and there is no
 * single-argument inflate.
 */
package se.obvonia.mobitimeticketscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.obvonia.mobitimeticketscanner.R;

/**
 * 
 * Splash Screen binding Class
 *
 */
public final class SplashviewBinding implements ViewBinding {
	@NonNull
	private final View rootView;

	@NonNull
	public final LinearLayout splashviewBgnd;

	@NonNull
	public final ImageView splashviewBottom;

	@NonNull
	public final View splashviewCenter;

	@NonNull
	public final ImageView splashviewTop;

	private SplashviewBinding(@NonNull View rootView, @NonNull LinearLayout splashviewBgnd,
			@NonNull ImageView splashviewBottom, @NonNull View splashviewCenter, @NonNull ImageView splashviewTop) {
		this.rootView = rootView;
		this.splashviewBgnd = splashviewBgnd;
		this.splashviewBottom = splashviewBottom;
		this.splashviewCenter = splashviewCenter;
		this.splashviewTop = splashviewTop;
	}

	@Override
	@NonNull
	public View getRoot() {
		return rootView;
	}

	@NonNull
	public static SplashviewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// parent is required: inflation attaches to it and bind searches it, so a null parent is
		// rejected at once with a NullPointerException carrying the text parent.
		if (parent == null) {
			throw new NullPointerException("parent");
		}
		inflater.inflate(R.layout.splashview, parent);
		// Binding the parent, not the inflated view, means getRoot() returns the container the
		// caller supplied.
		return bind(parent);
	}

	@NonNull
	public static SplashviewBinding bind(@NonNull View rootView) {
		// A missing view breaks out with its id for the error below.
		int id;
		missingId: {
			id = R.id.splashview_bgnd;
			LinearLayout splashviewBgnd = ViewBindings.findChildViewById(rootView, id);
			if (splashviewBgnd == null) {
				break missingId;
			}

			id = R.id.splashview_bottom;
			ImageView splashviewBottom = ViewBindings.findChildViewById(rootView, id);
			if (splashviewBottom == null) {
				break missingId;
			}

			id = R.id.splashview_center;
			View splashviewCenter = ViewBindings.findChildViewById(rootView, id);
			if (splashviewCenter == null) {
				break missingId;
			}

			id = R.id.splashview_top;
			ImageView splashviewTop = ViewBindings.findChildViewById(rootView, id);
			if (splashviewTop == null) {
				break missingId;
			}

			// All four must be present; the first missing one, checked as background, bottom,
			// center, top, is the id in the exception.
			return new SplashviewBinding(rootView, splashviewBgnd, splashviewBottom, splashviewCenter, splashviewTop);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
