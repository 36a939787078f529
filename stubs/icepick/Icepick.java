/*
 * Stand-in for Icepick, not the original library: saves the @State fields of an object (its
 * superclasses' included) into a Bundle by reflection and restores them from it. Values go in
 * as Parcelable or Serializable (primitives, String, enums, ArrayList and Bundle included).
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class Icepick {

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        for (Field field : stateFields(target.getClass())) {
            Object value = read(field, target);
            if (value instanceof Parcelable) {
                state.putParcelable(key(field), (Parcelable) value);
            } else if (value == null || value instanceof Serializable) {
                state.putSerializable(key(field), (Serializable) value);
            } else {
                throw new IllegalArgumentException("@State field " + key(field) + " holds a "
                        + value.getClass().getName() + ", which is neither Parcelable nor Serializable");
            }
        }
    }

    /**
     * Fields without a saved value, and everything when state is null, keep their current value.
     */
    @SuppressWarnings("deprecation")
    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (state == null) {
            return;
        }
        for (Field field : stateFields(target.getClass())) {
            String key = key(field);
            if (state.containsKey(key)) {
                try {
                    field.set(target, state.get(key));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static String key(Field field) {
        return "icepick." + field.getDeclaringClass().getName() + "." + field.getName();
    }

    private static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> stateFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(State.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
