// Stand-in for the carrier one-tap login SDK's auth page look. It keeps what its plain auth page
// uses (the custom content view, the button text and the listeners); the styling calls are accepted
// and have no effect on that page.
package com.cmic.gen.sdk.view;

import android.view.View;

public class GenAuthThemeConfig {
    public View contentView;
    public String logBtnText = "";
    public GenBackPressedListener backPressedListener;
    public GenLoginClickListener loginClickListener;

    public static class Builder {
        private final GenAuthThemeConfig config = new GenAuthThemeConfig();

        public Builder setAuthContentView(View view) {
            config.contentView = view;
            return this;
        }

        public Builder setLogBtnText(String text) {
            config.logBtnText = text;
            return this;
        }

        /**
         * Keeps only the text and drops color, size and bold, which the carrier SDK applies to its
         * login button.
         */
        public Builder setLogBtnText(String text, int color, int size, boolean bold) {
            return setLogBtnText(text);
        }

        public Builder setGenBackPressedListener(GenBackPressedListener listener) {
            config.backPressedListener = listener;
            return this;
        }

        public Builder setLogBtnClickListener(GenLoginClickListener listener) {
            config.loginClickListener = listener;
            return this;
        }

        public Builder setStatusBar(int color, boolean lightColor) {
            return this;
        }

        public Builder setNavTextSize(int size) {
            return this;
        }

        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size, boolean bold) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offset) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offset) {
            return this;
        }

        public Builder setLogBtnMargin(int left, int right) {
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            return this;
        }

        public Builder setCheckBoxImgPath(String checked, String unchecked, int width, int height) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setPrivacyAlignment(String text, String name1, String url1, String name2, String url2,
                String name3, String url3, String name4, String url4) {
            return this;
        }

        public Builder setPrivacyText(int size, int textColor, int clauseColor, boolean center, boolean bookMark) {
            return this;
        }

        public Builder setClauseColor(int baseColor, int clauseColor) {
            return this;
        }

        public Builder setPrivacyMargin(int left, int right) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        public Builder setAuthPageWindowMode(int width, int height) {
            return this;
        }

        public Builder setThemeId(int themeId) {
            return this;
        }

        public GenAuthThemeConfig build() {
            GenAuthThemeConfig built = new GenAuthThemeConfig();
            built.contentView = config.contentView;
            built.logBtnText = config.logBtnText;
            built.backPressedListener = config.backPressedListener;
            built.loginClickListener = config.loginClickListener;
            return built;
        }
    }
}
