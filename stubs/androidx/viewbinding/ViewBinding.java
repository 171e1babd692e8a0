/*
 * Stand-in for androidx.viewbinding's ViewBinding (the library is not served): the interface that
 * the app's generated bindings implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
