// A stand-in for Mapbox Maps' MapboxMap (Mapbox Maps is not served): the camera, the style and the
// listeners held in memory. Points are placed on the map view by the Web Mercator projection, a
// query for rendered features answers from the style's GeoJSON sources near the pixel, and the
// camera-changed and map-idle listeners are called whenever the camera changes.
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;
import com.mapbox.common.Cancelable;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.maps.extension.style.layers.Layer;
import com.mapbox.maps.extension.style.sources.Source;
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource;
import com.mapbox.maps.plugin.gestures.OnMapClickListener;
import com.mapbox.maps.plugin.gestures.OnMoveListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapboxMap {
    /** How far from a feature's pixel a query still finds it. */
    static final double HIT_RADIUS = 24.0;

    private final MapView view;
    private CameraState cameraState;
    private Style style;
    private final List<Style.OnStyleLoaded> styleWaiters = new ArrayList<>();
    private final List<MapIdleCallback> idleCallbacks = new CopyOnWriteArrayList<>();
    private final List<CameraChangedCallback> cameraCallbacks = new CopyOnWriteArrayList<>();
    public final List<OnMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    public final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();

    MapboxMap(MapView view, CameraOptions initial) {
        this.view = view;
        cameraState = new CameraState(Point.fromLngLat(0.0, 0.0), 0.0, 0.0, 0.0);
        if (initial != null) cameraState = apply(initial);
    }

    public CameraState getCameraState() { return cameraState; }

    public Style getStyle() { return style; }

    /** Calls [callback] with the style once it is loaded. */
    public void getStyle(Style.OnStyleLoaded callback) {
        if (style != null) callback.onStyleLoaded(style);
        else styleWaiters.add(callback);
    }

    /** Loads a new, empty style: its images, sources and layers are the app's to add. */
    public void loadStyleUri(String styleUri, Style.OnStyleLoaded onStyleLoaded) {
        // The style is made empty at once, and both callbacks run before this returns; the real
        // map fetches the style from the URI and calls back later.
        style = new Style(styleUri);
        onStyleLoaded.onStyleLoaded(style);
        List<Style.OnStyleLoaded> waiting = new ArrayList<>(styleWaiters);
        styleWaiters.clear();
        for (Style.OnStyleLoaded waiter : waiting) waiter.onStyleLoaded(style);
    }

    public void setCamera(CameraOptions options) {
        cameraState = apply(options);
        CameraChanged changed = new CameraChanged(cameraState);
        // Both kinds of listener run synchronously inside setCamera, and map idle follows every
        // change; the real map reports idle only once rendering has settled.
        for (CameraChangedCallback callback : cameraCallbacks) callback.run(changed);
        for (MapIdleCallback callback : idleCallbacks) callback.run(new MapIdle());
    }

    private CameraState apply(CameraOptions options) {
        return new CameraState(
            options.getCenter() != null ? options.getCenter() : cameraState.getCenter(),
            options.getZoom() != null ? options.getZoom() : cameraState.getZoom(),
            options.getBearing() != null ? options.getBearing() : cameraState.getBearing(),
            options.getPitch() != null ? options.getPitch() : cameraState.getPitch());
    }

    public Cancelable subscribeMapIdle(MapIdleCallback callback) {
        idleCallbacks.add(callback);
        return () -> idleCallbacks.remove(callback);
    }

    public Cancelable subscribeCameraChanged(CameraChangedCallback callback) {
        cameraCallbacks.add(callback);
        return () -> cameraCallbacks.remove(callback);
    }

    public Size getSize() { return new Size(view.getWidth(), view.getHeight()); }

    private double worldSize(double zoom) { return 512.0 * Math.pow(2.0, zoom); }

    private static double mercatorX(Point point) { return (point.longitude() + 180.0) / 360.0; }

    private static double mercatorY(Point point) {
        double sin = Math.sin(Math.toRadians(point.latitude()));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * Bearing and pitch play no part in either conversion here, while the real map rotates and
     * tilts its projection by them.
     */
    private ScreenCoordinate pixel(Point point, CameraState camera) {
        double size = worldSize(camera.getZoom());
        return new ScreenCoordinate(
            (mercatorX(point) - mercatorX(camera.getCenter())) * size + view.getWidth() / 2.0,
            (mercatorY(point) - mercatorY(camera.getCenter())) * size + view.getHeight() / 2.0);
    }

    private Point coordinate(ScreenCoordinate pixel, CameraState camera) {
        double size = worldSize(camera.getZoom());
        double x = mercatorX(camera.getCenter()) + (pixel.getX() - view.getWidth() / 2.0) / size;
        double y = mercatorY(camera.getCenter()) + (pixel.getY() - view.getHeight() / 2.0) / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return Point.fromLngLat(x * 360.0 - 180.0, latitude);
    }

    public ScreenCoordinate pixelForCoordinate(Point point) { return pixel(point, cameraState); }

    public Point coordinateForPixel(ScreenCoordinate pixel) { return coordinate(pixel, cameraState); }

    public CoordinateBounds coordinateBoundsForCamera(CameraOptions options) {
        CameraState camera = apply(options);
        return new CoordinateBounds(
            coordinate(new ScreenCoordinate(0, view.getHeight()), camera),
            coordinate(new ScreenCoordinate(view.getWidth(), 0), camera));
    }

    /** The features of the queried layers (all when none are named) drawn within reach of the pixel, top layer first. */
    public Cancelable queryRenderedFeatures(RenderedQueryGeometry geometry, RenderedQueryOptions options,
                                           QueryRenderedFeaturesCallback callback) {
        List<QueriedRenderedFeature> found = new ArrayList<>();
        if (style != null) {
            List<Layer> layers = new ArrayList<>(style.getLayers());
            java.util.Collections.reverse(layers);
            for (Layer layer : layers) {
                if (options.getLayerIds() != null && !options.getLayerIds().contains(layer.getLayerId())) continue;
                for (Feature feature : near(layer.getSourceId(), geometry.getScreenCoordinate())) {
                    if (layer.draws(feature)) {
                        found.add(new QueriedRenderedFeature(new QueriedFeature(feature, layer.getSourceId())));
                    }
                }
            }
        }
        callback.run(new Expected<>(null, found));
        return () -> { };
    }

    /** The features of the cluster's source around it, [offset] on, at most [limit]. */
    public Cancelable getGeoJsonClusterLeaves(String sourceIdentifier, Feature cluster, long limit, long offset,
                                              QueryFeatureExtensionCallback callback) {
        Point center = (Point) cluster.geometry();
        // Leaves are the source's point features within HIT_RADIUS of the cluster's pixel, not the
        // members that the real map's clustering assigned to the cluster.
        List<Feature> leaves = near(sourceIdentifier, pixelForCoordinate(center));
        leaves = leaves.subList((int) Math.min(offset, leaves.size()), (int) Math.min(offset + limit, leaves.size()));
        callback.run(new Expected<>(null, new FeatureExtensionValue(leaves)));
        return () -> { };
    }

    /**
     * Only point features within HIT_RADIUS pixels count here; the real map tests the geometry
     * actually rendered at the spot, lines and polygons included.
     */
    private List<Feature> near(String sourceId, ScreenCoordinate pixel) {
        List<Feature> found = new ArrayList<>();
        Source source = style == null ? null : style.getStyleSource(sourceId);
        if (!(source instanceof GeoJsonSource)) return found;
        for (Feature feature : ((GeoJsonSource) source).getFeatures()) {
            if (!(feature.geometry() instanceof Point)) continue;
            ScreenCoordinate at = pixelForCoordinate((Point) feature.geometry());
            if (Math.hypot(at.getX() - pixel.getX(), at.getY() - pixel.getY()) <= HIT_RADIUS) found.add(feature);
        }
        return found;
    }
}
