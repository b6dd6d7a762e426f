/*
 * Handles three page actions on the host activity. "close" finishes the activity, "copy" puts
 * plain text on the clipboard, and "paste" returns the clipboard's plain text. Any other action
 * returns false, so Cordova treats it as not handled.
 */
package com.welvidex.gophar.cordova;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaPlugin;

import org.json.JSONException;

/**
 * 系统级功能的插件
 *
 *
 */
public class SystemPlugin extends CordovaPlugin {
    /**
     * Holds the callback from the latest execute call. copy and paste reply through it.
     */
    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) {
        this.callbackContext = callbackContext;

        if (action.equals("close")) {
            // close sends no reply, because finishing the activity ends the page.
            closeCordova();
        } else if (action.equals("copy")) {
            copy(args);
        } else if (action.equals("paste")) {
            paste();
        } else {
            return false;
        }
        return true;
	}

	private void closeCordova() {
		cordova.getActivity().finish();
	}

    private void copy(CordovaArgs args) {
        ClipboardManager clipboard = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            // On success the copied text is sent back. If argument 0 cannot be read, the
            // JSONException is only printed and no reply is sent.
            String text = args.getString(0);
            // "Text" is just the clip's label.
            ClipData clip = ClipData.newPlainText("Text", text);
            clipboard.setPrimaryClip(clip);
            callbackContext.success(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	private void paste() {
        ClipboardManager clipboard = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipDescription description = clipboard.getPrimaryClipDescription();
        // Only a plain-text clip is read. If the clipboard is empty or holds another MIME type, no
        // reply is sent. If the text item's getText is null, an empty string is returned.
        if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            CharSequence clipText = clipboard.getPrimaryClip().getItemAt(0).getText();
            String text = clipText == null ? null : clipText.toString();
            callbackContext.success(text == null ? "" : text);
		}
	}
}
