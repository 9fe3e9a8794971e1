/*
 * Gives typed access to the views of the layout R.layout.watermark_sdk_activity_watermark_camera,
 * so callers need no findViewById calls or casts of their own. A caller either inflates the layout
 * with one of the two inflate overloads or passes a root it has already inflated to bind. Both
 * routes end in bind, which looks up each required id in a fixed order and calls the private
 * constructor only once every lookup has found a view. If an id is missing, bind throws a
 * NullPointerException that names the resource, so no instance is ever built with a null field.
 * getRoot returns the root ConstraintLayout, which the caller hands to setContentView or adds to a
 * parent.
 */
package com.galdarix.watermarkcamera.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galdarix.watermarkcamera.sdk.R;
import com.galdarix.watermarkcamera.sdk.view.RingView;
import com.galdarix.watermarkcamera.sdk.view.ZoomScalePicker;

public final class WatermarkSdkActivityWatermarkCameraBinding implements ViewBinding {
  /**
   * The layout's root view, kept private and exposed only through getRoot. bind casts the view it
   * is given to ConstraintLayout before storing it here, so the layout's top-level element must be
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found with R.id.bottomBar. Like every public field below, it is final and set once by the
   * constructor, and it is non-null because bind refuses to build an instance when any lookup
   * fails.
   */
  @NonNull
  public final LinearLayout bottomBar;

  /**
   * The four EditText fields suffixed Bottom, Left, Right and Top follow the same pattern as most
   * groups here: one view per suffix, each found under its own id. Code that changes one of them
   * has to pick the right variant itself, because this class keeps no record of which variant is
   * in use.
   */
  @NonNull
  public final EditText etPhotoNameBottom;

  @NonNull
  public final EditText etPhotoNameLeft;

  @NonNull
  public final EditText etPhotoNameRight;

  @NonNull
  public final EditText etPhotoNameTop;

  /**
   * Found with R.id.iv_flash. It sits beside tvFlash, and llFlash is a separate LinearLayout
   * field; this class does not show which of them receives clicks.
   */
  @NonNull
  public final ImageView ivFlash;

  /**
   * Found with R.id.iv_focus_indicator. It is bound like every other view, and its visibility and
   * position are left entirely to the calling code.
   */
  @NonNull
  public final ImageView ivFocusIndicator;

  @NonNull
  public final ImageView ivLocalPhoto;

  /**
   * Four ImageView fields, one for each of the Bottom, Left, Right and Top suffixes, found with
   * the iv_logo_* ids.
   */
  @NonNull
  public final ImageView ivLogoBottom;

  @NonNull
  public final ImageView ivLogoLeft;

  @NonNull
  public final ImageView ivLogoRight;

  @NonNull
  public final ImageView ivLogoTop;

  /**
   * Found with R.id.ll_back and typed as LinearLayout. Its text companion is tvBack.
   */
  @NonNull
  public final LinearLayout llBack;

  /**
   * Typed as ConstraintLayout, not LinearLayout, even though it shares the ll prefix with llBack
   * and llFlash. Code that casts or builds layout params for it must use the ConstraintLayout
   * types. The same holds for llLeft, llRight and llTop.
   */
  @NonNull
  public final ConstraintLayout llBottom;

  @NonNull
  public final LinearLayout llFlash;

  @NonNull
  public final ConstraintLayout llLeft;

  @NonNull
  public final LinearLayout llLocalPhoto;

  @NonNull
  public final ConstraintLayout llRight;

  @NonNull
  public final LinearLayout llSwitchCamera;

  @NonNull
  public final ConstraintLayout llTop;

  /**
   * A CameraX PreviewView from androidx.camera.view, found with R.id.previewView. This class only
   * holds the reference; connecting a camera preview to it happens elsewhere.
   */
  @NonNull
  public final PreviewView previewView;

  /**
   * The project's own RingView type, found with R.id.ringView. If the layout used a different
   * class under that id, the lookup in bind would fail with a cast error rather than the
   * missing-view exception.
   */
  @NonNull
  public final RingView ringView;

  /**
   * Four LinearLayout fields suffixed Bottom, Left, Right and Top, found with the topBar_* ids,
   * which mix camelCase and an underscore suffix.
   */
  @NonNull
  public final LinearLayout topBarBottom;

  @NonNull
  public final LinearLayout topBarLeft;

