/*
 * Reads and writes IM settings stored as JSON in encrypted named preferences under
 * IMSetPreferences: a list of pinned conversation ids and a list of blocked users. Every lookup
 * re-reads and re-parses the stored string with IMUtils' shared Gson, so nothing is cached in
 * memory. The is-methods treat a missing or empty list as false.
 */
package com.valsaro.minebex.im;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.im.immodel.IMShieldUser;
import com.valsaro.minebex.utils.NamedPreferenceUtils;
import com.valsaro.im.xmppsdk.util.IMUtils;

import java.lang.reflect.Type;
import java.util.List;

public final class IMPreferences {
    /**
     * get pinned top contacts
     * */
    public static List<String> getStickContacts(Context context) {
        String stickContacts = NamedPreferenceUtils.getEncryptedString(
                context, "IMSetPreferences", "IMStickContacts");
        List<String> sticks = null;
        // An absent or empty stored value yields null rather than an empty list, so callers must
        // handle null.
        if (!TextUtils.isEmpty(stickContacts)) {
            Gson gson = IMUtils.getGson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // This parse is not wrapped in a try block the way getShieldList's is, so a Gson parse
            // exception reaches the caller.
            sticks = gson.fromJson(stickContacts, type);
        }
        return sticks;
    }

    /**
     * is conversation id pinned top contacts
     * */
    public static boolean isStickContact(Context context, String conversationId) {
        // Example: with ["a","b"] stored, conversationId "b" returns true; with nothing stored the
        // result is false.
        List<String> contacts = getStickContacts(context);
        if (contacts != null && !contacts.isEmpty()) {
            return contacts.contains(conversationId);
        }
        return false;
    }


    /**
     * get shield list
     * */
    public static List<IMShieldUser> getShieldList(Context context) {
        // The key string read here has to match the one saveShieldList writes.
        String shieldList = NamedPreferenceUtils.getEncryptedString(
                context, "IMSetPreferences", "IMSheildlist");
        if (!TextUtils.isEmpty(shieldList)) {
            try {
                Gson gson = IMUtils.getGson();
                Type type = new TypeToken<List<IMShieldUser>>() {
                }.getType();
                List<IMShieldUser> users = gson.fromJson(shieldList, type);
                return users;
            } catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * is uid in shield list
     * */
    public static boolean isInShieldList(Context context, String uid) {
        List<IMShieldUser> shieldUsers = getShieldList(context);
        // List.contains compares each stored entry through IMShieldUser.equals against this probe,
        // which is built from the uid alone.
        IMShieldUser temp = new IMShieldUser(uid);
        if (shieldUsers != null && !shieldUsers.isEmpty()) {
            return shieldUsers.contains(temp);
        }
        return false;
    }

    public static void saveShieldList(Context context, List<IMShieldUser> shieldList) {
        Gson gson = IMUtils.getGson();
        // The whole stored list is replaced by this serialization rather than merged with it.
        String shieldListStr = gson.toJson(shieldList);
        NamedPreferenceUtils.putEncryptedString(context, "IMSetPreferences", "IMSheildlist", shieldListStr);
    }
}
