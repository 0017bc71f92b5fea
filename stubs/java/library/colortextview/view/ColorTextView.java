// Stand-in for an unknown ColorTextView library (library.colortextview.view): a TextView that shows a
// title after tags, each tag given as {"type","body","bg_color","color"} in a JSON array and drawn by the
// span the caller's provider makes for it. a() is the shrunk setColorText().
package library.colortextview.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColorTextView extends TextView {

    /** Makes the span that draws one tag over its body text; null skips the tag. */
    public interface SpanProvider {
        Object getSpan(JSONObject tag);
    }

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorText(SpanProvider provider, String tagsJson, String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(tagsJson)) {
            try {
                JSONArray tags = new JSONArray(tagsJson);
                for (int i = 0; i < tags.length(); i++) {
                    JSONObject tag = tags.getJSONObject(i);
                    Object span = provider.getSpan(tag);
                    if (span == null) continue;
                    int start = sb.length();
                    String body = tag.optString("body");
                    sb.append(TextUtils.isEmpty(body) ? " " : body);
                    sb.setSpan(span, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(' ');
                }
            } catch (JSONException e) {
                Log.w("ColorTextView", "bad tags " + tagsJson, e);
            }
        }
        if (text != null) sb.append(text);
        setText(sb);
    }

    public void a(SpanProvider provider, String tagsJson, String text) {
        setColorText(provider, tagsJson, text);
    }
}
