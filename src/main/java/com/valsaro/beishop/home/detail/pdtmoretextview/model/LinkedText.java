/*
 * Holds a text together with the clickable spans inside it. Each TextLink records its span offsets
 * and its LinkType. It also carries either display content or a nickname and user id, depending on
 * which constructor built it.
 */
package com.valsaro.beishop.home.detail.pdtmoretextview.model;

import com.valsaro.beishop.home.detail.pdtmoretextview.app.LinkType;

import java.util.List;

/**
 * 包含link点击的文字数据类
 */
public final class LinkedText {

    public String text;

    public List<TextLink> links;

    public static final class TextLink {
        public int start;
        public int end;
        public String content;

        public LinkType type;

        private String nickname;
        private String userId;

        /**
         * Leaves nickname and userId null, and nothing checks that type fits the constructor used.
         */
        public TextLink(int start, int end, String content, LinkType type) {
            this.start = start;
            this.end = end;
            this.content = content;
            this.type = type;
        }

        /**
         * Leaves content null, so anyone reading content gets null for links built this way.
         */
        public TextLink(int start, int end, String nickname, String userId, LinkType type) {
            this.start = start;
            this.end = end;
            this.nickname = nickname;
            this.userId = userId;
            this.type = type;
        }

    }

}
