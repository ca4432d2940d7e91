package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.jalbenex.objectremover.app.R;

/**
 * Base of the generated binding classes: maps a layout's tagged and identified views into slots,
 * keeps the binding on the root view and runs the subclass's bindings on the next frame.
 */
public abstract class ViewBinding {

    public final View root;
    private boolean rebindPending;

    protected ViewBinding(View root, int localFieldCount, Object bindingComponent) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public void executePendingBindings() {
        rebindPending = false;
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    public void requestRebind() {
        if (!rebindPending) {
            rebindPending = true;
            root.post(this::executePendingBindings);
        }
    }

    /** Marks the bindings dirty and schedules a rebind; subclasses that keep dirty flags set them all first. */
    public void invalidateAll() {
        requestRebind();
    }

    public void setRootTag(View view) {
        view.setTag(R.id.dataBinding, this);
    }

    /**
     * Slot 0 is the root (tag "layout/name_0"), a "binding_N" tag gives slot N, and otherwise the
     * view's id is looked up in viewsWithIds.
     */
    public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
                                    boolean isRoot) {
        if (view.getTag(R.id.dataBinding) instanceof ViewBinding) {
            return;
        }
        Object tag = view.getTag();
        boolean isBound = false;
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith("layout")) {
                int underscore = text.lastIndexOf('_');
                if (underscore > 0 && isNumeric(text, underscore + 1)) {
                    setSlot(bindings, Integer.parseInt(text.substring(underscore + 1)), view);
                    isBound = true;
                }
            } else if (text.startsWith("binding_") && isNumeric(text, 8)) {
                setSlot(bindings, Integer.parseInt(text.substring(8)), view);
                isBound = true;
            }
        }
        if (!isBound && viewsWithIds != null && view.getId() > 0) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0) {
                setSlot(bindings, index, view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static void setSlot(Object[] bindings, int index, View view) {
        if (bindings[index] == null) {
            bindings[index] = view;
        }
    }

    private static boolean isNumeric(String text, int start) {
        if (start >= text.length()) {
            return false;
        }
        for (int i = start; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
