/*
 * Builds a get IQ with a query element in the recentContact namespace to request the recent
 * conversation list. Its stanza id is a random number below 99999, getNamespace returns that same
 * string, and the child element body comes from BaseIQ.
 */
package com.valsaro.minebex.message.im.recent;

import java.util.Random;

import com.valsaro.minebex.im.BaseIQ;

public final class RecentContactQuery extends BaseIQ {
	private String randomId = String.valueOf(new Random().nextInt(99999));

	public RecentContactQuery() {
		super("query", "recentContact");
		setStanzaId(randomId);
		setType(Type.get);
	}

	@Override
	public final String getNamespace() {
		return randomId;
	}

	@Override
	public final IQChildElementXmlStringBuilder getIQChildElementBuilder(
			IQChildElementXmlStringBuilder xml) {
		return super.getIQChildElementBuilder(xml);
	}

	@Override
	public final String getElementName() {
		return "query";
	}

	@Override
	public final String getChildNamespace() {
		return "recentContact";
	}

}
