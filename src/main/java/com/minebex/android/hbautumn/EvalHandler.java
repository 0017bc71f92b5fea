/*
 * Mustache lambda that renders its section body as an expression, evaluates it to pixels with the
 * owner's context, and writes the number into the output.
 */
package com.minebex.android.hbautumn;

import com.minebex.android.hbautumn.util.ExpressionEvaluator;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;

/**
 * Mustache渲染时表达式求值处理器
 */
final class EvalHandler implements Mustache.Lambda {
    private Autumn owner;

    EvalHandler(Autumn owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(Template.Fragment tag, Writer out) throws IOException {
        String key = tag.execute();
        out.write(String.valueOf(ExpressionEvaluator.evaluateToPx(owner.context, key))); // 返回表达式计算结果
    }
}
