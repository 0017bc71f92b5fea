/*
 * Builds a set-type IQ whose child element is "commonpush" in namespace urn:xmpp:commonpush:stop;
 * CartCountPushHandler returns it as its response IQ.
 */
package com.valsaro.minebex.cartim

import com.valsaro.minebex.im.BaseIQ
import org.jivesoftware.smack.packet.IQ
import java.util.Random

class CommonPushStopIQ(
        childElementName: String = "commonpush",
        childElementNamespace: String = "urn:xmpp:commonpush:stop")
    : BaseIQ(childElementName, childElementNamespace) {

    private val idBound = 99999
    /**
     * Drawn once per instance from 0 to 99998 and applied in init, so ids can repeat across
     * instances.
     */
    private var stanzaId = Random().nextInt(idBound).toString()

    public override fun getNamespace(): String = stanzaId

    public override fun getElementName(): String = "commonpush"

    public override fun getChildNamespace(): String = "urn:xmpp:commonpush:stop"

    init {
        setStanzaId(stanzaId)
        type = IQ.Type.set
    }

    override fun getIQChildElementBuilder(xmlBuilder: IQChildElementXmlStringBuilder): IQChildElementXmlStringBuilder {
        return super.getIQChildElementBuilder(xmlBuilder)
    }
}
