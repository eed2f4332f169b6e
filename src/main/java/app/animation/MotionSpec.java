/*
 * Builds an animation spec from an animator resource, keyed by the animated property name.
 * loadFromTypedArray resolves a resource id from a styled attribute and hands it to
 * loadFromResource. That method inflates the animator, flattens a set to its direct children and
 * passes the list to createFromAnimators. createFromAnimators records each ObjectAnimator's value
 * holders and a timing with a remapped interpolator, and getTiming later looks timings up by
 * property name.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import collection.ArrayBackedMap;

public final class MotionSpec {
    /**
     * Timings keyed by property name; these are the only state that equals and hashCode compare.
     */
    public final ArrayBackedMap timings = new ArrayBackedMap(0);
    /**
     * Value holders keyed by property name; they are not part of equality.
     */
    public final ArrayBackedMap values = new ArrayBackedMap(0);

    /**
     * Returns null when the attribute is absent or resolves to resource id 0, so callers must
     * handle a missing spec.
     */
    public static MotionSpec loadFromTypedArray(Context context, TypedArray array, int key) {
        if (array.hasValue(key)) {
            int id = array.getResourceId(key, 0);
            if (id != 0) {
                return loadFromResource(context, id);
            }
        }

        return null;
    }

    public static MotionSpec loadFromResource(Context context, int id) {
        ArrayList<Animator> animators;
        try {
            // Any failure here or in createFromAnimators is caught below and turns into a null
            // result. This includes the IllegalArgumentException that createFromAnimators throws
            // for a non-ObjectAnimator child.
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if (animator instanceof AnimatorSet) {
                // getChildAnimations gives only the set's direct children, so a nested AnimatorSet
                // stays in the list as a set, which createFromAnimators rejects.
                animators = ((AnimatorSet) animator).getChildAnimations();
            } else if (animator != null) {
                ArrayList<Animator> children = new ArrayList<>();
                children.add(animator);
                animators = children;
            } else {
                return null;
            }

            return createFromAnimators(animators);
        } catch (Exception e) {
            Integer.toHexString(id);
            return null;
        }
    }

    /**
     * Every element must be an ObjectAnimator, and the first one that is not aborts the whole
     * build with IllegalArgumentException. An empty list yields a spec with no timings.
     */
    public static MotionSpec createFromAnimators(ArrayList animators) {
        MotionSpec spec = new MotionSpec();
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) animators.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;

                String propertyName = objectAnimator.getPropertyName();
                PropertyValuesHolder[] values = objectAnimator.getValues();
                spec.values.put(propertyName, values);

                String animatorName = objectAnimator.getPropertyName();
                long delay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();

                TimeInterpolator fixedInterpolator;
                // Platform interpolators are swapped for table ones. Accelerate-decelerate or none
                // gives fastOutSlowIn, accelerate gives fastOutLinearIn, and decelerate gives
                // linearOutSlowIn. Any other interpolator is kept as is.
                if (!(interpolator instanceof AccelerateDecelerateInterpolator) && interpolator != null) {
                    if ((interpolator instanceof AccelerateInterpolator)) {
                        fixedInterpolator = Interpolators.fastOutLinearIn;
                    } else if ((interpolator instanceof DecelerateInterpolator)) {
                        fixedInterpolator = Interpolators.linearOutSlowIn;
                    } else {
                        fixedInterpolator = interpolator;
                    }
                } else {
                    fixedInterpolator = Interpolators.fastOutSlowIn;
                }

                // Start delay, duration and repeat settings are copied unchanged from the
                // animator; only the interpolator is replaced.
                MotionTiming timing = new MotionTiming();
                timing.interpolator = fixedInterpolator;
                timing.duration = duration;
                timing.delay = delay;
                timing.repeatCount = 0;
                timing.repeatMode = 1;
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();

                spec.timings.put(animatorName, timing);
            } else {
                String message = "Animator must be an ObjectAnimator: " + animator;
                throw new IllegalArgumentException(message);
            }
        }

        return spec;
    }

    /**
     * Throws IllegalArgumentException when no timing was recorded for key, rather than returning
     * null.
     */
    public final MotionTiming getTiming(String key) {
        if (timings.get(key) != null) {
            return (MotionTiming) timings.get(key);
        }

        throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof MotionSpec)) {
            return false;
        }

        MotionSpec that = (MotionSpec) o;
        // Two specs with identical timings are equal even if their stored value holders differ.
        return timings.equals(that.timings);
    }

    @Override
    public final int hashCode() {
        return timings.hashCode();
    }

    @Override
    public final String toString() {
        // Includes the identity hash in hex, so two equal specs still print differently.
        return "\n" + MotionSpec.class.getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + timings + "}\n";
    }
}
