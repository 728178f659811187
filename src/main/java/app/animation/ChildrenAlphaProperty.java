/*
 * Exposes the alpha of a ViewGroup's children as one animatable Property: set stores the value in
 * a view tag and applies it to each current child, and get reads that tag back.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.talvenia.gpsalarm.R;

/**
 * A property which applies to {@link ViewGroup}s to change the alpha of its children.
 */
public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
          new ChildrenAlphaProperty("childrenAlpha");

  private ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup parent) {
    Float alpha = (Float) parent.getTag(R.id.children_alpha_tag);
    // With no tag stored yet, 1f (fully opaque) is reported.
    return alpha != null ? alpha : 1f;
  }

  @Override
  public void set(ViewGroup parent, Float alpha) {
    float value = alpha;
    parent.setTag(R.id.children_alpha_tag, value);
    // Only children present now are updated; later-added children keep their own alpha.
    for (int i = 0, count = parent.getChildCount(); i < count; i++) {
      parent.getChildAt(i).setAlpha(value);
    }
  }
}
