package app.coap;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.selravik.tradfri.lighting.coap.CoapWrapper;
import com.selravik.tradfri.lighting.coap.IWrapperManager;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data3.GatewayRepository;
import app.layout.LightingUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

/**
 * The gateway's resource paths, the CoAP wrapper for a security mode, and the colour drawables
 * that show a light's or a scene's colours.
 *
 * Paths are relative to the gateway address the client holds: devices under /15001, groups under
 * /15004, scenes under /15005/group, timers under /15010.
 */
public class UrlBuilder {

    /** The builder cached for the current client; cleared whenever the client is rebuilt. */
    public static UrlBuilder instance;

    public static String deviceUrl(String id) {
        return "/15001/" + id;
    }

    public static String accessoryUrl(String id) {
        return deviceUrl(id);
    }

    public static String devicePath(String id) {
        return deviceUrl(id);
    }

    public static String buildDeviceUrl(String id) {
        return deviceUrl(id);
    }

    public static String groupUrl(String id) {
        return "/15004/" + id;
    }

    public static String buildGroupUrl(String id) {
        return groupUrl(id);
    }

    public static String groupScenesUrl(String groupId) {
        return "/15005/" + groupId;
    }

    public static String groupSceneUrl(String groupId, String sceneId) {
        return groupScenesUrl(groupId) + "/" + sceneId;
    }

    public static String scenePath(String groupId, String sceneId) {
        return groupSceneUrl(groupId, sceneId);
    }

    /** Note the order: the scene first, then its group. */
    public static String buildSceneUrl(String sceneId, String groupId) {
        return groupSceneUrl(groupId, sceneId);
    }

    public static String smartTaskUrl(String id) {
        return "/15010/" + id;
    }

    /** Gateway instance ids are never negative. */
    public static void validate(int id) {
        if (id < 0) {
            throw new IllegalArgumentException("Invalid instance id " + id);
        }
    }

    /**
     * The CoAP wrapper over the network settings in the stream: plain, or DTLS with the given PSK
     * identity and key.
     */
    public static IWrapperManager createWrapper(InputStream settings, boolean dtls, String identity, String key) {
        return new CoapWrapper(settings, dtls, identity, key, false);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing more to release.
            }
        }
    }

    // Colours arrive as six hex digits, with or without '#'.

    private static int parse(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    /** The colour fading out to transparent in the given direction. */
    public static GradientDrawable createGradient(String color, GradientDrawable.Orientation orientation) {
        return new GradientDrawable(orientation, new int[]{parse(color), Color.TRANSPARENT});
    }

    /** A filled circle of the colour. */
    public static GradientDrawable buildColorDrawable(String color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(parse(color));
        return circle;
    }

    public static GradientDrawable createColorDrawable(Context context, String color) {
        return buildColorDrawable(color);
    }

    /**
     * A circle showing the colours side by side (one colour fills it); with outline, a thin grey
     * ring marks its edge.
     */
    public static GradientDrawable buildColorDrawable(Context context, List colors, boolean outline) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        int[] values = new int[Math.max(2, colors.size())];
        for (int i = 0; i < values.length; i++) {
            values[i] = parse(String.valueOf(colors.get(Math.min(i, colors.size() - 1))));
        }
        circle.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        circle.setColors(values);
        if (outline) {
            circle.setStroke(2, Color.LTGRAY);
        }
        return circle;
    }

    public static GradientDrawable createColorsDrawable(Context context, List colors, boolean outline) {
        return buildColorDrawable(context, colors, outline);
    }

    /** A scene's circle: its colours, or the off-state colours when it switches nothing on. */
    public static GradientDrawable getSceneDrawable(Context context, AppDataManager dataManager, GatewayRepository repository, Scene scene) {
        ArrayList colors = LightingUtils.getSceneColors(dataManager, repository, scene);
        List shown = colors.isEmpty() ? Arrays.asList(context.getResources().getStringArray(R.array.off_state_colors_light))
                : LightingUtils.reduceColorPalette(colors);
        return buildColorDrawable(context, shown, false);
    }

    /** The dark grey circle of a light that is off. */
    public static Drawable getOffDrawable(Context context) {
        return buildColorDrawable("3c3c3c");
    }

    /** The ring drawn over a light's colour circle. */
    public static Drawable getPlaceholderDrawable(Context context) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(Color.TRANSPARENT);
        ring.setStroke(2, Color.LTGRAY);
        return ring;
    }
}
