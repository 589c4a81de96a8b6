// Stand-in for data binding's runtime (androidx.databinding), which the registry doesn't serve:
// the base of the binding classes that the project holds.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
