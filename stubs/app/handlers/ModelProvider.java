// Stand-in for androidx.lifecycle.ViewModelProvider (renamed library class in app.handlers): one
// model per class in the owner's store, made by the factory the first time.
package app.handlers;

import androidx.lifecycle.ViewModelStore;

public class ModelProvider {
    /** Makes a model of the asked class. */
    public interface Factory {
        Object create(Class<?> modelClass);
    }

    public final ViewModelStore store;
    public final Factory factory;

    public ModelProvider(ViewModelStore store, Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    public Object get(Class<?> modelClass) {
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName();
        Object model = store.map.get(key);
        if (model == null) {
            model = factory.create(modelClass);
            store.map.put(key, model);
        }
        return model;
    }
}
