// Stand-in for Glide 4's Registry (com.github.bumptech.glide): the model loaders modules register.
package com.bumptech.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.util.HashMap;
import java.util.Map;

public final class Registry {
    private final Map<String, ModelLoaderFactory<?, ?>> factories = new HashMap<>();
    private final Map<String, ModelLoader<?, ?>> loaders = new HashMap<>();

    /** Replaces the loader of the model class to the data class. */
    public synchronized <Model, Data> Registry b(Class<Model> modelClass, Class<Data> dataClass, ModelLoaderFactory<Model, Data> factory) {
        String key = modelClass.getName() + ">" + dataClass.getName();
        // The replaced factory's teardown() is never called, unlike Glide's replace.
        factories.put(key, factory);
        loaders.remove(key);
        return this;
    }

    @SuppressWarnings("unchecked")
    synchronized <Model, Data> ModelLoader<Model, Data> getLoader(Class<Model> modelClass, Class<Data> dataClass) {
        String key = modelClass.getName() + ">" + dataClass.getName();
        ModelLoader<?, ?> loader = loaders.get(key);
        ModelLoaderFactory<?, ?> factory = factories.get(key);
        if (loader == null && factory != null) loaders.put(key, loader = factory.build(new MultiModelLoaderFactory()));
        return (ModelLoader<Model, Data>) loader;
    }
}
