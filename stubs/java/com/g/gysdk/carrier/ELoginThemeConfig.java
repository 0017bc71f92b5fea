// Stand-in for the GY one-click-login SDK (not served): the look of its auth page (never shown here).
package com.g.gysdk.carrier;

import android.graphics.Typeface;

public class ELoginThemeConfig {
    public static class Builder {
        private int clauseColor;
        private Typeface baseTypeface;
        private Typeface clauseTypeface;
        private String[] texts = new String[4];
        private String[] clauses = new String[6];
        private boolean useNormalWebActivity;

        public Builder setAuthBGImgPath(String path) {
            return this;
        }

        public Builder setStatusBar(int color, int navigationColor, boolean lightColor) {
            return this;
        }

        public Builder setAuthNavLayout(int color, int height, boolean transparent, boolean hidden) {
            return this;
        }

        public Builder setAuthNavTextView(String text, int color, int size, boolean bold, String webText, int webColor, int webSize) {
            return this;
        }

        public Builder setAuthNavTextViewTypeface(Typeface navTypeface, Typeface webTypeface) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String path, int width, int height, boolean hidden, int offsetX) {
            return this;
        }

        public Builder setLogoImgView(String path, int width, int height, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setNumberViewTypeface(Typeface typeface) {
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setSwitchViewTypeface(Typeface typeface) {
            return this;
        }

        public Builder setLogBtnLayout(String path, int width, int height, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return this;
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setSloganViewTypeface(Typeface typeface) {
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetYB, int offsetX) {
            return this;
        }

        public Builder setPrivacyCheckBox(String uncheckedPath, String checkedPath, boolean checked, int width, int height) {
            return this;
        }

        public Builder setPrivacyUnCheckedToastText(String text) {
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            this.clauseColor = clauseColor;
            return this;
        }

        public Builder setPrivacyClauseViewTypeface(Typeface baseTypeface, Typeface clauseTypeface) {
            this.baseTypeface = baseTypeface;
            this.clauseTypeface = clauseTypeface;
            return this;
        }

        public Builder setPrivacyTextView(String text1, String text2, String text3, String text4) {
            texts = new String[]{text1, text2, text3, text4};
            return this;
        }

        public Builder setPrivacyClauseText(String name1, String url1, String name2, String url2, String name3, String url3) {
            clauses = new String[]{name1, url1, name2, url2, name3, url3};
            return this;
        }

        public ELoginThemeConfig build() {
            return new ELoginThemeConfig();
        }

        public int getClauseColor() {
            return clauseColor;
        }

        public Typeface getPrivacyClauseBaseTextViewTypeface() {
            return baseTypeface;
        }

        public Typeface getPrivacyClauseTextViewTypeface() {
            return clauseTypeface;
        }

        public String[] getClauseTextStrings() {
            return null;
        }

        public String getPrivacyTextViewTv1() {
            return texts[0];
        }

        public String getPrivacyTextViewTv2() {
            return texts[1];
        }

        public String getPrivacyTextViewTv3() {
            return texts[2];
        }

        public String getPrivacyTextViewTv4() {
            return texts[3];
        }

        public String getClause_name() {
            return clauses[0];
        }

        public String getClause_url() {
            return clauses[1];
        }

        public String getClause_name_two() {
            return clauses[2];
        }

        public String getClause_url_two() {
            return clauses[3];
        }

        public String getClause_name_three() {
            return clauses[4];
        }

        public String getClause_url_three() {
            return clauses[5];
        }

        public boolean isUseNormalWebActivity() {
            return useNormalWebActivity;
        }
    }
}
