// Stand-in for JieCao's video player view. Maven Central serves jiecaovideoplayer 5.5.4, but it is built
// against the old support library (android.support.v7), which this androidx build lacks: its completion,
// touch and full-screen paths fail. This plain view takes the URL and plays it with the platform's
// VideoView and playback controls.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

public class JCVideoPlayerStandard extends VideoView {
    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the video's URL; the title and other objects the real player shows are not used. */
    public void setUp(String url, int screen, Object... objects) {
        setMediaController(new MediaController(getContext()));
        setVideoURI(Uri.parse(url));
    }

    public void release() {
        stopPlayback();
    }
}
