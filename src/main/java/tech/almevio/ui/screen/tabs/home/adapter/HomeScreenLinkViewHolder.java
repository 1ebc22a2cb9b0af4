package tech.almevio.ui.screen.tabs.home.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.v4.view.b.c_2;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.b.b_2;
import com.bumptech.glide.load.resource.bitmap.d_2;

import tech.almevio.R;
import tech.almevio.ui.common.images.CircleTransformation;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.ScreenUtils;

/**
 * Holder for one home link tile. The tile starts off screen and transparent, then slides in and
 * fades in.
 */
public class HomeScreenLinkViewHolder extends RecyclerView.v {

    public static final int SLIDE_DURATION = 500;
    public static final int FADE_DURATION = 1000;

    private final TextView text;
    private final ImageView image;
    private AnimatorSet animatorSet;

    private HomeScreenLinkViewHolder(View view) {
        super(view);

        image = ViewUtil.findViewById(view, R.id.home_screen_link_image);
        text = ViewUtil.findViewById(view, R.id.home_screen_link_text);

        // Slides back to 0 from the offset set in create(). The fade runs twice as long as the
        // slide (1000 vs 500 ms).
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0F);
        slideAnim.setDuration(SLIDE_DURATION);
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 1F);
        fadeAnim.setDuration(FADE_DURATION);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new c_2());
        animatorSet.playTogether(slideAnim, fadeAnim);
    }

    public static HomeScreenLinkViewHolder create(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.home_screen_link_layout, parent, false);
        // The start state must match the animators: one full display width to the right, at alpha
        // 0. The context must be an Activity for this cast.
        itemView.setTranslationX(ScreenUtils.getRealDisplayWidth((Activity) itemView.getContext()));
        itemView.setAlpha(0F);
        return new HomeScreenLinkViewHolder(itemView);
    }

    void startAnimation(int position, boolean scheduledStart) {
        // Starts are staggered by position. Position 2 waits (2+1)*200 = 600 ms when scheduled, or
        // (2+1)*50 = 150 ms otherwise.
        int startDelay = scheduledStart ? 200 : 50;
        animatorSet.setStartDelay((position + 1) * startDelay);
        animatorSet.start();
    }

    public void bind(LinkInfo linkInfo) {
        bind(linkInfo, false);
    }

    public void bind(LinkInfo linkInfo, boolean animationFinished) {
        // When the animation is already finished, show the view in its final state
        if (animationFinished) {
            a.setTranslationX(0.0F);
            a.setAlpha(1F);
        }

        // If we have image url, so we will use it not drawable resource.
        (TextUtils.isEmpty(linkInfo.getImageUrl()) ?
                g_2.b(a.getContext()).a(Integer.valueOf(linkInfo.getImageResId())) :
                g_2.b(a.getContext()).a(linkInfo.getImageUrl()))
                .a(new d_2[]{new CircleTransformation(a.getContext())})
                .a(b_2.RESULT)
                .a(image);

        text.setText(linkInfo.getTitle());
    }
}
