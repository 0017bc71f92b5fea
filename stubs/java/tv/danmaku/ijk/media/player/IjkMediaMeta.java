// Stand-in for ijkplayer (native video player, not served): the metadata of opened media.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public static class IjkStreamMeta {
        public int mWidth;
        public int mHeight;
    }

    public IjkStreamMeta mVideoStream;
}
