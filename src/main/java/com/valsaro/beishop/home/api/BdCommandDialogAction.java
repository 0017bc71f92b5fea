/*
 * Reads the clipboard and, when it holds plain-text or HTML text wrapped as bd_<code>_bd, sends
 * the code to the server and then empties the clipboard. The response goes to a
 * CommandCodeCallback that drives a CommandDialogHelper on the current activity. Parsing only
 * happens when a session exists whose login type is plain-legacy or Bd user. Every path that sends
 * no request advances the shared ActionChain, but only while the current activity is one of the
 * two named home screens. After sending, the chain is not advanced here.
 */
package com.valsaro.beishop.home.api;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.MinebexApp;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.beishop.bdbase.ActionChain;
import com.valsaro.beishop.bdbase.LoginTypeManager;
import com.valsaro.beishop.home.command.BdCommandCodeGetRequest;
import com.valsaro.beishop.home.command.CommandDialogHelper;
import com.valsaro.beishop.home.command.CommandCodeCallback;

public class BdCommandDialogAction extends AbstractAction<Void> {
    @Override
    public Object action() {
        ClipboardManager clipboardManager = (ClipboardManager) MinebexApp.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Parsing is skipped when there is no clip, no session, or a session whose login type is
        // neither plain legacy nor Bd user.
        if (!clipboardManager.hasPrimaryClip() || !AccountManager.hasSession() || (AccountManager.hasSession() && !LoginTypeManager.isPlainUserLegacy() && !LoginTypeManager.isBdUser())) {
            // The action chain is only advanced while the app's home (com.torvilia.obm.home.HomeActivity)
            // or the visitor home, whose first page runs the chain, is in front; elsewhere it stops here.
            if (TextUtils.equals(MinebexApp.getCurrentActivity().getClass().getName(), "com.torvilia.obm.home.HomeActivity") || TextUtils.equals(MinebexApp.getCurrentActivity().getClass().getName(), "com.valsaro.beishop.home.visitor.VisitorActivity")) {
                ActionChain.getInstance().next();
            }
        } else {
            // Only text or HTML clips are parsed; any other kind advances the chain and returns.
            if (!(clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                    || clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                if (TextUtils.equals(MinebexApp.getCurrentActivity().getClass().getName(), "com.torvilia.obm.home.HomeActivity") || TextUtils.equals(MinebexApp.getCurrentActivity().getClass().getName(), "com.valsaro.beishop.home.visitor.VisitorActivity")) {
                    ActionChain.getInstance().next();
                }
                return null;
            }

            // Only the first item of the clip is read; any further items are ignored.
            ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
            if (TextUtils.isEmpty(item.getText())) {
                if (TextUtils.equals(MinebexApp.getCurrentActivity().getClass().getName(), "com.torvilia.obm.home.HomeActivity") || TextUtils.equals(MinebexApp.getCurrentActivity().getClass().getName(), "com.valsaro.beishop.home.visitor.VisitorActivity")) {
                    ActionChain.getInstance().next();
                }
                return null;
            }
            // Trimming keeps surrounding whitespace out of the match, so " bd_ab12_bd\n" yields
            // the code "ab12".
            String finalStr = item.getText().toString().trim();
            BdCodeParser parser = new BdCodeParser(finalStr);
            if (parser.valid) {
                CommandDialogHelper helper = new CommandDialogHelper(MinebexApp.getCurrentActivity());
                final String pwd = parser.code;
                BdCommandCodeGetRequest codeGetRequest = new BdCommandCodeGetRequest();
                codeGetRequest.mUrlParams.put("code", pwd);
                codeGetRequest.setRequestListener(new CommandCodeCallback(helper));
                NetClient.enqueue2(codeGetRequest);
                // The clipboard is overwritten with empty text, so the next run finds empty text
                // and only advances the chain instead of sending the same code again.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", ""));
            } else if (TextUtils.equals(MinebexApp.getCurrentActivity().getClass().getName(), "com.torvilia.obm.home.HomeActivity") || TextUtils.equals(MinebexApp.getCurrentActivity().getClass().getName(), "com.valsaro.beishop.home.visitor.VisitorActivity")) {
                ActionChain.getInstance().next();
            }
        }
        return null;
    }


    /**
     * Extracts the text between the first "bd_" and the last "_bd"; valid ends up true only when
     * that text is non-empty.
     */
    final static class BdCodeParser {
        private static String prefix = "bd_";
        private static String suffix = "_bd";
        boolean valid;
        String code;

        public BdCodeParser(String content) {
            // Input needs more than six characters, since each marker takes three, and must
            // contain both markers.
            if (TextUtils.isEmpty(content)
                    || content.length() <= prefix.length() + suffix.length()
                    || content.indexOf(prefix) == -1
                    || content.lastIndexOf(suffix) == -1
                    || content.indexOf(prefix) == content.lastIndexOf(suffix)) {
                valid = false;
                return;
            }
            int prefixIndex = content.indexOf(prefix);
            int suffixIndex = content.lastIndexOf(suffix);
            // Rejects a suffix that starts before the code could begin: "_bd_xyz" has prefix at 1
            // and last suffix at 0, and 1 + 3 >= 0 makes it invalid.
            if (prefixIndex + prefix.length() >= suffixIndex) {
                valid = false;
                return;
            }
            // Inner markers stay in the code: for "bd_a_bd_b_bd" the prefix is at 0 and the last
            // suffix at 9, so the code is substring(3, 9), "a_bd_b".
            code = content.substring(prefixIndex + prefix.length(), suffixIndex);
            valid = true;
        }
    }
}
