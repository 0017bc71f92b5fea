/*
 * A blocked user identified only by uid. Equality and hash code use the uid alone, so list lookups
 * and removals match any instance with the same uid, and two null uids count as equal.
 */
package com.valsaro.minebex.im.immodel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class IMShieldUser extends MineBexBaseModel {
    @Expose
    @SerializedName("uid")
    public String mUid;

    public IMShieldUser(String uid) {
        mUid = uid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        // Comparing exact classes means a subclass instance never equals an IMShieldUser, even
        // when the uid is the same.
        if (getClass() != o.getClass())
            return false;
        IMShieldUser other = (IMShieldUser) o;
        if (mUid == null) {
            if (other.mUid != null)
                return false;
        } else if (!TextUtils.equals(mUid, other.mUid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mUid == null) ? 0 : mUid.hashCode());
        return result;
    }
}
