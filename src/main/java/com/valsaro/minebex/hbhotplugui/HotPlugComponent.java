/*
 * Assembles a service container for the hot-plug UI. A fresh ViewTypeRegistry and the builder's
 * registrar, converter and renderer are registered under class keys, and then the registrar fills
 * the type registry during construction. Callers fetch any of these services by class through
 * getService.
 */
package com.valsaro.minebex.hbhotplugui;

import com.valsaro.minebex.hbhotplugui.registry.ViewTypeRegistry;
import com.valsaro.minebex.hbhotplugui.core.Converter;
import com.valsaro.minebex.hbhotplugui.core.ViewTypeRegistrar;
import com.valsaro.minebex.hbhotplugui.service.Renderer;
import com.valsaro.minebex.hbhotplugui.core.ServiceRegistry;

/**
 * 光环更新UI组件
 */
public final class HotPlugComponent {
    private ViewTypeRegistry typeRegistry;
    private ServiceRegistry serviceContainer;

    /**
     * The registrar runs only after all four services are registered, so the type registry is
     * populated before build() returns.
     */
    private HotPlugComponent(Builder builder) {
        typeRegistry = new ViewTypeRegistry();
        serviceContainer = new ServiceRegistry();

        serviceContainer.register(ViewTypeRegistry.class, typeRegistry);
        serviceContainer.register(ViewTypeRegistrar.class, builder.initializer);
	serviceContainer.register(Converter.class, builder.provider);
        serviceContainer.register(Renderer.class, builder.renderer);

        ((ViewTypeRegistrar) serviceContainer.lookup(ViewTypeRegistrar.class)).handle(typeRegistry);
    }

    /**
     * Returns whatever was registered under cls, and the caller casts it, as HotPlugAdapter does
     * for ViewTypeRegistry.
     */
    public final Object getService(Class<?> cls) {
        return serviceContainer.lookup(cls);
    }

    /**
     * Fields are set directly and read by build; each build makes a new component with its own
     * ViewTypeRegistry.
     */
    public static final class Builder {
	public Converter provider;
        public com.valsaro.minebex.hbhotplugui.core.HotPlugComponent renderer;
	public ViewTypeRegistrar initializer;

        public final HotPlugComponent build() {
            return new HotPlugComponent(this);
        }
    }
}
