// Stand-in for the NodeMedia player SDK (cn.nodemedia): it keeps the player state and reports connection events, but decodes no stream.
package cn.nodemedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NodePlayer {

    public static final int EVENT_CONNECTING = 1000;
    public static final int EVENT_CONNECTED = 1001;
    public static final int EVENT_CLOSED = 1004;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mSdkKey;
    private NodePlayerView mPlayerView;
    private NodePlayerDelegate mDelegate;
    private String mInputUrl;
    private String mCryptoKey;
    private boolean mHWEnable = true;
    private boolean mVideoEnable = true;
    private int mBufferTime = 500;
    private int mMaxBufferTime = 1000;
    private boolean mPlaying;
    private boolean mReleased;

    public NodePlayer(Context context, String sdkKey) {
        mContext = context;
        mSdkKey = sdkKey;
    }

    public void setPlayerView(NodePlayerView view) {
        mPlayerView = view;
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        mDelegate = delegate;
    }

    public void setInputUrl(String url) {
        mInputUrl = url;
    }

    public void setCryptoKey(String cryptoKey) {
        mCryptoKey = cryptoKey;
    }

    public void setHWEnable(boolean enable) {
        mHWEnable = enable;
    }

    public void setVideoEnable(boolean enable) {
        mVideoEnable = enable;
    }

    public void setBufferTime(int bufferTime) {
        mBufferTime = bufferTime;
    }

    public void setMaxBufferTime(int maxBufferTime) {
        mMaxBufferTime = maxBufferTime;
    }

    /** Starts (or resumes) the input url; returns 0, or -1 without a url or after release. */
    public int start() {
        if (mReleased || mInputUrl == null || mInputUrl.isEmpty()) {
            return -1;
        }
        // Connected is posted right after Connecting without opening the url, unlike the real
        // player, which reports connected only once it reaches the stream.
        if (!mPlaying) {
            mPlaying = true;
            postEvent(EVENT_CONNECTING, "Connecting");
            postEvent(EVENT_CONNECTED, "Connected");
        }
        return 0;
    }

    public int pause() {
        mPlaying = false;
        return 0;
    }

    public int stop() {
        if (mPlaying) {
            mPlaying = false;
            postEvent(EVENT_CLOSED, "Closed");
        }
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Does nothing here; the real player seeks playback to the given position.
     */
    public void seekTo(long position) {
    }

    public void release() {
        mPlaying = false;
        mReleased = true;
        mDelegate = null;
        mPlayerView = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void postEvent(final int event, final String msg) {
        final NodePlayerDelegate delegate = mDelegate;
        if (delegate == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                delegate.onEventCallback(NodePlayer.this, event, msg);
            }
        });
    }
}
