// Stand-in for data binding's runtime (androidx.databinding), which the registry doesn't serve:
// sets the layout and binds it through the class that the project holds for it,
// <package>.databinding.<LayoutNameInCamelCase>Binding, by its static bind(View).
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder name = new StringBuilder();
        for (String part : activity.getResources().getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            // Finds the binding class by its name through reflection, where the real library looks
            // it up in its generated mapper.
            Class<?> binding = Class.forName(activity.getPackageName() + ".databinding." + name + "Binding");
            return (T) binding.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No binding class for layout " + name, e);
        }
    }
}
