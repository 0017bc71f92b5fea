// Stand-in for JMustache's Mustache under its shrunk name (com.samskivert:jmustache): hands on to the served
// JMustache. d.a() = Mustache.compiler(); d_2 = its Compiler (a(String) = defaultValue, a(Reader) = compile);
// l = Mustache.Lambda.
package com.samskivert.mustache;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public final class d {

    public static d_2 a() {
        return new d_2(Mustache.compiler());
    }

    public static final class d_2 {
        private final Mustache.Compiler compiler;

        d_2(Mustache.Compiler compiler) {
            this.compiler = compiler;
        }

        public d_2 a(String defaultValue) {
            return new d_2(compiler.defaultValue(defaultValue));
        }

        public e a(Reader source) {
            return new e(compiler.compile(source));
        }
    }

    public interface l {
        void a(e.b fragment, Writer out) throws IOException;
    }
}
