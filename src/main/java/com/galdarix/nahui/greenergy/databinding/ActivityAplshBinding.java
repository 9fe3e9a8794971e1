/*
 * View binding for the activity_aplsh layout. inflate loads the layout and passes its root to
 * bind. bind looks up the two required TextViews and wraps them together with the root, and throws
 * at once when either view is absent.
 */
package com.galdarix.nahui.greenergy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdarix.nahui.greenergy.R;

public final class ActivityAplshBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvGotoFly;

  @NonNull
  public final TextView tvSwitchApp;

  private ActivityAplshBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvGotoFly,
      @NonNull TextView tvSwitchApp) {
    this.rootView = rootView;
    this.tvGotoFly = tvGotoFly;
    this.tvSwitchApp = tvSwitchApp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAplshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAplshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and then added by hand, so parent must be
    // non-null whenever attachToParent is true, or the addView call fails.
    View root = inflater.inflate(R.layout.activity_aplsh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAplshBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets each failed lookup jump to one shared error path, with id still
    // holding the resource that was not found.
    missingId: {
      id = R.id.tv_goto_fly;
      TextView tvGotoFly = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoFly == null) {
        break missingId;
      }

      id = R.id.tv_switch_app;
      TextView tvSwitchApp = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchApp == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout whose root is another view type fails here
      // with a ClassCastException.
      return new ActivityAplshBinding((RelativeLayout) rootView, tvGotoFly, tvSwitchApp);
    }
    // Turns the failed id into its resource name so the exception message names the view that the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
