// Stand-in for ijkplayer (native video player, not served): the info of opened media.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public IjkMediaMeta mMeta;
}
