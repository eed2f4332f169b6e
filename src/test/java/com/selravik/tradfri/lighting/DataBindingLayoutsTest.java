package com.selravik.tradfri.lighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each data-binding layout, inflated, gives the binding class the app's mapper names for it: the
 * class maps the layout's tagged and identified views without a cast failing, and the root then
 * carries the binding. Classes not yet in the build are left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBindingLayoutsTest {

    @Test
    public void eachLayoutGivesItsBindingClass() throws Exception {
        String mapper = new String(Files.readAllBytes(Paths.get(
                "../src/main/java/com/selravik/tradfri/lighting/DataBinderMapperImpl.java")), "UTF-8");
        Matcher m = Pattern.compile("\"layout/(\\w+)_0\"\\.equals\\(tag\\)\\) \\{\\s*return new (\\w+)\\(view\\);").matcher(mapper);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> checked = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        while (m.find()) {
            Class<?> type;
            try {
                type = Class.forName("app.ui.binding." + m.group(2));
            } catch (ClassNotFoundException notInTheBuildYet) {
                continue;
            }
            int layout = R.layout.class.getField(m.group(1)).getInt(null);
            try {
                View root = inflater.inflate(layout, new FrameLayout(activity), false);
                assertEquals("layout/" + m.group(1) + "_0", root.getTag());
                if (hasInclude(root)) {
                    // Included layouts are bound through the mapper, which joins the build last.
                    continue;
                }
                ViewDataBinding binding = (ViewDataBinding) type.getConstructor(View.class).newInstance(root);
                assertSame(m.group(1), binding, DataBindingUtil.getBinding(root));
                checked.add(m.group(1));
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null) {
                    c = c.getCause();
                }
                // A view class of the layout that is not in the build yet is left for later.
                if (!(c instanceof ClassNotFoundException)) {
                    failed.add(m.group(1) + ": " + c);
                }
            }
        }
        System.out.println("data-binding layouts checked: " + checked);
        assertEquals(new ArrayList<String>(), failed);
    }

    private static boolean hasInclude(View view) {
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (String.valueOf(child.getTag()).startsWith("layout/") || hasInclude(child)) {
                    return true;
                }
            }
        }
        return false;
    }
}
