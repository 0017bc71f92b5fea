// Stand-in for a class of the app's Smack fork (org.jivesoftware.smack.XMPPConfig, in no Smack release):
// the fork's global connection flags. Smack 4.1.9 reads neither.
package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class XMPPConfig {
    public static boolean optimizeForMobile;
    public static boolean autoInitCompression;

    // The fork keeps the IM server's own message elements as they came (attributes and text); stock
    // Smack keeps only their sub-elements. The IM SDK reads these back from Message.toXML().
    static {
        for (String name : new String[] {"received", "time", "push", "apppush", "cartcount", "notice",
                "invite", "forward", "redirect", "fpush"}) {
            ProviderManager.addExtensionProvider(name, "jabber:client", new RawElementProvider(name));
        }
    }

    private static final class RawElementProvider extends ExtensionElementProvider<ExtensionElement> {
        private final String name;

        RawElementProvider(String name) {
            this.name = name;
        }

        @Override
        public ExtensionElement parse(XmlPullParser parser, int initialDepth)
                throws XmlPullParserException, IOException {
            final CharSequence xml = PacketParserUtils.parseElement(parser);
            return new ExtensionElement() {
                @Override
                public String getElementName() {
                    return name;
                }

                @Override
                public String getNamespace() {
                    return "jabber:client";
                }

                @Override
                public CharSequence toXML() {
                    return xml;
                }
            };
        }
    }
}
