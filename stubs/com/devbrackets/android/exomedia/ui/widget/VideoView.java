package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.AspectRatio;
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.util.StopWatch;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for ExoMedia's VideoView over ExoPlayer (ExoMedia at an ExoPlayer 2 API is not
 * served). It decodes and draws nothing. It asks for the stream's playlist (an HTTP GET on a
 * background thread): a 2xx answer that starts with #EXTM3U makes it prepared, with the
 * playlist's segments (#EXTINF) as its duration; anything else is an error. Prepared and error
 * reach the listeners on the main thread. The playback position is kept with a clock that runs
 * while prepared and started.
 */
public class VideoView extends FrameLayout {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StopWatch position = new StopWatch();
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnBufferUpdateListener bufferUpdateListener;
    /** Kept only: the stand-in plays nothing, so no player events reach it. */
    private AnalyticsListener analyticsListener;
    /** Kept only: the stand-in draws nothing. */
    private AspectRatio aspectRatio;
    /** Counts the streams set; an answer for an earlier one is dropped. */
    private int stream;
    /** The playlist request under way; null with none. */
    private Call call;
    private boolean prepared;
    private boolean playWhenReady;
    private long duration;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        position.setTickDelay(1);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        bufferUpdateListener = listener;
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setVideoPath(String path) {
        setVideoURI(path == null ? null : Uri.parse(path));
    }

    /** Stops what plays and prepares this stream; null only stops. */
    public void setVideoURI(Uri uri) {
        stopPlayback();
        if (uri == null) {
            return;
        }
        int requested = stream;
        Request request;
        try {
            request = new Request.Builder().url(uri.toString()).build();
        } catch (IllegalArgumentException e) {
            // Not an http(s) address: reported like a stream that does not answer.
            mainHandler.post(() -> onFailed(requested, new IOException("Unsupported stream address: " + uri, e)));
            return;
        }
        call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                mainHandler.post(() -> onFailed(requested, e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body()) {
                    String text = body.string();
                    if (response.isSuccessful() && text.startsWith("#EXTM3U")) {
                        long length = durationOf(text);
                        mainHandler.post(() -> onPrepared(requested, length));
                    } else {
                        IOException e = new IOException("Not a playable stream: HTTP " + response.code() + " from " + uri);
                        mainHandler.post(() -> onFailed(requested, e));
                    }
                } catch (IOException e) {
                    mainHandler.post(() -> onFailed(requested, e));
                }
            }
        });
    }

    public void start() {
        playWhenReady = true;
        if (prepared) {
            position.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        position.stop();
    }

    public void seekTo(long milliseconds) {
        position.overrideCurrentTime(milliseconds);
    }

    /** Whether it plays, or will once prepared. */
    public boolean isPlaying() {
        return playWhenReady;
    }

    /** The stream's length in milliseconds; 0 until prepared or when the playlist tells none. */
    public long getDuration() {
        return prepared ? duration : 0;
    }

    public long getCurrentPosition() {
        long time = position.getTime();
        return duration > 0 ? Math.min(time, duration) : time;
    }

    /** Stops playing and forgets the stream; a request under way is cancelled. */
    public void stopPlayback() {
        stream++;
        if (call != null) {
            call.cancel();
            call = null;
        }
        prepared = false;
        playWhenReady = false;
        duration = 0;
        position.stop();
        position.reset();
    }

    /** As stopPlayback: the stand-in holds no player or decoder to free. */
    public void release() {
        stopPlayback();
    }

    private void onPrepared(int answered, long length) {
        if (answered != stream) {
            return; // a stream since replaced or stopped
        }
        call = null;
        prepared = true;
        duration = length;
        if (playWhenReady) {
            position.start();
        }
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (bufferUpdateListener != null) {
            // This stub reports buffering only once, as 100 percent, when the stream is prepared;
            // ExoMedia instead reports the percent repeatedly while the player's buffer fills.
            bufferUpdateListener.onBufferingUpdate(100);
        }
    }

    private void onFailed(int answered, Exception e) {
        if (answered != stream) {
            return;
        }
        call = null;
        playWhenReady = false;
        position.stop();
        if (errorListener != null) {
            errorListener.onError(e);
        }
    }

    /** The sum of the playlist's segment lengths (#EXTINF:seconds,...), in milliseconds. */
    private static long durationOf(String playlist) {
        double seconds = 0;
        for (String line : playlist.split("\n")) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                seconds += Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim());
            }
        }
        return (long) (seconds * 1000);
    }
}
