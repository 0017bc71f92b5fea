// Stand-in for the GY one-click-login SDK (not served): a stored device record.
package com.g.gysdk.filestore.model;

public class StoreRecord {
}
