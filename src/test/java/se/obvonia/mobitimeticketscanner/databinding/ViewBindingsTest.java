/*
 * Checks under Robolectric that the generated view bindings inflate their layouts and expose each
 * view under the id it was declared with, including views reached through included layouts. It
 * also checks that binding a tree that lacks a required view throws a NullPointerException naming
 * the missing id. Every binding is inflated from one inflater built on a context themed with the
 * app theme.
 */
package se.obvonia.mobitimeticketscanner.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.obvonia.mobitimeticketscanner.R;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own themed
     * context and inflater. The wrapper lays R.style.AppTheme over the Robolectric application.
     */
    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void eachBindingBindsTheViewsOfItsLayout() {
        LoginBinding login = LoginBinding.inflate(inflater);
        assertEquals(R.id.webView, login.webView.getId());
        assertEquals(R.id.fab, login.fab.getId());
        // Included layouts appear as nested bindings, so their views are reached through
        // errorInclude and loadingbarInclude rather than directly.
        assertEquals(R.id.reloadButton, login.errorInclude.reloadButton.getId());
        assertEquals(R.id.loadingbar, login.loadingbarInclude.loadingbar.getId());
        // The login layout's root is the view bound as mainLayout, so getRoot and that field must
        // be the same object.
        assertSame(login.getRoot(), login.mainLayout);

        ActivityBarcodeScanningBinding scanning = ActivityBarcodeScanningBinding.inflate(inflater);
        assertEquals(R.id.cameraPreview, scanning.cameraPreview.getId());
        assertEquals(R.id.overlay, scanning.overlay.getId());
        assertEquals(R.id.doneButton, scanning.doneButton.getId());
        // R.id.webView is used in more than one layout; each binding looks it up only within its
        // own inflated tree.
        assertEquals(R.id.webView, scanning.webView.getId());
        assertEquals(R.id.error_textView, scanning.errorInclude.errorTextView.getId());

        ActivityPatternTicketScannerBinding patternTicket = ActivityPatternTicketScannerBinding.inflate(inflater);
        assertEquals(R.id.webView, patternTicket.webView.getId());

        assertEquals(R.id.error_textView, ErrorLayoutBinding.inflate(inflater).errorTextView.getId());
        assertEquals(R.id.loadingbar, LoadingbarLayoutBinding.inflate(inflater).loadingbar.getId());

        FrameLayout parent = new FrameLayout(context);
        // This inflate overload takes a parent, and getRoot returns that same parent rather than a
        // new view.
        SplashviewBinding splash = SplashviewBinding.inflate(inflater, parent);
        assertSame(parent, splash.getRoot());
        assertEquals(R.id.splashview_center, splash.splashviewCenter.getId());

        TransparentDialogBinding dialog = TransparentDialogBinding.inflate(inflater);
        assertEquals(R.id.transparent_dialog_button3, dialog.transparentDialogButton3.getId());
        assertEquals(R.id.transparent_dialog_title_template, dialog.transparentDialogTitleTemplate.getId());
    }

    @Test
    public void aMissingViewIsNamedByItsId() {
        // The tree comes from loadingbar_layout, which has no error_textView, so bind must throw
        // instead of returning a binding with a null field.
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ErrorLayoutBinding.bind(inflater.inflate(R.layout.loadingbar_layout, null)));
        // The message gives the id as its full resource name in the form package:id/name, not as
        // the integer.
        assertEquals("Missing required view with ID: se.obvonia.mobitimeticketscanner:id/error_textView",
                e.getMessage());
    }
}
