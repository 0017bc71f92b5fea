// Stand-in for the Getui push SDK's notification message.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
