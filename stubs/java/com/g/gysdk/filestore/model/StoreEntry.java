// Stand-in for the GY one-click-login SDK (not served): a stored id entry.
package com.g.gysdk.filestore.model;

public class StoreEntry {
}
