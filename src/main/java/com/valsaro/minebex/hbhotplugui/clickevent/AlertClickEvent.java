/*
 * Describes a dialog from the event parameters: title and message are strings, and optional
 * confirm and cancel objects each carry a button title and a nested action. The event counts as
 * valid only with a non-empty title. Nested actions are parsed through ClickEventFactory on every
 * getter call, so each call yields a new event object, or null when the button or its action is
 * absent.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import android.text.TextUtils;

import com.google.gson.JsonObject;

public class AlertClickEvent extends ClickEvent {

    public AlertClickEvent(JsonObject source) {
        super(source);
    }

    @Override
    public boolean isValid() {
        return TextUtils.isEmpty(getParam("title")) == false;
    }

    public String getMessage() {
        return getParam("message");
    }

    public String getConfirmText() {
        return getButtonTitle("confirm");
    }

    public String getCancelText() {
        return getButtonTitle("cancel");
    }

    public ClickEvent getConfirmEvent() {
        return getButtonEvent("confirm");
    }

    public ClickEvent getCancelEvent() {
        return getButtonEvent("cancel");
    }

    private String getButtonTitle(String buttonKey) {
        JsonObject buttonObject = getObjectParam(buttonKey);
        if (buttonObject != null && buttonObject.get("title") != null) {
            // title is read with getAsString, so it must be a primitive; an object or array here
            // throws.
            return buttonObject.get("title").getAsString();
        }
        return "";
    }

    private ClickEvent getButtonEvent(String buttonKey) {
        JsonObject buttonObject = getObjectParam(buttonKey);
        if (buttonObject != null && buttonObject.get("action") != null) {
            // action must be a JSON object, otherwise getAsJsonObject throws.
            return ClickEventFactory.create(buttonObject.get("action").getAsJsonObject());
        }
        return null;
    }
}
