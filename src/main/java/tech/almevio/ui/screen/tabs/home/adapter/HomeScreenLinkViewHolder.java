/*
 * Holds one home-screen link tile and its entry animation. create places the inflated view one
 * display width to the right with zero alpha. The constructor builds a reusable AnimatorSet that
 * slides the view back to zero translation while fading it in, and startAnimation staggers that
 * start by list position. bind loads the circular icon and the title, and can jump straight to the
 * final state when the animation has already played.
 */
package tech.almevio.ui.screen.tabs.home.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import tech.almevio.R;
import tech.almevio.ui.common.images.CircleTransformation;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.ScreenUtils;

public class HomeScreenLinkViewHolder extends RecyclerView.ViewHolder {

    /**
     * The slide lasts 500 ms and the fade 1000 ms, so a tile reaches its place before it is fully
     * opaque.
     */
    public static final int SLIDE_DURATION = 500;
    public static final int FADE_DURATION = 1000;

    private final TextView text;
    private final ImageView image;
    private AnimatorSet animatorSet;

    private HomeScreenLinkViewHolder(View view) {
        super(view);

        image = ViewUtil.findViewById(view, R.id.home_screen_link_image);
        text = ViewUtil.findViewById(view, R.id.home_screen_link_text);

        // With a single target value, the animator runs from the view's current translation, the
        // display width set in create, down to 0.
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0F);
        slideAnim.setDuration(SLIDE_DURATION);
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 1F);
        fadeAnim.setDuration(FADE_DURATION);

        // Built once per holder and restarted by each startAnimation call, so a rebound holder
        // replays the same slide and fade.
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearOutSlowInInterpolator());
        animatorSet.playTogether(slideAnim, fadeAnim);
    }

    public static HomeScreenLinkViewHolder create(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.home_screen_link_layout, parent, false);
        // The view's context must be an Activity because of this cast; any other context type
        // throws ClassCastException.
        itemView.setTranslationX(ScreenUtils.getRealDisplayWidth((Activity) itemView.getContext()));
        itemView.setAlpha(0F);
        return new HomeScreenLinkViewHolder(itemView);
    }

    void startAnimation(int position, boolean scheduledStart) {
        // The delay grows with position. For position 2, a scheduled start waits (2 + 1) * 200 =
        // 600 ms; otherwise it waits (2 + 1) * 50 = 150 ms.
        int startDelay = scheduledStart ? 200 : 50;
        animatorSet.setStartDelay((position + 1) * startDelay);
        animatorSet.start();
    }

    public void bind(LinkInfo linkInfo) {
        bind(linkInfo, false);
    }

    /**
     * A new holder still carries the off-screen, transparent state from create, so true snaps it
     * to its final place. With false, the view keeps whatever state the animation gives it. Images
     * are cached on disk after the circle transform, so later binds reuse the cropped result.
     */
    public void bind(LinkInfo linkInfo, boolean animationFinished) {
        // When the animation is already finished, show the view in its final state
        if (animationFinished) {
            itemView.setTranslationX(0.0F);
            itemView.setAlpha(1F);
        }

        // If we have image url, so we will use it not drawable resource.
        (TextUtils.isEmpty(linkInfo.getImageUrl()) ?
                Glide.with(itemView.getContext()).load(Integer.valueOf(linkInfo.getImageResId())) :
                Glide.with(itemView.getContext()).load(linkInfo.getImageUrl()))
                .transform(new BitmapTransformation[]{new CircleTransformation(itemView.getContext())})
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(image);

        text.setText(linkInfo.getTitle());
    }
}
