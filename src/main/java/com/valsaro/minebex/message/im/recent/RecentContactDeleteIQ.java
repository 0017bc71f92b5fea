/*
 * Builds a set IQ in the recentContact namespace that asks the server to delete conversations. The
 * ids are joined with commas inside an operate element whose value is del. With no ids,
 * setEmptyElement is called and no operate element is written. Each instance gets a random numeric
 * stanza id below 99999, which is also kept in the public stanzaId field so a caller can match the
 * reply.
 */
package com.valsaro.minebex.message.im.recent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.jivesoftware.smack.packet.IQ;

public final class RecentContactDeleteIQ extends IQ {
	private final String operateElement = "operate";
	private final String valueAttribute = "value";
	private final String deleteValue = "del";
	private List<String> conversationIds;
	public String stanzaId;

	public RecentContactDeleteIQ() {
		super("query", "recentContact");
		stanzaId = String.valueOf(new Random().nextInt(99999));
		conversationIds = new ArrayList<>();
		setStanzaId(stanzaId);
		setType(Type.set);
	}

	/**
	 * 删除一个
	 * 
	 * @param extra
	 */
	public RecentContactDeleteIQ(String extra) {
		// Takes the defaults from this() and adds a single id.
		this();
		conversationIds.add(extra);
	}

	@Override
	public final IQChildElementXmlStringBuilder getIQChildElementBuilder(
			IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();
		String extra = null;
		if (!conversationIds.isEmpty()) {
			// Each id is written with a leading comma and the first comma is removed afterwards:
			// ids a and b give ",a,b" and then "a,b".
			StringBuffer sb = new StringBuffer();
			for (Iterator<String> iterator = conversationIds.iterator(); iterator
					.hasNext();) {
				sb.append(",");
				sb.append(iterator.next());
			}
			extra = sb.deleteCharAt(0).toString();
		}
		if (extra == null) {
			xml.setEmptyElement();
		} else {
			xml.halfOpenElement(operateElement);
			xml.optAttribute(valueAttribute, deleteValue);
			xml.rightAngleBracket();

			xml.append(extra);

			xml.closeElement(operateElement);
		}
		return xml;
	}

}
