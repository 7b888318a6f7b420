// Stand-in for Baidu's map view (the Baidu SDK is not served by any registry; it draws no tiles):
// a plain view that draws each marker's icon, and the own position, at its place around the
// camera's centre, and reports the map loaded once it is attached.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private boolean zoomControls = true;
    private boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        // Only kept: no zoom buttons are drawn, unlike Baidu's view.
        zoomControls = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xF2, 0xE6));
        MapStatus status = map.getMapStatus();
        // Degrees map linearly to pixels here, while Baidu's map uses a Mercator projection, so
        // its markers sit farther apart north to south.
        double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (Marker marker : map.getMarkers()) {
            float x = cx + (float) ((marker.getPosition().longitude - status.target.longitude) * pixelsPerDegree);
            float y = cy - (float) ((marker.getPosition().latitude - status.target.latitude) * pixelsPerDegree);
            draw(canvas, marker.getIcon(), x, y);
        }
        MyLocationData data = map.getLocationData();
        MyLocationConfiguration config = map.getLocationConfigeration();
        if (map.isMyLocationEnabled() && data != null && config != null) {
            float x = cx + (float) ((data.longitude - status.target.longitude) * pixelsPerDegree);
            float y = cy - (float) ((data.latitude - status.target.latitude) * pixelsPerDegree);
            draw(canvas, config.customMarker, x, y);
        }
    }

    private void draw(Canvas canvas, BitmapDescriptor icon, float x, float y) {
        if (icon == null) {
            return;
        }
        Drawable d = getContext().getDrawable(icon.resourceId);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48;
        d.setBounds((int) x - w / 2, (int) y - h, (int) x + w / 2, (int) y);
        d.draw(canvas);
    }
}
