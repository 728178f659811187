package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Various interpolators used throughout the app.
 */
public class Interpolators {
  /**
   * Constant interpolators are shared across all animations, so none of them may hold
   * per-animation state.
   */
  public static final TimeInterpolator LINEAR = new LinearInterpolator();
  public static final TimeInterpolator FAST_OUT_SLOW_IN = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
  public static final TimeInterpolator FAST_OUT_LINEAR_IN = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
  public static final TimeInterpolator LINEAR_OUT_SLOW_IN = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
  public static final TimeInterpolator DECELERATE = new DecelerateInterpolator();

  public static float lerp(float a, float b, float t) {
    return a + (b - a) * t;
  }

  /**
   * Rounds to the nearest int, so lerpInt(0, 3, 0.5f) gives 2 (1.5 rounds up).
   */
  public static int lerpInt(int a, int b, float t) {
    return a + Math.round((b - a) * t);
  }

  /**
   * Interpolates from a to b while t moves from startFraction to endFraction; outside that range
   * the nearer end value is returned.
   */
  public static float lerpClamped(float a, float b, float startFraction, float endFraction,
                                  float t) {
    // The bounds are checked before dividing, so equal start and end fractions only divide when t
    // equals both, giving NaN.
    if (t < startFraction) return a;
    if (t > endFraction) return b;
    float range = endFraction - startFraction;
    // For start 0.2, end 0.6 and t 0.4, fraction is 0.5, so the result is midway between a and b.
    float fraction = (t - startFraction) / range;
    return lerp(a, b, fraction);
  }
}