  @NonNull
  public final LinearLayout topBarRight;

  @NonNull
  public final LinearLayout topBarTop;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvFlash;

  @NonNull
  public final TextView tvLocalPhoto;

  /**
   * Azimuth, latitude, location and longitude each have four TextView fields, one per suffix. Each
   * is a plain TextView, so its text stays whatever the layout or the calling code last set.
   */
  @NonNull
  public final TextView tvPhotoAzimuthBottom;

  @NonNull
  public final TextView tvPhotoAzimuthLeft;

  @NonNull
  public final TextView tvPhotoAzimuthRight;

  @NonNull
  public final TextView tvPhotoAzimuthTop;

  @NonNull
  public final TextView tvPhotoLatitudeBottom;

  @NonNull
  public final TextView tvPhotoLatitudeLeft;

  @NonNull
  public final TextView tvPhotoLatitudeRight;

  @NonNull
  public final TextView tvPhotoLatitudeTop;

  @NonNull
  public final TextView tvPhotoLocationBottom;

  @NonNull
  public final TextView tvPhotoLocationLeft;

  @NonNull
  public final TextView tvPhotoLocationRight;

  @NonNull
  public final TextView tvPhotoLocationTop;

  @NonNull
  public final TextView tvPhotoLongitudeBottom;

  @NonNull
  public final TextView tvPhotoLongitudeLeft;

  @NonNull
  public final TextView tvPhotoLongitudeRight;

  @NonNull
  public final TextView tvPhotoLongitudeTop;

  /**
   * These four fields, and the four Week fields further down, are TextClock and not TextView. They
   * show the current time in the platform's TextClock formats rather than text set by the caller.
   */
  @NonNull
  public final TextClock tvPhotoTimeBottom;

  @NonNull
  public final TextClock tvPhotoTimeLeft;

  @NonNull
  public final TextClock tvPhotoTimeRight;

  @NonNull
  public final TextClock tvPhotoTimeTop;

  @NonNull
  public final TextView tvPhotoWeatherBottom;

  @NonNull
  public final TextView tvPhotoWeatherLeft;

  @NonNull
  public final TextView tvPhotoWeatherRight;

  @NonNull
  public final TextView tvPhotoWeatherTop;

  @NonNull
  public final TextClock tvPhotoWeekBottom;

  @NonNull
  public final TextClock tvPhotoWeekLeft;

  @NonNull
  public final TextClock tvPhotoWeekRight;

  @NonNull
  public final TextClock tvPhotoWeekTop;

  @NonNull
  public final TextView tvSwitchCamera;

  /**
   * Four TextView fields suffixed Bottom, Left, Right and Top, found with the tv_zoom_* ids. They
   * are separate from the four ZoomScalePicker fields further down.
   */
  @NonNull
  public final TextView tvZoomBottom;

  @NonNull
  public final TextView tvZoomLeft;

  @NonNull
  public final TextView tvZoomRight;

  @NonNull
  public final TextView tvZoomTop;

  /**
   * Four LinearLayout fields suffixed Bottom, Left, Right and Top, found with the watermarkBar_*
   * ids.
   */
  @NonNull
  public final LinearLayout watermarkBarBottom;

  @NonNull
  public final LinearLayout watermarkBarLeft;

  @NonNull
  public final LinearLayout watermarkBarRight;

  @NonNull
  public final LinearLayout watermarkBarTop;

  /**
   * Four ZoomScalePicker fields, one per suffix, using the project's own view type. As with
   * ringView, the wrong class under one of these ids ends in a cast failure, not a null.
   */
  @NonNull
  public final ZoomScalePicker zoomScalePickerBottom;

  @NonNull
  public final ZoomScalePicker zoomScalePickerLeft;

  @NonNull
  public final ZoomScalePicker zoomScalePickerRight;

  @NonNull
  public final ZoomScalePicker zoomScalePickerTop;

  private WatermarkSdkActivityWatermarkCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull EditText etPhotoNameBottom,
      @NonNull EditText etPhotoNameLeft, @NonNull EditText etPhotoNameRight,
      @NonNull EditText etPhotoNameTop, @NonNull ImageView ivFlash,
      @NonNull ImageView ivFocusIndicator, @NonNull ImageView ivLocalPhoto,
      @NonNull ImageView ivLogoBottom, @NonNull ImageView ivLogoLeft, @NonNull ImageView ivLogoRight,
      @NonNull ImageView ivLogoTop, @NonNull LinearLayout llBack, @NonNull ConstraintLayout llBottom,
      @NonNull LinearLayout llFlash, @NonNull ConstraintLayout llLeft,
      @NonNull LinearLayout llLocalPhoto, @NonNull ConstraintLayout llRight,
      @NonNull LinearLayout llSwitchCamera, @NonNull ConstraintLayout llTop,
      @NonNull PreviewView previewView, @NonNull RingView ringView,
      @NonNull LinearLayout topBarBottom, @NonNull LinearLayout topBarLeft,
      @NonNull LinearLayout topBarRight, @NonNull LinearLayout topBarTop, @NonNull TextView tvBack,
      @NonNull TextView tvFlash, @NonNull TextView tvLocalPhoto,
      @NonNull TextView tvPhotoAzimuthBottom, @NonNull TextView tvPhotoAzimuthLeft,
      @NonNull TextView tvPhotoAzimuthRight, @NonNull TextView tvPhotoAzimuthTop,
      @NonNull TextView tvPhotoLatitudeBottom, @NonNull TextView tvPhotoLatitudeLeft,
      @NonNull TextView tvPhotoLatitudeRight, @NonNull TextView tvPhotoLatitudeTop,
      @NonNull TextView tvPhotoLocationBottom, @NonNull TextView tvPhotoLocationLeft,
      @NonNull TextView tvPhotoLocationRight, @NonNull TextView tvPhotoLocationTop,
      @NonNull TextView tvPhotoLongitudeBottom, @NonNull TextView tvPhotoLongitudeLeft,
      @NonNull TextView tvPhotoLongitudeRight, @NonNull TextView tvPhotoLongitudeTop,
      @NonNull TextClock tvPhotoTimeBottom, @NonNull TextClock tvPhotoTimeLeft,
      @NonNull TextClock tvPhotoTimeRight, @NonNull TextClock tvPhotoTimeTop,
      @NonNull TextView tvPhotoWeatherBottom, @NonNull TextView tvPhotoWeatherLeft,
      @NonNull TextView tvPhotoWeatherRight, @NonNull TextView tvPhotoWeatherTop,
      @NonNull TextClock tvPhotoWeekBottom, @NonNull TextClock tvPhotoWeekLeft,
      @NonNull TextClock tvPhotoWeekRight, @NonNull TextClock tvPhotoWeekTop,
      @NonNull TextView tvSwitchCamera, @NonNull TextView tvZoomBottom, @NonNull TextView tvZoomLeft,
      @NonNull TextView tvZoomRight, @NonNull TextView tvZoomTop,
      @NonNull LinearLayout watermarkBarBottom, @NonNull LinearLayout watermarkBarLeft,
      @NonNull LinearLayout watermarkBarRight, @NonNull LinearLayout watermarkBarTop,
      @NonNull ZoomScalePicker zoomScalePickerBottom, @NonNull ZoomScalePicker zoomScalePickerLeft,
      @NonNull ZoomScalePicker zoomScalePickerRight, @NonNull ZoomScalePicker zoomScalePickerTop) {
    // The assignments follow the parameter order. Adding a view means editing the field list, this
    // parameter list, these assignments and the constructor call in bind together.
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.etPhotoNameBottom = etPhotoNameBottom;
    this.etPhotoNameLeft = etPhotoNameLeft;
    this.etPhotoNameRight = etPhotoNameRight;
    this.etPhotoNameTop = etPhotoNameTop;
    this.ivFlash = ivFlash;
    this.ivFocusIndicator = ivFocusIndicator;
    this.ivLocalPhoto = ivLocalPhoto;
    this.ivLogoBottom = ivLogoBottom;
    this.ivLogoLeft = ivLogoLeft;
    this.ivLogoRight = ivLogoRight;
    this.ivLogoTop = ivLogoTop;
    this.llBack = llBack;
    this.llBottom = llBottom;
    this.llFlash = llFlash;
    this.llLeft = llLeft;
    this.llLocalPhoto = llLocalPhoto;
    this.llRight = llRight;
    this.llSwitchCamera = llSwitchCamera;
    this.llTop = llTop;
    this.previewView = previewView;
    this.ringView = ringView;
    this.topBarBottom = topBarBottom;
    this.topBarLeft = topBarLeft;
    this.topBarRight = topBarRight;
    this.topBarTop = topBarTop;
    this.tvBack = tvBack;
    this.tvFlash = tvFlash;
    this.tvLocalPhoto = tvLocalPhoto;
    this.tvPhotoAzimuthBottom = tvPhotoAzimuthBottom;
    this.tvPhotoAzimuthLeft = tvPhotoAzimuthLeft;
    this.tvPhotoAzimuthRight = tvPhotoAzimuthRight;
    this.tvPhotoAzimuthTop = tvPhotoAzimuthTop;
    this.tvPhotoLatitudeBottom = tvPhotoLatitudeBottom;
    this.tvPhotoLatitudeLeft = tvPhotoLatitudeLeft;
    this.tvPhotoLatitudeRight = tvPhotoLatitudeRight;
    this.tvPhotoLatitudeTop = tvPhotoLatitudeTop;
    this.tvPhotoLocationBottom = tvPhotoLocationBottom;
    this.tvPhotoLocationLeft = tvPhotoLocationLeft;
    this.tvPhotoLocationRight = tvPhotoLocationRight;
    this.tvPhotoLocationTop = tvPhotoLocationTop;
    this.tvPhotoLongitudeBottom = tvPhotoLongitudeBottom;
    this.tvPhotoLongitudeLeft = tvPhotoLongitudeLeft;
    this.tvPhotoLongitudeRight = tvPhotoLongitudeRight;
    this.tvPhotoLongitudeTop = tvPhotoLongitudeTop;
    this.tvPhotoTimeBottom = tvPhotoTimeBottom;
    this.tvPhotoTimeLeft = tvPhotoTimeLeft;
    this.tvPhotoTimeRight = tvPhotoTimeRight;
    this.tvPhotoTimeTop = tvPhotoTimeTop;
    this.tvPhotoWeatherBottom = tvPhotoWeatherBottom;
    this.tvPhotoWeatherLeft = tvPhotoWeatherLeft;
    this.tvPhotoWeatherRight = tvPhotoWeatherRight;
    this.tvPhotoWeatherTop = tvPhotoWeatherTop;
    this.tvPhotoWeekBottom = tvPhotoWeekBottom;
    this.tvPhotoWeekLeft = tvPhotoWeekLeft;
    this.tvPhotoWeekRight = tvPhotoWeekRight;
    this.tvPhotoWeekTop = tvPhotoWeekTop;
    this.tvSwitchCamera = tvSwitchCamera;
    this.tvZoomBottom = tvZoomBottom;
    this.tvZoomLeft = tvZoomLeft;
    this.tvZoomRight = tvZoomRight;
    this.tvZoomTop = tvZoomTop;
    this.watermarkBarBottom = watermarkBarBottom;
    this.watermarkBarLeft = watermarkBarLeft;
    this.watermarkBarRight = watermarkBarRight;
    this.watermarkBarTop = watermarkBarTop;
    this.zoomScalePickerBottom = zoomScalePickerBottom;
    this.zoomScalePickerLeft = zoomScalePickerLeft;
    this.zoomScalePickerRight = zoomScalePickerRight;
    this.zoomScalePickerTop = zoomScalePickerTop;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, not a copy. Calling it several
   * times always gives the one root instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. LayoutInflater then builds no layout params from the
   * root's layout_ attributes, which suits setContentView, where the window supplies them.
   */
  @NonNull
  public static WatermarkSdkActivityWatermarkCameraBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because it is dereferenced at the addView
   * call. When parent is given but attachToParent is false, parent is used only to build layout
   * params for the root.
   */
  @NonNull
  public static WatermarkSdkActivityWatermarkCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach flag, whatever the caller asked for. With true,
    // LayoutInflater returns the parent rather than the layout's root, and the cast in bind would
    // then be applied to the wrong view.
    View root = inflater.inflate(R.layout.watermark_sdk_activity_watermark_camera, parent, false);
    // Attaching here, after inflating unattached, gives the same visible result as inflating
    // attached while keeping root pointing at the layout's own top-level view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failed lookup in bind surfaces from inflate too. When attachToParent is true, the root
    // has already been added to parent by the time that exception is thrown.
    return bind(root);
  }

  /**
   * rootView must be the top-level view of this layout and a ConstraintLayout. Another view, or a
   * view from another layout, fails either at the first missing id or at the final cast.
   */
  @NonNull
  public static WatermarkSdkActivityWatermarkCameraBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still held in id.
    int id;
    missingId: {
      // Assigning the id before each lookup is what lets the failure path after the block report
      // the exact view that was missing. For example, if ll_back is absent, id still holds
      // R.id.ll_back when the break leaves the block.
      id = R.id.bottomBar;
      // findChildViewById is generic and the result is cast to the declared local type. A view
      // with the right id but another class therefore throws a ClassCastException here instead of
      // producing null.
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.et_photo_name_bottom;
      EditText etPhotoNameBottom = ViewBindings.findChildViewById(rootView, id);
      if (etPhotoNameBottom == null) {
        break missingId;
      }

      id = R.id.et_photo_name_left;
      EditText etPhotoNameLeft = ViewBindings.findChildViewById(rootView, id);
      if (etPhotoNameLeft == null) {
        break missingId;
      }

      id = R.id.et_photo_name_right;
      EditText etPhotoNameRight = ViewBindings.findChildViewById(rootView, id);
      if (etPhotoNameRight == null) {
        break missingId;
      }

      id = R.id.et_photo_name_top;
      EditText etPhotoNameTop = ViewBindings.findChildViewById(rootView, id);
      if (etPhotoNameTop == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = ViewBindings.findChildViewById(rootView, id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_focus_indicator;
      ImageView ivFocusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivFocusIndicator == null) {
        break missingId;
      }

      id = R.id.iv_local_photo;
      ImageView ivLocalPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalPhoto == null) {
        break missingId;
      }

      id = R.id.iv_logo_bottom;
      ImageView ivLogoBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoBottom == null) {
        break missingId;
      }

      id = R.id.iv_logo_left;
      ImageView ivLogoLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoLeft == null) {
        break missingId;
      }

      id = R.id.iv_logo_right;
      ImageView ivLogoRight = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoRight == null) {
        break missingId;
      }

      id = R.id.iv_logo_top;
      ImageView ivLogoTop = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoTop == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      // Declared as ConstraintLayout to match the field llBottom. The lookup order has no meaning
      // beyond naming the first absent id, and none of these lookups depends on an earlier one.
      ConstraintLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_flash;
      LinearLayout llFlash = ViewBindings.findChildViewById(rootView, id);
      if (llFlash == null) {
        break missingId;
      }

      id = R.id.ll_left;
      ConstraintLayout llLeft = ViewBindings.findChildViewById(rootView, id);
      if (llLeft == null) {
        break missingId;
      }

      id = R.id.ll_local_photo;
      LinearLayout llLocalPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llLocalPhoto == null) {
        break missingId;
      }

      id = R.id.ll_right;
      ConstraintLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.ll_switch_camera;
      LinearLayout llSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchCamera == null) {
        break missingId;
      }

      id = R.id.ll_top;
      ConstraintLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      // PreviewView comes from the CameraX view library, so that library must be on the classpath
      // for this lookup and the field type to resolve.
      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.ringView;
      RingView ringView = ViewBindings.findChildViewById(rootView, id);
      if (ringView == null) {
        break missingId;
      }

      id = R.id.topBar_bottom;
      LinearLayout topBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (topBarBottom == null) {
        break missingId;
      }

      id = R.id.topBar_left;
      LinearLayout topBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (topBarLeft == null) {
        break missingId;
      }

      id = R.id.topBar_right;
      LinearLayout topBarRight = ViewBindings.findChildViewById(rootView, id);
      if (topBarRight == null) {
        break missingId;
      }

      id = R.id.topBar_top;
      LinearLayout topBarTop = ViewBindings.findChildViewById(rootView, id);
      if (topBarTop == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_flash;
      TextView tvFlash = ViewBindings.findChildViewById(rootView, id);
      if (tvFlash == null) {
        break missingId;
      }

      id = R.id.tv_local_photo;
      TextView tvLocalPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalPhoto == null) {
        break missingId;
      }

      id = R.id.tv_photo_azimuth_bottom;
      TextView tvPhotoAzimuthBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoAzimuthBottom == null) {
        break missingId;
      }

      id = R.id.tv_photo_azimuth_left;
      TextView tvPhotoAzimuthLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoAzimuthLeft == null) {
        break missingId;
      }

      id = R.id.tv_photo_azimuth_right;
      TextView tvPhotoAzimuthRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoAzimuthRight == null) {
        break missingId;
      }

      id = R.id.tv_photo_azimuth_top;
      TextView tvPhotoAzimuthTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoAzimuthTop == null) {
        break missingId;
      }

      id = R.id.tv_photo_latitude_bottom;
      TextView tvPhotoLatitudeBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLatitudeBottom == null) {
        break missingId;
      }

      id = R.id.tv_photo_latitude_left;
      TextView tvPhotoLatitudeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLatitudeLeft == null) {
        break missingId;
      }

      id = R.id.tv_photo_latitude_right;
      TextView tvPhotoLatitudeRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLatitudeRight == null) {
        break missingId;
      }

      id = R.id.tv_photo_latitude_top;
      TextView tvPhotoLatitudeTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLatitudeTop == null) {
        break missingId;
      }

      id = R.id.tv_photo_location_bottom;
      TextView tvPhotoLocationBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLocationBottom == null) {
        break missingId;
      }

      id = R.id.tv_photo_location_left;
      TextView tvPhotoLocationLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLocationLeft == null) {
        break missingId;
      }

      id = R.id.tv_photo_location_right;
      TextView tvPhotoLocationRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLocationRight == null) {
        break missingId;
      }

      id = R.id.tv_photo_location_top;
      TextView tvPhotoLocationTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLocationTop == null) {
        break missingId;
      }

      id = R.id.tv_photo_longitude_bottom;
      TextView tvPhotoLongitudeBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLongitudeBottom == null) {
        break missingId;
      }

      id = R.id.tv_photo_longitude_left;
      TextView tvPhotoLongitudeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLongitudeLeft == null) {
        break missingId;
      }

      id = R.id.tv_photo_longitude_right;
      TextView tvPhotoLongitudeRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLongitudeRight == null) {
        break missingId;
      }

      id = R.id.tv_photo_longitude_top;
      TextView tvPhotoLongitudeTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoLongitudeTop == null) {
        break missingId;
      }

      // The four time views and the four week views are looked up as TextClock. A plain TextView
      // placed under one of these ids would fail the cast even though TextClock extends TextView.
      id = R.id.tv_photo_time_bottom;
      TextClock tvPhotoTimeBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTimeBottom == null) {
        break missingId;
      }

      id = R.id.tv_photo_time_left;
      TextClock tvPhotoTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTimeLeft == null) {
        break missingId;
      }

      id = R.id.tv_photo_time_right;
      TextClock tvPhotoTimeRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTimeRight == null) {
        break missingId;
      }

      id = R.id.tv_photo_time_top;
      TextClock tvPhotoTimeTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoTimeTop == null) {
        break missingId;
      }

      id = R.id.tv_photo_weather_bottom;
      TextView tvPhotoWeatherBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoWeatherBottom == null) {
        break missingId;
      }

      id = R.id.tv_photo_weather_left;
      TextView tvPhotoWeatherLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoWeatherLeft == null) {
        break missingId;
      }

      id = R.id.tv_photo_weather_right;
      TextView tvPhotoWeatherRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoWeatherRight == null) {
        break missingId;
      }

      id = R.id.tv_photo_weather_top;
      TextView tvPhotoWeatherTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoWeatherTop == null) {
        break missingId;
      }

      id = R.id.tv_photo_week_bottom;
      TextClock tvPhotoWeekBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoWeekBottom == null) {
        break missingId;
      }

      id = R.id.tv_photo_week_left;
      TextClock tvPhotoWeekLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoWeekLeft == null) {
        break missingId;
      }

      id = R.id.tv_photo_week_right;
      TextClock tvPhotoWeekRight = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoWeekRight == null) {
        break missingId;
      }

      id = R.id.tv_photo_week_top;
      TextClock tvPhotoWeekTop = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoWeekTop == null) {
        break missingId;
      }

      id = R.id.tv_switch_camera;
      TextView tvSwitchCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchCamera == null) {
        break missingId;
      }

      id = R.id.tv_zoom_bottom;
      TextView tvZoomBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomBottom == null) {
        break missingId;
      }

      id = R.id.tv_zoom_left;
      TextView tvZoomLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomLeft == null) {
        break missingId;
      }

      id = R.id.tv_zoom_right;
      TextView tvZoomRight = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomRight == null) {
        break missingId;
      }

      id = R.id.tv_zoom_top;
      TextView tvZoomTop = ViewBindings.findChildViewById(rootView, id);
      if (tvZoomTop == null) {
        break missingId;
      }

      id = R.id.watermarkBar_bottom;
      LinearLayout watermarkBarBottom = ViewBindings.findChildViewById(rootView, id);
      if (watermarkBarBottom == null) {
        break missingId;
      }

      id = R.id.watermarkBar_left;
      LinearLayout watermarkBarLeft = ViewBindings.findChildViewById(rootView, id);
      if (watermarkBarLeft == null) {
        break missingId;
      }

      id = R.id.watermarkBar_right;
      LinearLayout watermarkBarRight = ViewBindings.findChildViewById(rootView, id);
      if (watermarkBarRight == null) {
        break missingId;
      }

      id = R.id.watermarkBar_top;
      LinearLayout watermarkBarTop = ViewBindings.findChildViewById(rootView, id);
      if (watermarkBarTop == null) {
        break missingId;
      }

      id = R.id.zoomScalePicker_bottom;
      ZoomScalePicker zoomScalePickerBottom = ViewBindings.findChildViewById(rootView, id);
      if (zoomScalePickerBottom == null) {
        break missingId;
      }

      id = R.id.zoomScalePicker_left;
      ZoomScalePicker zoomScalePickerLeft = ViewBindings.findChildViewById(rootView, id);
      if (zoomScalePickerLeft == null) {
        break missingId;
      }

      id = R.id.zoomScalePicker_right;
      ZoomScalePicker zoomScalePickerRight = ViewBindings.findChildViewById(rootView, id);
      if (zoomScalePickerRight == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the next statement means every id above was found, so
      // every local passed to the constructor is non-null.
      id = R.id.zoomScalePicker_top;
      ZoomScalePicker zoomScalePickerTop = ViewBindings.findChildViewById(rootView, id);
      if (zoomScalePickerTop == null) {
        break missingId;
      }

      // Casts rootView only after all lookups succeed. A missing id is therefore reported before a
      // wrong root type is, and a wrong root type throws a ClassCastException here.
      return new WatermarkSdkActivityWatermarkCameraBinding((ConstraintLayout) rootView, bottomBar,
          etPhotoNameBottom, etPhotoNameLeft, etPhotoNameRight, etPhotoNameTop, ivFlash,
          ivFocusIndicator, ivLocalPhoto, ivLogoBottom, ivLogoLeft, ivLogoRight, ivLogoTop, llBack,
          llBottom, llFlash, llLeft, llLocalPhoto, llRight, llSwitchCamera, llTop, previewView,
          ringView, topBarBottom, topBarLeft, topBarRight, topBarTop, tvBack, tvFlash, tvLocalPhoto,
          tvPhotoAzimuthBottom, tvPhotoAzimuthLeft, tvPhotoAzimuthRight, tvPhotoAzimuthTop,
          tvPhotoLatitudeBottom, tvPhotoLatitudeLeft, tvPhotoLatitudeRight, tvPhotoLatitudeTop,
          tvPhotoLocationBottom, tvPhotoLocationLeft, tvPhotoLocationRight, tvPhotoLocationTop,
          tvPhotoLongitudeBottom, tvPhotoLongitudeLeft, tvPhotoLongitudeRight, tvPhotoLongitudeTop,
          tvPhotoTimeBottom, tvPhotoTimeLeft, tvPhotoTimeRight, tvPhotoTimeTop, tvPhotoWeatherBottom,
          tvPhotoWeatherLeft, tvPhotoWeatherRight, tvPhotoWeatherTop, tvPhotoWeekBottom,
          tvPhotoWeekLeft, tvPhotoWeekRight, tvPhotoWeekTop, tvSwitchCamera, tvZoomBottom, tvZoomLeft,
          tvZoomRight, tvZoomTop, watermarkBarBottom, watermarkBarLeft, watermarkBarRight,
          watermarkBarTop, zoomScalePickerBottom, zoomScalePickerLeft, zoomScalePickerRight,
          zoomScalePickerTop);
    }
    // Runs only after a break out of missingId, and turns the numeric id into its resource name.
    // For example, a missing ringView yields a name ending in id/ringView in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException with the resource name, not a checked exception. Callers that
    // must survive a layout that lacks a view have to catch it around inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
