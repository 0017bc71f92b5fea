/*
 * Handles replies to recentContact IQs and applies them to the local conversation table. onReceive
 * acts only on stanza ids registered as pending. Request type 0 parses a conversation list and
 * refreshes or inserts it; type 1 parses comma-separated deleted ids and deletes them. Afterwards
 * any listener registered for that type is notified and the pending id is removed, even when the
 * body was empty or parsing failed.
 */
package com.valsaro.minebex.message.im.recent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.im.BaseIQ;
import com.valsaro.minebex.im.BaseIQReceiver;
import com.valsaro.im.xmppsdk.IMXmlParseHelper;
import com.valsaro.im.xmppsdk.bean.ChatConversation;
import com.valsaro.im.xmppsdk.bean.ChatMessage;
import com.valsaro.im.xmppsdk.db.ConversationDao;
import com.valsaro.im.xmppsdk.util.IMSessionHelper;
import com.valsaro.im.xmppsdk.util.IMUtils;
import com.valsaro.im.xmppsdk.util.IOUtils;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.jivesoftware.smack.packet.IQ;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

public final class RecentContactResponseHandler extends BaseIQReceiver<BaseIQ> {
	private final String debugPrefix = "联系人漫游：";
	private Context context;
	private ConversationDao conversationDao;

	public RecentContactResponseHandler(String tag, String ns, Context context) {
		super(tag, ns);
		this.context = context.getApplicationContext();
		conversationDao = ConversationDao.getInstant(this.context);
	}

	@Override
	public void onReceive(IQ iq, String body) {
		String stanzaId = iq.getStanzaId();
		// The stanza id has to be registered as pending before the reply arrives, or nothing is
		// applied.
		if (isPending(stanzaId)) {
			int requestType = getRequestType(stanzaId);
			switch (requestType) {
			case 0:
				if (!TextUtils.isEmpty(body)) {
					List<ChatConversation> chatConversations = parseConversations(body);
					// A parse error, which returns null, or an empty list leaves the table
					// unchanged.
					if (chatConversations == null || chatConversations.isEmpty()) {
						break;
					}
					conversationDao.refreshOrInsertConversations(chatConversations);
				}
				break;
			case 1:
				if (!TextUtils.isEmpty(body)) {
					String[] idArray = parseDeletedIds(body);
					if (idArray != null) {
						conversationDao.deleteConversation(idArray);
					}
				}
				break;
			default:
				break;
			}
			if (null != listeners.get(requestType)) {
				listeners.get(requestType).onReceive();
			}
			removePending(stanzaId);
		}
	}

	private List<ChatConversation> parseConversations(String content) {
		List<ChatConversation> retList = new ArrayList<>();
		Document document = null;

		// The body passes through xmlDecode and then amp before it is parsed as XML.
		content = IMXmlParseHelper.amp(IMXmlParseHelper.xmlDecode(content));

		StringReader stringReader = new StringReader(content);
		InputSource inputSource = new InputSource(stringReader);
		DocumentBuilder documentBuilder = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// 禁止 DOCTYPE 声明，防止外部实体注入
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException ignored) {
			// 当前解析器不支持该特性
		}
		try {
			documentBuilder = factory.newDocumentBuilder();
			document = documentBuilder.parse(inputSource);
			NodeList nodeList = document.getDocumentElement().getChildNodes();
			if (nodeList != null && nodeList.getLength() > 0) {
				for (int i = 0; i < nodeList.getLength(); i++) {
					// Only element children are read; text nodes between items are skipped.
					if (!(nodeList.item(i) instanceof Element)) {
						continue;
					}
					Element element = (Element) nodeList.item(i);
					// Only item children of the root are read. The uid, nick and img attributes
					// give the conversation key, nick and avatar, and DOM getAttribute yields an
					// empty string when one is missing.
					if ("item".equals(element.getNodeName())) {
						String uid = element.getAttribute("uid");
						String nick = element.getAttribute("nick");
						String img = element.getAttribute("img");

						ChatConversation conversation = new ChatConversation(uid);
						conversation.setNick(nick);
						conversation.setAvatar(img);

						NodeList nodelist_message = element.getElementsByTagName("message");
						// An item with no message child is dropped, because the add happens only
						// inside this branch.
						if (nodelist_message != null && nodelist_message.getLength() > 0) {
							// 会话中最新的几条消息，只取第一条作为最后一条消息
							int paraUid = AccountManager.getUserInfo().mUId;
							String imUid;
							if (paraUid != 0) {
								imUid = String.valueOf(paraUid);
							} else {
								imUid = IMSessionHelper.getIMUid(context);
							}
							ChatMessage msg = IMXmlParseHelper.parseReceiveHistoryMsg(nodelist_message.item(0), imUid);
							// The direction is stored as the enum ordinal.
							conversation.setmDirect(msg.getmDirect().ordinal());
							String newMsgContent = IMXmlParseHelper.getMessageStr(msg);
							String newMsgSenderId = msg.getmDirect() == ChatMessage.Direct.SEND ? imUid : uid;
							conversation.setmNewestMsgContent(newMsgContent);
							conversation.setIsGroup(msg.getChatType() == ChatMessage.ChatType.GroupChat);
							conversation.setmNewestSenderId(newMsgSenderId);
							conversation.setmNewestMsgId(msg.getmUniqueId());
							conversation.setmNewestMsgTime(msg.getMsgTime());

							String push = "";
							NodeList nodeList_push = ((Element)nodelist_message.item(0)).getElementsByTagName("push");
							if(nodeList_push != null && nodeList_push.getLength() > 0){
								push = nodeList_push.item(0).getTextContent();
							}
							// Conversations whose first message has push text "10003" are skipped.
							// When there is no push element, push stays empty and the conversation
							// is kept.
							if(!TextUtils.equals("10003", push)){
								retList.add(conversation);
							}
						}

					}
				}
			}
		} catch (Exception e) {
			// Any exception discards every conversation parsed so far: the method returns null,
			// not a partial list.
			e.printStackTrace();
			retList = null;
		} finally {
			stringReader.close();
		}
		return retList;
	}

	/**
	 * @param xml
	 * @return 可能删除的id组
	 */
	private static String[] parseDeletedIds(String xml) {
		// Walks pull events until the query end tag and splits the text right after the operate
		// start tag on commas, so "a,b" gives [a, b]. Returns null when no operate element comes
		// before an exception or the end.
		XmlPullParser parser = Xml.newPullParser();
		InputStream stream = IMUtils.StringToInputStream(xml, "UTF-8");
		String[] array = null;
		boolean done = false;
		try {
			parser.setInput(stream, "UTF-8");
			int eventType = parser.getEventType();
			while (!done) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("operate".equals(parser.getName())) {
						// Steps onto the text inside operate before reading it; the loop's own
						// next() then moves past that text.
						eventType = parser.next();
						array = parser.getText().split(",");
					}
					break;
				case XmlPullParser.END_TAG:
					if ("query".equals(parser.getName())) {
						done = true;
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on both the success and the exception paths.
			IOUtils.closeSilently(stream);
		}
		return array;
	}
}
