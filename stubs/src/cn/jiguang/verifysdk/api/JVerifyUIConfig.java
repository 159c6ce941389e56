// A stand-in for the carrier one-click login SDK (cn.jiguang.verifysdk), which is not served.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Look of the authorisation page: named settings and the custom views with their tap callbacks.
 * This stand-in shows no page of its own, so the configuration is only kept.
 */
public class JVerifyUIConfig {

    private final Map<String, Object> mSettings;
    private final List<View> mCustomViews;
    private final List<JVerifyUIClickCallback> mCustomCallbacks;

    private JVerifyUIConfig(Builder builder) {
        mSettings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.mSettings));
        mCustomViews = Collections.unmodifiableList(new ArrayList<>(builder.mCustomViews));
        mCustomCallbacks = Collections.unmodifiableList(new ArrayList<>(builder.mCustomCallbacks));
    }

    public Object getSetting(String name) {
        return mSettings.get(name);
    }

    public List<View> getCustomViews() {
        return mCustomViews;
    }

    public List<JVerifyUIClickCallback> getCustomCallbacks() {
        return mCustomCallbacks;
    }

    public static class Builder {
        private final Map<String, Object> mSettings = new LinkedHashMap<>();
        private final List<View> mCustomViews = new ArrayList<>();
        private final List<JVerifyUIClickCallback> mCustomCallbacks = new ArrayList<>();

        private Builder set(String name, Object value) {
            mSettings.put(name, value);
            return this;
        }

        public Builder setSloganTextColor(int color) { return set("sloganTextColor", color); }
        public Builder setLogoOffsetY(int y) { return set("logoOffsetY", y); }
        public Builder setNumFieldOffsetY(int y) { return set("numFieldOffsetY", y); }
        public Builder setPrivacyState(boolean checked) { return set("privacyState", checked); }
        public Builder setLogoImgPath(String path) { return set("logoImgPath", path); }
        public Builder setNavTransparent(boolean transparent) { return set("navTransparent", transparent); }
        public Builder setNavReturnImgPath(String path) { return set("navReturnImgPath", path); }
        public Builder setCheckedImgPath(String path) { return set("checkedImgPath", path); }
        public Builder setNumberColor(int color) { return set("numberColor", color); }
        public Builder setLogBtnImgPath(String path) { return set("logBtnImgPath", path); }
        public Builder setLogBtnTextColor(int color) { return set("logBtnTextColor", color); }
        public Builder setLogBtnText(String text) { return set("logBtnText", text); }
        public Builder setLogBtnOffsetY(int y) { return set("logBtnOffsetY", y); }
        public Builder setLogBtnWidth(int width) { return set("logBtnWidth", width); }
        public Builder setLogBtnHeight(int height) { return set("logBtnHeight", height); }
        public Builder setPrivacyText(String before, String after) { return set("privacyText", new String[]{before, after}); }
        public Builder setPrivacyWithBookTitleMark(boolean mark) { return set("privacyWithBookTitleMark", mark); }
        public Builder setPrivacyCheckboxHidden(boolean hidden) { return set("privacyCheckboxHidden", hidden); }
        public Builder setPrivacyTextCenterGravity(boolean center) { return set("privacyTextCenterGravity", center); }
        public Builder setPrivacyTextSize(int size) { return set("privacyTextSize", size); }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            return set("appPrivacyColor", new int[]{baseColor, linkColor});
        }

        public Builder addCustomView(View view, boolean finishOnClick, JVerifyUIClickCallback callback) {
            mCustomViews.add(view);
            mCustomCallbacks.add(callback);
            // finishOnClick is only recorded, under customViewFinishOnClick plus the view's index;
            // nothing in this stub closes a page when the view is tapped.
            return set("customViewFinishOnClick" + (mCustomViews.size() - 1), finishOnClick);
        }

        public Builder addNavControlView(View view, JVerifyUIClickCallback callback) {
            mCustomViews.add(view);
            mCustomCallbacks.add(callback);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
