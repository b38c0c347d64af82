// Stand-in for the Baidu map SDK's BaiduMap: keeps the map's status and overlays and calls its
// listeners. There are no tiles: markers, the info window and the own position are views laid out
// on a plain surface (the MapView's first child); tapping a marker view calls the marker listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.LocationFile;
import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public interface OnMapStatusChangeListener {

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    final Surface surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(LocationFile.home(), 12f);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private boolean myLocationEnabled;
    private boolean showDirection;
    private final ImageView myLocation;
    private View infoWindow;

    BaiduMap(Context context) {
        surface = new Surface(context);
        myLocation = new ImageView(context);
        myLocation.setVisibility(View.GONE);
        surface.addView(myLocation, new Pos(null, 0.5f, 0));
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            myLocation.setVisibility(View.GONE);
        }
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocation.setImageResource(configuration.customMarker.resId);
        showDirection = configuration.enableDirection;
    }

    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            myLocation.setLayoutParams(new Pos(new LatLng(data.latitude, data.longitude), 0.5f, 0));
            myLocation.setRotation(showDirection ? data.direction : 0);
            myLocation.setVisibility(View.VISIBLE);
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update);
    }

    /** Moves at once, like setMapStatus. */
    public void animateMapStatus(MapStatusUpdate update) {
        move(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    private void move(MapStatusUpdate update) {
        MapStatus to = update.status;
        final MapStatus now = new MapStatus(to.target != null ? to.target : status.target,
                Float.isNaN(to.zoom) ? status.zoom : to.zoom);
        status = now;
        surface.requestLayout();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(now);
                    statusListener.onMapStatusChange(now);
                    statusListener.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    /** Removes the markers and the info window; the own position stays. */
    public void clear() {
        surface.removeViews(1, surface.getChildCount() - 1);
        infoWindow = null;
    }

    public void addOverlay(OverlayOptions options) {
        // Only MarkerOptions work here, any other overlay option throws ClassCastException, and
        // nothing is returned, whereas the SDK also draws other overlays and returns the Overlay
        // it added.
        MarkerOptions o = (MarkerOptions) options;
        final Marker marker = new Marker(o.title);
        ImageView v = new ImageView(surface.getContext());
        v.setImageResource(o.icon.resId);
        v.setContentDescription(o.title);
        v.setZ(o.zIndex);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (markerListener != null) {
                    // The boolean from onMarkerClick is ignored by this stub.
                    markerListener.onMarkerClick(marker);
                }
            }
        });
        surface.addView(v, new Pos(o.position, 1f, 0));
    }

    /** Shows the window's view above its point, in place of the one shown before. */
    public void showInfoWindow(InfoWindow window) {
        surface.removeView(infoWindow);
        infoWindow = window.view;
        surface.addView(infoWindow, new Pos(window.position, 1f, window.yOffset));
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerListener = listener;
    }

    /**
     * Only drops the status listener and pending callbacks; the surface and its views stay as they
     * were.
     */
    void destroy() {
        statusListener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** Where a view sits on the map: its point, which part of it lies on the point, a y shift. */
    static class Pos extends ViewGroup.LayoutParams {

        final LatLng point;
        final float anchorY;
        final int yOffset;

        Pos(LatLng point, float anchorY, int yOffset) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.point = point;
            this.anchorY = anchorY;
            this.yOffset = yOffset;
        }
    }

    /** Lays its children out around the map's centre, Web-Mercator style (256 dp world at zoom 0). */
    class Surface extends ViewGroup {

        Surface(Context context) {
            super(context);
            setBackgroundColor(0xFFF2EFE9);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            double scale = 256 * getResources().getDisplayMetrics().density * Math.pow(2, status.zoom) / 360;
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                Pos p = (Pos) v.getLayoutParams();
                if (p.point == null) {
                    continue;
                }
                int x = (r - l) / 2 + (int) ((p.point.longitude - status.target.longitude) * scale);
                int y = (b - t) / 2 - (int) ((p.point.latitude - status.target.latitude) * scale
                        / Math.cos(Math.toRadians(status.target.latitude)));
                int w = v.getMeasuredWidth();
                int h = v.getMeasuredHeight();
                int top = y - (int) (h * p.anchorY) + p.yOffset;
                v.layout(x - w / 2, top, x - w / 2 + w, top + h);
            }
        }
    }
}
