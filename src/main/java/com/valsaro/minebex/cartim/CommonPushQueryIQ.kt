/*
 * Builds a get-type IQ whose child element is "commonpush" in namespace urn:xmpp:commonpush:query;
 * CartCountPushHandler returns it as its request IQ.
 */
package com.valsaro.minebex.cartim

import com.valsaro.minebex.im.BaseIQ
import org.jivesoftware.smack.packet.IQ
import java.util.Random

class CommonPushQueryIQ(
        childElementName: String = "commonpush",
        childElementNamespace: String = "urn:xmpp:commonpush:query")
    : BaseIQ(childElementName, childElementNamespace) {

    private val idBound = 99999
    /**
     * Each instance draws its own id from 0 to 99998, which init sets as the stanza id, so two
     * instances can share an id.
     */
    private var stanzaId = Random().nextInt(idBound).toString()

    public override fun getNamespace(): String = stanzaId

    public override fun getElementName(): String = "commonpush"

    public override fun getChildNamespace(): String = "urn:xmpp:commonpush:query"

    init {
        setStanzaId(stanzaId)
        type = IQ.Type.get
    }

    override fun getIQChildElementBuilder(xmlBuilder: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        return super.getIQChildElementBuilder(xmlBuilder)
    }
}
