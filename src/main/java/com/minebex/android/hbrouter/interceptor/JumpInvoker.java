/*
 * Starts an activity named by a class-name string, passing a stored Bundle as its extras, and can
 * be carried inside a Parcel. invoke resolves the class and sets the intent flags. It switches to
 * startActivityForResult when the bundle holds the request-code key. The Parcel side writes the
 * class name and then the bundle, and the Parcel constructor reads them back in that same order.
 */
package com.minebex.android.hbrouter.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class JumpInvoker implements android.os.Parcelable, Invoker {
    private String targetClassName;
    private Bundle bundle;

    public JumpInvoker(String targetClassName, Bundle bundle) {
        this.targetClassName = targetClassName;
        // A null bundle becomes an empty one, so putExtras and containsKey are never handed null.
        if(bundle == null){
            this.bundle = new Bundle();
        } else {
            this.bundle = bundle;
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetClassName);
        dest.writeBundle(bundle);
    }

    @Override
    public void invoke(Context context) {
        invoke(context, 0);
    }

    @Override
    public void invoke(Context context, int flag) {
        Intent intent;
        try {
            intent = new Intent(context, Class.forName(targetClassName));
            intent.putExtras(bundle);
            // A flag of 0 means NEW_TASK is added to the default flags. Any other value replaces
            // all flags, so NEW_TASK stays only if the caller includes it.
            if(flag == 0) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(flag);
            }
            if (needStartAcivityForResult(bundle)) {
                // NEW_TASK is cleared because Android hands back a cancelled result at once for a
                // launch into a new task.
                intent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_NEW_TASK));
                startActivityForResult(context, intent);
            } else {
                context.startActivity(intent);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void startActivityForResult(Context context, Intent intent) {
        Integer requestCode = null;
        Object requestCodeBundle = bundle.get("hbrouter_activity_request_code");

        // The key must map to a non-empty value, otherwise this throws. For example, a key stored
        // with null or "" fails here even though needStartAcivityForResult returned true.
        if (requestCodeBundle == null || TextUtils.isEmpty(requestCodeBundle.toString())) {
            throw new RuntimeException("requestCode can't be empty");
        }

        try {
            requestCode = Integer.parseInt(requestCodeBundle.toString());
            // Only an Activity context launches here, because only Activity offers
            // startActivityForResult. A value such as "abc" makes parseInt throw, and the launch
            // is skipped.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }

        } catch (NumberFormatException e) {
        }

    }

    private boolean needStartAcivityForResult(Bundle bundle) {
        return bundle != null && bundle.containsKey("hbrouter_activity_request_code");
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<JumpInvoker> CREATOR = new Creator<JumpInvoker>() {
        public final JumpInvoker createFromParcel(Parcel source) {
            return new JumpInvoker(source);
        }

        public final JumpInvoker[] newArray(int size) {
            return new JumpInvoker[size];
        }
    };

    /**
     * Uses this class's loader so Parcelable values inside the bundle can be rebuilt.
     */
    protected JumpInvoker(Parcel in) {
        this.targetClassName = in.readString();
        this.bundle = in.readBundle(JumpInvoker.class.getClassLoader());
    }
}
