// Replacement for the Icepick library's Injector: the base class of the generated <class>$$Icepick
// helpers (Object) and the Bundle accessor they use (Helper), which stores every value under
// keyPrefix + field name.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class Injector {

    public static class Object<T> extends Injector {

        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String keyPrefix;

        public Helper(String keyPrefix) {
            this.keyPrefix = keyPrefix;
        }

        private String key(String name) {
            return keyPrefix + name;
        }

        @SuppressWarnings("unchecked")
        public <T extends Parcelable> T getParcelable(Bundle state, String name) {
            return (T) state.getParcelable(key(name));
        }

        public void putParcelable(Bundle state, String name, Parcelable value) {
            state.putParcelable(key(name), value);
        }

        public <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle state, String name) {
            return state.getParcelableArrayList(key(name));
        }

        public void putParcelableArrayList(Bundle state, String name, ArrayList<? extends Parcelable> value) {
            state.putParcelableArrayList(key(name), value);
        }

        public Serializable getSerializable(Bundle state, String name) {
            return state.getSerializable(key(name));
        }

        public void putSerializable(Bundle state, String name, Serializable value) {
            state.putSerializable(key(name), value);
        }

        public boolean getBoolean(Bundle state, String name) {
            return state.getBoolean(key(name));
        }

        public void putBoolean(Bundle state, String name, boolean value) {
            state.putBoolean(key(name), value);
        }

        public int getInt(Bundle state, String name) {
            return state.getInt(key(name));
        }

        public void putInt(Bundle state, String name, int value) {
            state.putInt(key(name), value);
        }
    }
}
