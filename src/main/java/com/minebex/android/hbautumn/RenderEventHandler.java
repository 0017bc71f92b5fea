/*
 * Mustache lambda that renders its section body into a key and invokes it in the owner's script
 * engine. It writes the result when that is a string, and nothing otherwise.
 */
package com.minebex.android.hbautumn;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;

/**
 * Mustache渲染时节点事件处理器
 */
final class RenderEventHandler implements Mustache.Lambda {
    private Autumn owner;

    RenderEventHandler(Autumn owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(Template.Fragment tag, Writer out) throws IOException {
        String key = tag.execute();
        Object event = owner.renderer.invoke(key);

        if (event instanceof String) {
            out.write((String) event);
        } else {
            out.write("");
        }
    }
}
