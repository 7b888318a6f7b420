// Stand-in for InfiniteIndicator's BaseSliderView: one banner page that shows a picture from a URL
// (through Universal Image Loader) or a drawable, and reports taps to its listener.
package cn.lightsky.infiniteindicator.b;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.lightsky.infiniteindicator.indicator.c_2;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class a_2 {
    private final Context context;
    /** What the app keeps with the page. */
    public final Bundle b = new Bundle();
    /** Drawable shown when the picture cannot be loaded. */
    public int c;
    /** Drawable shown while the picture loads (when g_3 is set). */
    public int d_3;
    /** The picture's URL; null for a drawable page. */
    public String e;
    public boolean g_3;
    /** The adapter that shows this page. */
    public c_2 h;
    private int res;
    private f listener;

    protected a_2(Context context) {
        this.context = context;
    }

    public Context a() {
        return context;
    }

    public a_2 a(f listener) {
        this.listener = listener;
        return this;
    }

    public a_2 a(String url) {
        e = url;
        res = 0;
        return this;
    }

    public a_2 a(int drawable) {
        res = drawable;
        e = null;
        return this;
    }

    /** The page's view. */
    public abstract View b();

    /** Wires the tap on view and shows the picture in image. */
    protected void a(View view, ImageView image) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.a(this);
            }
        });
        if (res != 0) {
            image.setImageResource(res);
        } else if (e != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(g_3 ? d_3 : 0).showImageOnFail(c).showImageForEmptyUri(c)
                    .cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(e, image, options);
        } else if (c != 0) {
            image.setImageResource(c);
        }
    }
}
