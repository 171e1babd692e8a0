/*
 * Binds a dialog-style layout whose LinearLayout root is also exposed as its parent panel, with a
 * title row, an icon, a custom content area, three buttons in a button panel and two spacer views.
 * inflate creates the layout and hands its root to bind, which looks up eleven child views in a
 * fixed order and builds the binding only when all are found. The first absent one ends the search
 * and its resource name becomes the message of a NullPointerException, so any view dropped from
 * the layout makes binding fail outright.
 */
package se.obvonia.mobitimeticketscanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.obvonia.mobitimeticketscanner.R;

/**
 * 
 * TransparentDialog Binding Class
 *
 */
public final class TransparentDialogBinding implements ViewBinding {
	/**
	 * Same object as transparentDialogParentPanel, since bind takes both from the root view.
	 */
	@NonNull
	private final LinearLayout rootView;

	/**
	 * All three buttons must exist in the layout; bind checks them first, in number order.
	 */
	@NonNull
	public final Button transparentDialogButton1;

	@NonNull
	public final Button transparentDialogButton2;

	@NonNull
	public final Button transparentDialogButton3;

	@NonNull
	public final LinearLayout transparentDialogButtonPanel;

	/**
	 * Both FrameLayouts are required, custom looked up before customPanel; either missing fails
	 * binding.
	 */
	@NonNull
	public final FrameLayout transparentDialogCustom;

	@NonNull
	public final FrameLayout transparentDialogCustomPanel;

	@NonNull
	public final ImageView transparentDialogIcon;

	/**
	 * Spacers are typed as plain View, so any view type in the layout satisfies them; only their
	 * presence is checked.
	 */
	@NonNull
	public final View transparentDialogLeftSpacer;

	/**
	 * Not a lookup result: bind assigns the root itself here.
	 */
	@NonNull
	public final LinearLayout transparentDialogParentPanel;

	@NonNull
	public final View transparentDialogRightSpacer;

	@NonNull
	public final TextView transparentDialogTitle;

	@NonNull
	public final LinearLayout transparentDialogTitleTemplate;

	/**
	 * Private; instances come only from bind, which assigns every field a non-null view.
	 */
	private TransparentDialogBinding(@NonNull LinearLayout rootView,
			@NonNull Button transparentDialogButton1, @NonNull Button transparentDialogButton2,
			@NonNull Button transparentDialogButton3, @NonNull LinearLayout transparentDialogButtonPanel,
			@NonNull FrameLayout transparentDialogCustom, @NonNull FrameLayout transparentDialogCustomPanel,
			@NonNull ImageView transparentDialogIcon, @NonNull View transparentDialogLeftSpacer,
			@NonNull LinearLayout transparentDialogParentPanel, @NonNull View transparentDialogRightSpacer,
			@NonNull TextView transparentDialogTitle, @NonNull LinearLayout transparentDialogTitleTemplate) {
		this.rootView = rootView;
		this.transparentDialogButton1 = transparentDialogButton1;
		this.transparentDialogButton2 = transparentDialogButton2;
		this.transparentDialogButton3 = transparentDialogButton3;
		this.transparentDialogButtonPanel = transparentDialogButtonPanel;
		this.transparentDialogCustom = transparentDialogCustom;
		this.transparentDialogCustomPanel = transparentDialogCustomPanel;
		this.transparentDialogIcon = transparentDialogIcon;
		this.transparentDialogLeftSpacer = transparentDialogLeftSpacer;
		this.transparentDialogParentPanel = transparentDialogParentPanel;
		this.transparentDialogRightSpacer = transparentDialogRightSpacer;
		this.transparentDialogTitle = transparentDialogTitle;
		this.transparentDialogTitleTemplate = transparentDialogTitleTemplate;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TransparentDialogBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TransparentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
			boolean attachToParent) {
		// attachToParent true needs a non-null parent, because the view is added to it after
		// inflating without attaching.
		View root = inflater.inflate(R.layout.transparent_dialog, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * rootView must already contain the dialog views; a view from another layout fails at the
	 * first button lookup.
	 */
	@NonNull
	public static TransparentDialogBinding bind(@NonNull View rootView) {
		// A missing view breaks out with its id for the error below.
		int id;
		missingId: {
			id = R.id.transparent_dialog_button1;
			Button transparentDialogButton1 = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogButton1 == null) {
				break missingId;
			}

			id = R.id.transparent_dialog_button2;
			Button transparentDialogButton2 = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogButton2 == null) {
				break missingId;
			}

			id = R.id.transparent_dialog_button3;
			Button transparentDialogButton3 = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogButton3 == null) {
				break missingId;
			}

			id = R.id.transparent_dialog_buttonPanel;
			LinearLayout transparentDialogButtonPanel = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogButtonPanel == null) {
				break missingId;
			}

			id = R.id.transparent_dialog_custom;
			FrameLayout transparentDialogCustom = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogCustom == null) {
				break missingId;
			}

			id = R.id.transparent_dialog_customPanel;
			FrameLayout transparentDialogCustomPanel = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogCustomPanel == null) {
				break missingId;
			}

			id = R.id.transparent_dialog_Icon;
			ImageView transparentDialogIcon = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogIcon == null) {
				break missingId;
			}

			id = R.id.transparent_dialog_leftSpacer;
			View transparentDialogLeftSpacer = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogLeftSpacer == null) {
				break missingId;
			}

			// The root is cast in the middle of the lookups, so a non-LinearLayout root throws
			// ClassCastException only after the eight earlier views were found, and before the
			// spacer, title and template checks.
			LinearLayout transparentDialogParentPanel = (LinearLayout) rootView;

			id = R.id.transparent_dialog_rightSpacer;
			View transparentDialogRightSpacer = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogRightSpacer == null) {
				break missingId;
			}

			id = R.id.transparent_dialog_Title;
			TextView transparentDialogTitle = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogTitle == null) {
				break missingId;
			}

			// Last required lookup; reaching the return means all eleven children were found.
			id = R.id.transparent_dialog_title_template;
			LinearLayout transparentDialogTitleTemplate = ViewBindings.findChildViewById(rootView, id);
			if (transparentDialogTitleTemplate == null) {
				break missingId;
			}

			return new TransparentDialogBinding((LinearLayout) rootView, transparentDialogButton1,
					transparentDialogButton2, transparentDialogButton3, transparentDialogButtonPanel,
					transparentDialogCustom, transparentDialogCustomPanel, transparentDialogIcon,
					transparentDialogLeftSpacer, transparentDialogParentPanel, transparentDialogRightSpacer,
					transparentDialogTitle, transparentDialogTitleTemplate);
		}
		// getResourceName turns the recorded id into its package:type/name form for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
