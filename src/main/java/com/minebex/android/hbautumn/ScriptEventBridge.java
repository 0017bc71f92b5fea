/*
 * Forwards each script event from bound views to the owner's script engine, evaluated under the
 * given tag.
 */
package com.minebex.android.hbautumn;

/**
 * Template 中script脚本触发事件的处理句柄定义
 */
final class ScriptEventBridge implements Autumn.ScriptEventListener {
    private Autumn owner;

    ScriptEventBridge(Autumn owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(String event, String tag) {
        this.owner.renderer.evaluate(event, tag);
    }
}
