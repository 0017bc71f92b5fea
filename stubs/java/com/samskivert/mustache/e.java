// Stand-in for JMustache's Template under its shrunk name (com.samskivert:jmustache): hands on to the served
// Template; a(context, parentContext, out) = execute, in which the d.l values of the parent context act as
// lambdas. b = Template.Fragment, whose a() renders the section.
package com.samskivert.mustache;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public final class e {
    private final Template template;

    e(Template template) {
        this.template = template;
    }

    public void a(Object context, Map<?, ?> parentContext, Writer out) {
        Map<Object, Object> parent = new HashMap<>();
        if (parentContext != null) {
            for (Map.Entry<?, ?> entry : parentContext.entrySet()) {
                final Object value = entry.getValue();
                parent.put(entry.getKey(), !(value instanceof d.l) ? value : new Mustache.Lambda() {
                    @Override
                    public void execute(Template.Fragment fragment, Writer writer) throws IOException {
                        ((d.l) value).a(new b(fragment), writer);
                    }
                });
            }
        }
        template.execute(context, parent, out);
    }

    public static final class b {
        private final Template.Fragment fragment;

        b(Template.Fragment fragment) {
            this.fragment = fragment;
        }

        public String a() {
            return fragment.execute();
        }
    }
}
