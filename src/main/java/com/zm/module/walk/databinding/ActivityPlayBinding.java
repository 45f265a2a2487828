/*
 * Holds typed references to the views of the activity_play layout, plus the static entry points
 * that create or attach a binding for it. The inflate and bind overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated overloads. Those call inflateInternal
 * or bind with R.layout.activity_play and cast the result to this type. The constructor only hands
 * the component, root view and local field count to ViewDataBinding and stores each view in a
 * final field, so the fields stay fixed for the binding's lifetime.
 */
package com.zm.module.walk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zm.module.walk.R;

/**
 * Base binding of the player layout; the concrete subclass maps views by slot index.
 */
public abstract class ActivityPlayBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout adPlayListener;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView ivChapter;

    @NonNull
    public final AppCompatImageView ivCollect;

    @NonNull
    public final AppCompatImageView ivMusicIcon;

    @NonNull
    public final AppCompatImageView ivPlayNext;

    @NonNull
    public final AppCompatImageView ivPlayOrPause;

    @NonNull
    public final AppCompatImageView ivPlayPrevious;

    @NonNull
    public final LinearLayout llSeekTime;

    @NonNull
    public final SeekBar seekbarMusic;

    @NonNull
    public final Toolbar tbPlay;

    @NonNull
    public final AppCompatTextView tvAdClose;

    @NonNull
    public final AppCompatTextView tvBack;

    @NonNull
    public final AppCompatTextView tvIcon;

    @NonNull
    public final TextView tvMusicCurrentTime;

    @NonNull
    public final TextView tvMusicTotalTime;

    @NonNull
    public final AppCompatTextView tvPlayChapter;

    @NonNull
    public final AppCompatTextView tvPlayTitle;

    /**
     * Protected, so only a subclass builds it; each argument is stored as given in the field of
     * the same name, so the caller must keep the parameter order.
     */
    protected ActivityPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout adPlayListener, ConstraintLayout rootLayout, AppCompatImageView ivChapter,
        AppCompatImageView ivCollect, AppCompatImageView ivMusicIcon, AppCompatImageView ivPlayNext,
        AppCompatImageView ivPlayOrPause, AppCompatImageView ivPlayPrevious, LinearLayout llSeekTime,
        SeekBar seekbarMusic, Toolbar tbPlay, AppCompatTextView tvAdClose, AppCompatTextView tvBack,
        AppCompatTextView tvIcon, TextView tvMusicCurrentTime, TextView tvMusicTotalTime,
        AppCompatTextView tvPlayChapter, AppCompatTextView tvPlayTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adPlayListener = adPlayListener;
        this.rootLayout = rootLayout;
        this.ivChapter = ivChapter;
        this.ivCollect = ivCollect;
        this.ivMusicIcon = ivMusicIcon;
        this.ivPlayNext = ivPlayNext;
        this.ivPlayOrPause = ivPlayOrPause;
        this.ivPlayPrevious = ivPlayPrevious;
        this.llSeekTime = llSeekTime;
        this.seekbarMusic = seekbarMusic;
        this.tbPlay = tbPlay;
        this.tvAdClose = tvAdClose;
        this.tvBack = tvBack;
        this.tvIcon = tvIcon;
        this.tvMusicCurrentTime = tvMusicCurrentTime;
        this.tvMusicTotalTime = tvMusicTotalTime;
        this.tvPlayChapter = tvPlayChapter;
        this.tvPlayTitle = tvPlayTitle;
    }

    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component, which the parameter allows to be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the component explicitly. The layout is fixed to activity_play, so root and
     * attachToRoot only decide the parent and whether the inflated view is added to it.
     */
    @Deprecated
    @NonNull
    public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityPlayBinding)inflateInternal(inflater, R.layout.activity_play, root, attachToRoot, component);
    }

    /**
     * Attaches a binding to a view already inflated from activity_play instead of inflating a new
     * one.
     */
    public static ActivityPlayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPlayBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast to this type follows from passing activity_play as the layout id.
        return (ActivityPlayBinding)bind(component, view, R.layout.activity_play);
    }
}
