/*
 * Receives the outcome of a snapshot request: the ready image data, or a failure message.
 */
package com.torvilia.obm.share

interface SnapshotCallback {
    fun onSnapshotReady(data: WeexViewData)
    fun onSnapshotFailed(message: String)
}
