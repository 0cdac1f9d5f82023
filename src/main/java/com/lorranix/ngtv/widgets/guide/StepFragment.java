/*
 * Shows one GuideStep as a tutorial page: title, content text, main image, banner and an optional
 * extra image. The step is passed in the fragment arguments as a Parcelable under the key "step"
 * and read back in onCreate. onCreateView then inflates the layout, binds the views and fills them
 * from the step. Every lifecycle method after onCreate reads step's title, so the fragment should
 * be created through newInstance so that the arguments carry a step.
 */
package com.lorranix.ngtv.widgets.guide;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.hls.omegatv.boy.R;

public class StepFragment extends Fragment
{
    @BindView(R.id.container)
    RelativeLayout layout;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.additional_image)
    ImageView additionalImage;
    @BindView(R.id.main_image)
    ImageView mainImage;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;

    /**
     * Restored from the arguments in each onCreate. This lets the step survive when the fragment
     * manager re-creates the fragment.
     */
    private GuideStep step;

    /**
     * Keeps the step in the arguments Bundle rather than a field, because a re-created fragment
     * comes from the no-argument constructor and only gets its arguments back.
     */
    static StepFragment newInstance(GuideStep step)
    {
        StepFragment fragment = new StepFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("step", step);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments, step stays null.
        if (getArguments() != null)
        {
            this.step = getArguments().getParcelable("step");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        Log.d("StepFragment", "onCreateView() = " + step.getTitle() + " " + this.toString());

        View root = inflater.inflate(R.layout.fragment_guide, container, false);
        // Bind before initData, which writes into the bound views.
        ButterKnife.bind(this, root);

        initData();

        return root;
    }

    private void initData()
    {
        Log.d("StepFragment", "initData() = " + step.getTitle());

        title.setText(step.getTitle());
        content.setText(step.getContent());
        // getMainImage is used as a drawable resource id.
        mainImage.setImageResource(step.getMainImage());

        // getBannerVisibility is passed straight to setVisibility, so it must be one of
        // View.VISIBLE, View.INVISIBLE or View.GONE.
        banner.setVisibility(step.getBannerVisibility());

        updateGravity();
        updateAdditionalImage();
        updateMainImageBackground();

        Log.d("StepFragment", "Grow heap = " + step.getTitle());

    }

    /**
     * A title gravity of 0 counts as unset and becomes CENTER_HORIZONTAL. For example, a step with
     * Gravity.START keeps START, while a step with 0 is centred.
     */
    private void updateGravity()
    {
        if (step.getTitleGravity() != 0)
        {
            title.setGravity(step.getTitleGravity());
        }
        else
        {
            title.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onDestroyView() {
        Log.d("StepFragment", "onDestroyView() = " + step.getTitle() + " " + this.toString());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d("StepFragment", "onDestroy() = " + step.getTitle() + " " + this.toString());

        super.onDestroy();
    }

    /**
     * Resource id 0 means no extra image, and the view is set to GONE so it takes no layout space.
     * Otherwise the view is made visible and shows that drawable.
     */
    private void updateAdditionalImage()
    {
        if (step.getAdditionalImage() != 0)
        {
            additionalImage.setVisibility(View.VISIBLE);
            additionalImage.setImageResource(step.getAdditionalImage());
        }
        else
        {
            additionalImage.setVisibility(View.GONE);
        }
    }

    /**
     * Outlined steps get the outline drawable as background. Others have their background set to
     * null, which also removes any background given in the layout.
     */
    private void updateMainImageBackground()
    {
        if (step.isOutlined())
        {
            mainImage.setBackgroundResource(R.drawable.bg_outline_tv);
        }
        else
        {
            mainImage.setBackground(null);
        }
    }
}
