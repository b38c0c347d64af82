// Not a Baidu class: reads stubs/location.properties (relative to the working directory), the place
// the Baidu location, geocoding and POI stand-ins report.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * Loads stubs/location.properties on the first get; home reads the latitude and longitude keys,
 * pois reads poi.1, poi.2 and so on until a name is missing, and near keeps those within the
 * radius, nearest first.
 */
public final class LocationFile {

    private static Properties props;

    public static synchronized String get(String key) {
        if (props == null) {
            props = new Properties();
            try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get("stubs/location.properties")),
                    StandardCharsets.UTF_8)) {
                props.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return props.getProperty(key);
    }

    public static LatLng home() {
        return new LatLng(Double.parseDouble(get("latitude")), Double.parseDouble(get("longitude")));
    }

    /** The listed points whose name holds the keyword, in file order, as new objects. */
    public static List<PoiInfo> pois(String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        for (int i = 1; get("poi." + i + ".name") != null; i++) {
            PoiInfo p = new PoiInfo();
            p.name = get("poi." + i + ".name");
            p.address = get("poi." + i + ".address");
            p.location = new LatLng(Double.parseDouble(get("poi." + i + ".latitude")),
                    Double.parseDouble(get("poi." + i + ".longitude")));
            // An empty keyword matches every name.
            if (p.name.contains(keyword)) {
                list.add(p);
            }
        }
        return list;
    }

    /** The points whose name holds the keyword within radius metres of center, nearest first. */
    public static List<PoiInfo> near(final LatLng center, int radius, String keyword) {
        List<PoiInfo> list = new ArrayList<>();
        for (PoiInfo p : pois(keyword)) {
            if (DistanceUtil.getDistance(center, p.location) <= radius) {
                list.add(p);
            }
        }
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(DistanceUtil.getDistance(center, a.location),
                        DistanceUtil.getDistance(center, b.location));
            }
        });
        return list;
    }
}
