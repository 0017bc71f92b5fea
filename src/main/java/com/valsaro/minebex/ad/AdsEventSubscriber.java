/*
 * Subscribes an annotated target object to ad page events and passes matching ad lists to its
 * annotated methods. The constructor reads the target class's type annotation to fill the id
 * fields. It then registers on the default EventBus when ids are present, and otherwise releases
 * the target at once. Each page event on the main thread is filtered by type and tag, copied, and
 * handed to every method whose priority equals the page type.
 */
package com.valsaro.minebex.ad;

import android.text.TextUtils;

import com.valsaro.android.ads.AnnotatedAdsLoader;
import com.valsaro.android.ads.annotation.AdsMethodConfig;
import com.valsaro.android.ads.annotation.AdsTypeConfig;

import de.greenrobot.event.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class AdsEventSubscriber extends AnnotatedAdsLoader {

    /**
     * 根据注解的信息配置data request.
     *
     * @param target 订阅的对象
     */
    public AdsEventSubscriber(Object target) {
        super(target);
        if (target != null) {
            AdsTypeConfig annotation = target.getClass().getAnnotation(AdsTypeConfig.class);
            if (annotation != null) {
                // Null arrays are ignored, which leaves the fields with whatever they already
                // hold.
                if (annotation.ids() != null) {
                    keyIds = annotation.ids();
                }

                if (annotation.fallbackIds() != null) {
                    keyedIds = annotation.fallbackIds();
                }
            }
        }

        // Without ids the subscriber never listens, and requestAll drops the target so nothing is
        // delivered.
        if (hasIds()) {
            EventBus.getDefault().register(this);
        } else {
            requestAll();
        }
    }

    /**
     * 取消事件总线订阅，并释放订阅对象和订阅方法。
     */
    public final void requestAll() {
        // Unregistering comes before nulling target and methods, so further events stop reaching a
        // subscriber whose state is being cleared.
        EventBus.getDefault().unregister(this);
        target = null;
        methods = null;
    }

    /**
     * 事件的 type/tag 决定了是否对当前订阅者发放广告数据，
     * 找到匹配的订阅方法后就把数据发送过去
     */
    public final void onEventMainThread(AdsPageList page) {
        boolean hasTag = !TextUtils.isEmpty(page.tag);
        // A page without a tag goes to every subscriber, and a tagged page goes only to the one
        // whose annotatedKey equals it. Pages with type 0 or null items are dropped.
        if (page != null
                && page.type != 0
                && page.items != null
                && (!hasTag || TextUtils.equals(page.tag, annotatedKey))) {
            // All matching methods share this one copy, not the event's own list.
            List items = new ArrayList();
            items.addAll(page.items);
            for (Method method : methods) {
                AdsMethodConfig annotation = method.getAnnotation(AdsMethodConfig.class);
                // For example, a page of type 3 reaches only methods annotated with priority 3.
                if (page.type == annotation.priority()) {
                    try {
                        method.setAccessible(true);//可以访问私有方法，就不要求订阅方法是公开的了
                        method.invoke(target, items);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
