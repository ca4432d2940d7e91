package pipeline;

import androidx.camera.core.impl.E_2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds an ordered list of registered components and answers type queries over it. It can report
 * whether any component is an instance of a type, return the first component of an exact class, or
 * list the resource classes reachable from a data class.
 */
public final class ComponentRegistry {
    public final ArrayList components;

    public ComponentRegistry(ArrayList arrayList) {
        // Copies the caller's list, so later changes to that list do not alter this registry.
        this.components = new ArrayList(arrayList);
    }

    public boolean containsComponent(Class cls) {
        Iterator it = this.components.iterator();
        while (it.hasNext()) {
            // isAssignableFrom also accepts subclasses and implementations, so asking for a
            // supertype matches too.
            if (cls.isAssignableFrom(((E_2) it.next()).getClass())) {
                return true;
            }
        }
        return false;
    }

    public E_2 getComponent(Class cls) {
        Iterator it = this.components.iterator();
        while (it.hasNext()) {
            E_2 e_2 = (E_2) it.next();
            // Requires an exact class match, so a subclass instance does not count. The first
            // match in list order wins, and null is returned when nothing matches.
            if (e_2.getClass() == cls) {
                return e_2;
            }
        }
        return null;
    }

    public synchronized ArrayList findCompatible(Class cls, Class cls2) {
        ArrayList arrayList;
        arrayList = new ArrayList();
        // If the target already covers the data class, only the target is returned. For example,
        // data String with target CharSequence yields [CharSequence] without scanning entries.
        if (cls2.isAssignableFrom(cls)) {
            arrayList.add(cls2);
        } else {
            Iterator it = this.components.iterator();
            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                // Otherwise an entry qualifies when it accepts the data class and produces a
                // subtype of the target. Each resource class appears once, in registration order.
                if (entry.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(entry.resourceClass) && !arrayList.contains(entry.resourceClass)) {
                    arrayList.add(entry.resourceClass);
                }
            }
        }
        return arrayList;
    }

    public ComponentRegistry(int i) {
        // Both branches start with an empty list, so the argument has no effect on the resulting
        // state.
        switch (i) {
            case 1:
                this.components = new ArrayList();
                return;
            default:
                this.components = new ArrayList();
                return;
        }
    }
}
